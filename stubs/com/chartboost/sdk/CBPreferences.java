package com.chartboost.sdk;

import android.util.Log;

/**
 * Stand-in for Chartboost's preferences.
 */
public class CBPreferences {
	private static final CBPreferences instance = new CBPreferences();

	public static CBPreferences getInstance() {
		return instance;
	}

	/**
	 * The setting is only logged and is not kept.
	 */
	public void setImpressionsUseActivities(boolean useActivities) {
		Log.d(Chartboost.TAG, "impressions use activities " + useActivities);
	}
}
