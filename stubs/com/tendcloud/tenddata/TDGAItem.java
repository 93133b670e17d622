package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's item tracking: logs each call with its values.
 */
public class TDGAItem {

	public static void onPurchase(String item, int number, double price) {
		Log.d(TalkingDataGA.TAG, "onPurchase " + item + " " + number + " " + price);
	}

	public static void onUse(String item, int number) {
		Log.d(TalkingDataGA.TAG, "onUse " + item + " " + number);
	}
}
