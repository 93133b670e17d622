package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for TalkingData's game analytics: logs each call with its values. The device id is
 * made once for this install and kept.
 */
public class TalkingDataGA {
	static final String TAG = "TalkingData";

	public static void init(Context context, String appId, String channelId) {
		Log.d(TAG, "init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		if (!prefs.contains("device_id")) {
			prefs.edit().putString("device_id", UUID.randomUUID().toString()).commit();
		}
		return prefs.getString("device_id", null);
	}

	public static void onEvent(String eventId, Map<String, String> values) {
		Log.d(TAG, "onEvent " + eventId + " " + new TreeMap<String, String>(values));
	}
}
