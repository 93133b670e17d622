package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Google Analytics v3 tracker: sending logs the hit with its tracking id.
 */
public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.d("GoogleAnalytics", "send " + trackingId + " " + new TreeMap<String, String>(hit));
	}
}
