/*
 * Subscribing ignores its activity argument; only the channels and the default activity's name are
 * kept.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Parse's push service: keeps the default push activity and the installation's
 * channels.
 */
public class PushService {
	static String defaultActivity;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
		defaultActivity = activity.getName();
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> activity) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.channels.add(channel);
		installation.saveInBackground();
	}

	public static void unsubscribe(Context context, String channel) {
		ParseInstallation installation = ParseInstallation.getCurrentInstallation();
		installation.channels.remove(channel);
		installation.saveInBackground();
	}
}
