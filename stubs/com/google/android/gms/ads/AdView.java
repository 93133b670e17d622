package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for AdMob's banner view: an empty View that logs what it is asked to do.
 */
public class AdView extends View {
	private static final String TAG = "AdMob";
	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		Log.d(TAG, "loadAd " + adUnitId + " " + adSize);
	}

	public void pause() {
		Log.d(TAG, "pause " + adUnitId);
	}

	public void resume() {
		Log.d(TAG, "resume " + adUnitId);
	}

	public void destroy() {
		Log.d(TAG, "destroy " + adUnitId);
	}
}
