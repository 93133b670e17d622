package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Fabric, which starts crash reporting kits: logs the kits it starts.
 */
public class Fabric {
	public static void with(Context context, Object... kits) {
		for (Object kit : kits) {
			Log.d("Fabric", "started kit " + kit.getClass().getSimpleName());
		}
	}
}
