/*
 * Nothing is shown; every call only logs its arguments.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for GameFeat's ads: logs what it is asked to show.
 */
public class GameFeatAppController {
	private static final String TAG = "GameFeat";

	public void activateGF(Context context, boolean first, boolean second, boolean third) {
		Log.d(TAG, "activateGF " + first + " " + second + " " + third);
	}

	public void show(Context context) {
		Log.d(TAG, "show app wall");
	}

	public void setPopupProbability(int probability) {
		Log.d(TAG, "setPopupProbability " + probability);
	}

	public void showPopupAdDialog(Context context) {
		Log.d(TAG, "showPopupAdDialog");
	}
}
