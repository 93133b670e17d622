/*
 * Checks the dl_alarm rows through LocalNotificationDao: the game screen's push and remove calls
 * write and delete rows by type, PoodleService polls the table on another thread, posting due rows
 * and dropping stale ones, and a push broadcast posts its own notification. Each test gets fresh
 * fields, so the DAO and the notification manager shadow are read per test.
 */
package com.raltenex.android.poodle2;

import static com.raltenex.android.poodle2.PoodleStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Local alarms stored by the game screen and posted by PoodleService, and remote pushes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final LocalNotificationDao dao = new LocalNotificationDao(app);
	private final ShadowNotificationManager notifications =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	/**
	 * Builds the notification's custom view to read its title and content text, and checks which
	 * activity the content intent opens.
	 */
	private void assertShows(Notification notification, String title, String content, String ticker, Class<?> opens) {
		View view = notification.contentView.apply(app, new FrameLayout(app));
		assertEquals(title, ((TextView) view.findViewById(R.id.notif_title)).getText().toString());
		assertEquals(content, ((TextView) view.findViewById(R.id.notif_content)).getText().toString());
		assertEquals(ticker, notification.tickerText.toString());
		assertEquals(opens.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void alarmsAreStoredWithTypeAndDueTimeAndRemovedByType() {
		PoodleNativeActivity game = launch().get();
		long now = System.currentTimeMillis();
		// 30 days in seconds; the due time is stored in milliseconds, now + 2,592,000,000.
		game.pushLoginNotification(30 * 24 * 3600, "login", "c", "k");
		game.pushPaperAlarmNotification(60, "paper", "c", "k");
		game.pushCatAlarmNotification(60, "cat", "c", "k");
		game.pushRotAlarmNotification(60, "rot", "c", "k");
		// Rows come back in insertion order: login is type 1, paper 2, cat 5 and rot 4.
		List<Map<String, String>> rows = dao.getValidNotifi();
		assertEquals(4, rows.size());
		assertEquals("1", rows.get(0).get("c_type"));
		assertEquals("2", rows.get(1).get("c_type"));
		assertEquals("5", rows.get(2).get("c_type"));
		assertEquals("4", rows.get(3).get("c_type"));
		assertEquals("1", rows.get(0).get("c_status"));
		long due = Long.parseLong(rows.get(0).get("l_pushtime"));
		// The 30L keeps the sum in long: 2,592,000,000 ms is above Integer.MAX_VALUE of
		// 2,147,483,647; the 5 s margin covers the time the calls take.
		assertTrue(due >= now + 30L * 24 * 3600 * 1000 && due < now + 30L * 24 * 3600 * 1000 + 5000);

		game.removeCatAlarmNotification();
		// Removing cat at index 2 moves rot into its place.
		assertEquals("rot", dao.getValidNotifi().get(2).get("vc_title"));
		game.removeRotAlarmNotification();
		assertEquals(2, dao.getValidNotifi().size());
		game.removePaperAlarmNotification();
		game.removeLoginNotification();
		assertTrue(dao.getValidNotifi().isEmpty());

		// Zero seconds makes the row due at once, so removeExpireNotification drops it and only
		// the login row stays.
		game.pushRotAlarmNotification(0, "rot", "c", "k");
		game.pushLoginNotification(60, "login", "c", "k");
		game.removeExpireNotification();
		assertEquals("login", dao.getValidNotifi().get(0).get("vc_title"));
		assertEquals(1, dao.getValidNotifi().size());
	}

	/**
	 * Polling runs on another thread, so this waits up to 100 × 100 ms = 10 s for the row count to
	 * fall to rowsLeft.
	 */
	private void startServiceAndWaitForPoll(int rowsLeft) throws InterruptedException {
		Robolectric.buildService(PoodleService.class).create().startCommand(0, 1);
		for (int i = 0; i < 100 && dao.getValidNotifi().size() > rowsLeft; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	public void serviceShowsDueAlarmsAndLeavesFutureOnes() throws InterruptedException {
		// Due one second ago, so it is posted; the next row is due in a minute and must stay.
		dao.addNotify(new Object[] { "2", "1", System.currentTimeMillis() - 1000, "Paper", "is ready", "tick" });
		dao.addNotify(new Object[] { "1", "1", System.currentTimeMillis() + 60000, "Later", "c", "k" });
		startServiceAndWaitForPoll(1);

		assertEquals(1, notifications.size());
		// The due alarm is posted under id 10001.
		Notification posted = notifications.getNotification(10001);
		assertShows(posted, "Paper", "is ready", "tick", SplashActivity.class);
		// The sound is the raw push_sound resource of the app.
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.push_sound, posted.sound.toString());
		assertEquals("Later", dao.getValidNotifi().get(0).get("vc_title"));
	}

	@Test
	public void serviceDropsAlarmsOverdueByMoreThanFifteenMinutes() throws InterruptedException {
		// Sixteen minutes overdue, past the fifteen-minute limit, so the row is removed and
		// nothing is posted.
		dao.addNotify(new Object[] { "2", "1", System.currentTimeMillis() - 16 * 60 * 1000, "Old", "c", "k" });
		startServiceAndWaitForPoll(0);

		assertTrue(dao.getValidNotifi().isEmpty());
		assertEquals(0, notifications.size());
	}

	/**
	 * Counts threads not in the earlier snapshot that have a PoodleService frame, including its
	 * nested classes by name prefix; the break counts each thread once.
	 */
	private static int pollThreads(Set<Thread> before) {
		int count = 0;
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (!before.contains(thread.getKey()) && frame.getClassName().startsWith(PoodleService.class.getName())) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	@Test
	public void serviceStartedTwicePollsOnceAndStopsPollingOnDestroy() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Two start commands, ids 1 and 2, must still leave one polling thread.
		ServiceController<PoodleService> service =
				Robolectric.buildService(PoodleService.class).create().startCommand(0, 1).startCommand(0, 2);
		// A thread just started may not show its frames yet.
		for (int i = 0; i < 50 && pollThreads(before) == 0; i++) {
			Thread.sleep(100);
		}
		// An extra half second lets a second thread appear if one was started.
		Thread.sleep(500);
		assertEquals(1, pollThreads(before));
		// Destroy must end the polling thread within about 5 s.
		service.destroy();
		for (int i = 0; i < 50 && pollThreads(before) > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, pollThreads(before));
	}

	private void push(String data) {
		// The push arrives as a broadcast with its JSON in com.parse.Data; idling the looper runs
		// the receiver.
		app.sendBroadcast(new Intent("com.raltenex.android.poodle2.DEFAULT").putExtra("com.parse.Data", data));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pushBroadcastShowsItsNotificationAndBadJsonShowsNothing() {
		// ticker, poodle_title and poodle_content become the ticker, title and content, and the
		// notification opens the game screen.
		push("{\"ticker\":\"tick\",\"poodle_title\":\"Hello\",\"poodle_content\":\"Come back\"}");
		assertEquals(1, notifications.size());
		assertShows(notifications.getAllNotifications().get(0), "Hello", "Come back", "tick", PoodleNativeActivity.class);

		// Data that is not JSON posts nothing, so the count stays at 1.
		push("{not json");
		assertEquals(1, notifications.size());
	}
}
