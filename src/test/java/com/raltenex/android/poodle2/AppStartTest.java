/*
 * Robolectric checks of what starting the app does: the first test reads the log text per library
 * tag for crash reporting and push setup with the manifest's ids, and the second stores an expired
 * alarm, launches the game screen, and checks that the alarm is gone, PoodleService was started,
 * and analytics and ads were set up.
 */
package com.raltenex.android.poodle2;

import static com.raltenex.android.poodle2.PoodleStart.launch;
import static com.raltenex.android.poodle2.PoodleStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void appStartsCrashReportingAndPushWithTheManifestIds() {
		assertTrue(logs("Fabric").contains("started kit Crashlytics"));
		String parse = logs("Parse");
		assertTrue(parse.contains("initialized with application id YOUR_PARSE_APPLICATION_ID, client key YOUR_PARSE_CLIENT_KEY"));
		assertTrue(parse.contains("installation saved: application id YOUR_PARSE_APPLICATION_ID, channels [], "
				+ "default push activity " + PoodleNativeActivity.class.getName()));
	}

	@Test
	public void launchPurgesExpiredAlarmsStartsTheServiceAndSetsUpAds() {
		LocalNotificationDao dao = new LocalNotificationDao(RuntimeEnvironment.getApplication());
		// Type "1", status "1", due one second ago, so the launch must remove it.
		dao.addNotify(new Object[] { "1", "1", System.currentTimeMillis() - 1000, "t", "c", "k" });

		PoodleNativeActivity game = launch().get();

		assertTrue(dao.getValidNotifi().isEmpty());
		// The started intent is resolved through the package manager, so the check is on the
		// service that would actually run.
		Intent service = shadowOf(game).getNextStartedService();
		assertEquals(PoodleService.class.getName(),
				game.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertTrue(logs("TalkingData").contains("init YOUR_TALKINGDATA_APP_ID google"));
		assertTrue(logs("GameFeat").contains("activateGF false false true"));
		assertTrue(logs("Chartboost").contains("onCreate YOUR_CHARTBOOST_APP_ID YOUR_CHARTBOOST_APP_SIGNATURE"));
		assertTrue(logs("Chartboost").contains("cacheInterstitial turn_complete"));
	}
}
