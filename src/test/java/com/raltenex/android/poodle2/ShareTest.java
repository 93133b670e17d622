/*
 * Drives each sharing path the game starts. The game's share call opens a share screen for a
 * result. The screen is built and set up, and the intent it sends on to the network's app is
 * checked. A result code from that app is fed back to the screen. The screen's own result is then
 * fed back to the game, and ShadowSNSGlue.lastResult shows what the game's native side was told.
 * The helpers have to run in order, because openShareScreen fills screenIntent and screen, which
 * the later checks read.
 */
package com.raltenex.android.poodle2;

import static com.raltenex.android.poodle2.PoodleStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.cpp.ShadowSNSGlue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sharing started by the game: each network's app gets the text and the image, and the game gets
 * the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own game, launched
	 * through the splash screen.
	 */
	private final PoodleNativeActivity game = launch().get();
	private Intent screenIntent;
	private Activity screen;

	/**
	 * Opens the share screen the game started and returns what it sent to the network's app.
	 */
	private Intent openShareScreen(Class<? extends Activity> type) {
		// Cleared so that a result left over from an earlier share in the same test cannot satisfy
		// the next check.
		ShadowSNSGlue.lastResult = null;
		// This only finds the screen if the game started it for a result; a plain start would
		// leave null here and fail.
		screenIntent = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), screenIntent.getComponent().getClassName());
		screen = Robolectric.buildActivity(type, screenIntent).setup().get();
		// The share is expected to go out to the network's app while the screen is set up.
		return shadowOf(screen).getNextStartedActivity();
	}

	private void assertSent(Intent sent, String appPackage) {
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(appPackage, sent.getPackage());
		assertEquals("Look!", sent.getStringExtra(Intent.EXTRA_TEXT));
		// The image name is resolved against the game's files directory, so pic.png has to arrive
		// as a file URI under getFilesDir().
		assertEquals(Uri.fromFile(new File(game.getFilesDir(), "pic.png")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * The network's app comes back with the result code, and the share screen's result reaches the
	 * game.
	 */
	private void appComesBack(Intent sent, int appResult, boolean gameResult) {
		// Across these tests, RESULT_OK from Facebook and RESULT_CANCELED from Twitter both end in
		// RESULT_OK from the screen and true at the game.
		shadowOf(screen).receiveResult(sent, appResult, null);
		assertGameGets(Activity.RESULT_OK, gameResult);
	}

	private void assertGameGets(int screenResult, boolean gameResult) {
		assertTrue(screen.isFinishing());
		assertEquals(screenResult, shadowOf(screen).getResultCode());
		// The original screenIntent is handed back as the result data, and this delivery is what
		// reaches handleSharingResult.
		shadowOf(game).receiveResult(screenIntent, screenResult, null);
		assertEquals(gameResult, ShadowSNSGlue.lastResult);
	}

	@Test
	public void facebookGetsTheShare() {
		game.shareToFB("Look!", "pic.png");
		Intent sent = openShareScreen(FacebookActivity.class);
		assertSent(sent, "com.facebook.katana");
		appComesBack(sent, Activity.RESULT_OK, true);
	}

	@Test
	public void twitterGetsTheShare() {
		game.shareToTW("Look!", "pic.png");
		Intent sent = openShareScreen(TwitterActivity.class);
		assertSent(sent, "com.twitter.android");
		appComesBack(sent, Activity.RESULT_CANCELED, true);
	}

	@Test
	public void lineGetsTheImage() {
		game.shareToLI("Look!", "pic.png");
		Intent sent = openShareScreen(LineActivity.class);
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("line://msg/image/" + new File(game.getFilesDir(), "pic.png").getAbsolutePath(), sent.getDataString());
		appComesBack(sent, Activity.RESULT_OK, true);
	}

	@Test
	public void weChatGetsTheShareOnTheScreenTheFlagPicks() {
		game.shareToWeChat("Look!", "pic.png", false);
		Intent sent = openShareScreen(WeChatActivity.class);
		assertSent(sent, "com.tencent.mm");
		// The boolean picks the WeChat screen: false gives the image share screen, and true gives
		// the timeline screen checked below on the same game.
		assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
		appComesBack(sent, Activity.RESULT_OK, true);

		game.shareToWeChat("Look!", "pic.png", true);
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", openShareScreen(WeChatActivity.class).getComponent().getClassName());
	}

	@Test
	public void weiboGetsTheShare() {
		game.shareToWeibo("Look!", "pic.png");
		Intent sent = openShareScreen(WeiboActivity.class);
		assertSent(sent, "com.sina.weibo");
		appComesBack(sent, Activity.RESULT_OK, true);
	}

	@Test
	public void missingAppShowsTheInstallHintAndTheGameGetsFalse() {
		// Started activities must now resolve, so opening an app that is not installed fails and
		// the share screens take their missing-app path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.shareToTW("Look!", "pic.png");
		openShareScreen(TwitterActivity.class);
		assertEquals(game.getString(R.string.hint_install_tw), ShadowToast.getTextOfLatestToast());
		// Twitter reports ShareActivity's RESULT_SHARE_ERROR and Line reports its own
		// RESULT_LINE_ERROR, and both reach the game as false.
		assertGameGets(ShareActivity.RESULT_SHARE_ERROR, false);

		game.shareToLI("Look!", "pic.png");
		openShareScreen(LineActivity.class);
		assertEquals(game.getString(R.string.hint_install_li), ShadowToast.getTextOfLatestToast());
		assertGameGets(LineActivity.RESULT_LINE_ERROR, false);
	}
}
