package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Chartboost's ads: keeps the cached interstitial locations and the shown one, and
 * logs what it is asked to show. Back closes a shown interstitial and tells the delegate.
 */
public class Chartboost {
	static final String TAG = "Chartboost";
	private static final Chartboost shared = new Chartboost();
	private final Set<String> cached = new HashSet<String>();
	private String shown;
	private ChartboostDefaultDelegate delegate;

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDefaultDelegate delegate) {
		this.delegate = delegate;
		Log.d(TAG, "onCreate " + appId + " " + appSignature);
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public void startSession() {
		Log.d(TAG, "startSession");
	}

	public void cacheInterstitial(String location) {
		cached.add(location);
		Log.d(TAG, "cacheInterstitial " + location);
	}

	public boolean hasCachedInterstitial(String location) {
		return cached.contains(location);
	}

	/**
	 * Nothing appears on screen; a location that was cached is only marked as shown and logged.
	 */
	public void showInterstitial(String location) {
		if (cached.remove(location)) {
			shown = location;
			Log.d(TAG, "showInterstitial " + location);
		}
	}

	public void showMoreApps() {
		Log.d(TAG, "showMoreApps");
	}

	/**
	 * Back only closes what showInterstitial marked; no ad view is involved.
	 */
	public boolean onBackPressed() {
		if (shown == null) {
			return false;
		}
		String location = shown;
		shown = null;
		Log.d(TAG, "closed interstitial " + location);
		delegate.didDismissInterstitial(location);
		return true;
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}
}
