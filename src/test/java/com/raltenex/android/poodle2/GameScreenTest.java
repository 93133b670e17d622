/*
 * Launches the game screen and calls the methods the game uses, checking the outcome through each
 * library's log text, the views added, the intents started and the toasts shown.
 */
package com.raltenex.android.poodle2;

import static com.raltenex.android.poodle2.PoodleStart.launch;
import static com.raltenex.android.poodle2.PoodleStart.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The calls the game makes on the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	@Test
	public void showAdAddsOneBannerAtTheBottomAndHideAdRemovesIt() {
		// The controller is kept to drive the lifecycle later.
		ActivityController<PoodleNativeActivity> controller = launch();
		PoodleNativeActivity game = controller.get();
		FrameLayout content = game.findViewById(android.R.id.content);

		game.showAd();
		// A second showAd must not add a second banner.
		game.showAd();
		assertEquals(1, content.getChildCount());
		AdView banner = (AdView) content.getChildAt(0);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Exactly one load for the two showAd calls.
		assertEquals("loadAd YOUR_ADMOB_UNIT_ID BANNER\n", logs("AdMob"));

		// The tail of the log is pause, resume, destroy with nothing between, so stop logs nothing
		// for the banner.
		controller.pause().resume().stop().destroy();
		assertTrue(logs("AdMob").endsWith("pause YOUR_ADMOB_UNIT_ID\nresume YOUR_ADMOB_UNIT_ID\ndestroy YOUR_ADMOB_UNIT_ID\n"));
		// hideAd still removes the banner after destroy.
		game.hideAd();
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void feedbackPageLoadsTheLanguageShowsProgressAndClosesOnError() {
		PoodleNativeActivity game = launch().get();
		// The language becomes the lang query parameter of the loaded page.
		game.startFeedback("ja");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		WebView wv = feedback.findViewById(R.id.feedback_wv);
		View pb = feedback.findViewById(R.id.feedback_pb);
		assertEquals("http://203.0.113.10/opinions/new?lang=ja", shadowOf(wv).getLastLoadedUrl());

		// The progress view is shown while a page loads and hidden once it finishes.
		shadowOf(wv).getWebViewClient().onPageStarted(wv, "u", null);
		assertEquals(View.VISIBLE, pb.getVisibility());
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "u");
		assertEquals(View.INVISIBLE, pb.getVisibility());
		assertFalse(feedback.isFinishing());
		// A load error finishes the feedback screen.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "no host", "u");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void analyticsHitsReachTheManifestTracker() {
		PoodleNativeActivity game = launch().get();
		game.sendView("Shop");
		// The sku becomes the label and 300 the event value.
		game.sendBoughtProduct("gem", 300);
		// Level 5 becomes the label "level 5" with a value of 1.
		game.sendLevelUp(5);
		// One send per call, in call order, each to the manifest's tracking id.
		assertEquals("send YOUR_GA_TRACKING_ID {&cd=Shop, &t=appview}\n"
				+ "send YOUR_GA_TRACKING_ID {&ea=buy_product_succeeded, &ec=shopping, &el=gem, &ev=300, &t=event}\n"
				+ "send YOUR_GA_TRACKING_ID {&ea=level_up, &ec=mechanism, &el=level 5, &ev=1, &t=event}\n",
				logs("GoogleAnalytics"));
	}

	@Test
	public void appWallIsGameFeatForJapaneseAndChartboostOtherwise() {
		PoodleNativeActivity game = launch().get();
		// Upper case "JA" still counts as Japanese, so the language is compared without case.
		game.showAppWall("JA");
		assertTrue(logs("GameFeat").contains("show app wall"));
		assertFalse(logs("Chartboost").contains("showMoreApps"));
		game.showAppWall("en");
		assertTrue(logs("Chartboost").contains("showMoreApps"));
	}

	@Test
	public void fullScreenAdIsGameFeatForJapaneseElseTheCachedInterstitialWhichBackCloses() {
		PoodleNativeActivity game = launch().get();
		// The popup is shown with probability 1.
		game.showFullScreenAd("ja");
		assertTrue(logs("GameFeat").contains("setPopupProbability 1\nshowPopupAdDialog"));
		assertFalse(logs("Chartboost").contains("showInterstitial"));

		game.showFullScreenAd("en");
		assertTrue(logs("Chartboost").contains("showInterstitial turn_complete"));
		// Showing the interstitial takes it out of the cache.
		assertFalse(Chartboost.sharedChartboost().hasCachedInterstitial("turn_complete"));
		// The first back press closes the interstitial, does not finish the game, and the
		// interstitial is cached again.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		assertTrue(Chartboost.sharedChartboost().hasCachedInterstitial("turn_complete"));
		// With no interstitial open, back finishes the game.
		game.onBackPressed();
		assertTrue(game.isFinishing());
	}

	@Test
	public void versionIsTheManifestVersionName() {
		assertEquals("v1.0", launch().get().getVersion());
	}

	@Test
	public void channelsAreAddedToAndRemovedFromTheInstallation() {
		PoodleNativeActivity game = launch().get();
		game.subscribeChannel("news");
		// The saved installation lists the channel after subscribing and an empty list after
		// unsubscribing.
		assertTrue(logs("Parse").endsWith("channels [news], default push activity " + PoodleNativeActivity.class.getName() + "\n"));
		game.unsubscribeChannel("news");
		assertTrue(logs("Parse").endsWith("channels [], default push activity " + PoodleNativeActivity.class.getName() + "\n"));
	}

	@Test
	public void talkingDataGetsEachCallWithItsValues() {
		PoodleNativeActivity game = launch().get();
		// Read first because several log lines carry the device id.
		String device = TalkingDataGA.getDeviceId(game);
		game.setAccount();
		game.setLevel(3);
		// Order id "42" is logged as "42-<device>-", and the amount 100 as 100.0.
		game.onChargeRequest("42", "gem", 0.99, "USD", 100);
		game.onChargeSuccess("42");
		game.onReward(5, "login");
		game.onPurchase("sword", 2, 10);
		game.onUse("sword", 1);
		// Logged as a level_up event with pre_level 1 and level 2.
		game.onLevelUp(1, 2);
		assertTrue(logs("TalkingData").endsWith("setAccount " + device + "\nsetAccountType " + device + " ANONYMOUS\n"
				+ "setAccount " + device + "\nsetLevel " + device + " 3\n"
				+ "onChargeRequest 42-" + device + "- gem 0.99 USD 100.0 google\n"
				+ "onChargeSuccess 42-" + device + "-\n"
				+ "onReward 5.0 login\nonPurchase sword 2 10.0\nonUse sword 1\n"
				+ "onEvent level_up {level=2, pre_level=1}\n"));
	}

	@Test
	public void reviewOpensTheStorePage() {
		PoodleNativeActivity game = launch().get();
		// Opens the store details page for the app's own package.
		game.showReView();
		Intent review = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, review.getAction());
		assertEquals("market://details?id=com.raltenex.android.poodle2", review.getDataString());
	}

	@Test
	public void firstBackPressShowsTheExitHint() {
		PoodleNativeActivity game = launch().get();
		// The back key is consumed, the hint toast shows, and the game stays open.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(game.getString(R.string.backkey_press), ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
	}

	@Test
	public void md5IsLowerCaseHexOfTheUtf8Bytes() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Common.md5("abc"));
		// "é" is two bytes in UTF-8, so this checks the encoding used before hashing.
		assertEquals("66ddcd97cfdeabb2f6fb8a999b4bc76f", Common.md5("\u00e9"));
	}
}
