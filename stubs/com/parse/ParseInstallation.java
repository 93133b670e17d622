package com.parse;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for this device's Parse installation: keeps its push channels; saving logs it.
 */
public class ParseInstallation {
	private static final ParseInstallation current = new ParseInstallation();
	final Set<String> channels = new LinkedHashSet<String>();

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public void saveInBackground() {
		Log.d("Parse", "installation saved: application id " + Parse.applicationId + ", channels " + channels
				+ ", default push activity " + PushService.defaultActivity);
	}
}
