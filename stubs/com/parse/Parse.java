package com.parse;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Parse push backend's entry point: keeps the ids it is initialised with.
 */
public class Parse {
	static String applicationId;
	static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
		Log.d("Parse", "initialized with application id " + applicationId + ", client key " + clientKey);
	}
}
