package com.raltenex.android.poodle2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingServiceStandIn;
import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric as the Android host would: the application from the manifest,
 * the billing service bound to its stand-in, the launcher screen and the game screen it opens.
 * Run it with the README's start command; it asserts nothing and is not in the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PoodleStart {

	static void registerBilling(IInAppBillingService.Stub billing) {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "BillingService"), billing);
	}

	/**
	 * Launches the app from its launcher entry and brings up the game screen it starts.
	 */
	static ActivityController<PoodleNativeActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		return Robolectric.buildActivity(PoodleNativeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/**
	 * The messages logged under the tag, one a line.
	 */
	static String logs(String tag) {
		StringBuilder messages = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.append(item.msg).append('\n');
		}
		return messages.toString();
	}

	@Test
	public void start() {
		registerBilling(new BillingServiceStandIn());
		launch();
	}
}
