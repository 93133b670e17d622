/*
 * Hosts the cocos2d-x game and bridges its calls to Android services: AdMob banners, Chartboost
 * and GameFeat full-screen ads and app walls, Google Analytics and TalkingData tracking, Parse
 * push channels, purchase and sharing screens, and local notifications. onCreate must run first,
 * because it fills the static instance, the ad and analytics objects and the IDs read from
 * manifest meta-data that the other methods use. Purchase and sharing screens are opened for a
 * result, and onActivityResult passes the outcome to IABGlue or SNSGlue by request code.
 * Notification methods only write or update rows through LocalNotificationDao, and PoodleService
 * later posts the due rows. Banner methods run on the UI thread and share the isShowingAd flag.
 */
package com.raltenex.android.poodle2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDefaultDelegate;
import com.chartboost.sdk.Model.CBError;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.parse.PushService;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

import org.cocos2dx.cpp.AppActivity;

public class PoodleNativeActivity extends AppActivity {
	/**
	 * Extra keys that the start methods below write into the intents for the screens they launch.
	 */
	public static String NAME_SKU = "sku";
	public static String NAME_IAB_PUBLIC_KEY = "iab_public_key";
	public static String NAME_SHARE_CONTENT = "share_content";
	public static String NAME_LOCAL_FILE_KEY = "share_local_file";
	public static String NAME_SHARE_TO_TIMELINE = "share_to_timeline";
	public static String NAME_LANG = "lang";

    /**
     * Assigned in each onCreate, so it holds the most recently created activity. It is null until
     * then. getInstance returns it, and the UI-thread ad code uses it as the Context.
     */
    public static PoodleNativeActivity instance;
	/**
	 * Request codes for startActivityForResult. onActivityResult branches on them, so each value
	 * must stay distinct.
	 */
	public static int REQ_CODE_IAB = 1000;
	public static int REQ_CODE_FBSharing = 1001;
	public static int REQ_CODE_TWSharing = 1002;
	public static int REQ_CODE_LISharing = 1003;
	public static int REQ_CODE_WeChatSharing = 1004;
	public static int REQ_CODE_WeiboSharing = 1005;
	/**
	 * Keys of application meta-data that onCreate reads from the manifest.
	 */
	private static String METADATA_NAME_ADMOB_UNIT_ID = "com.raltenex.admob.UnitId";
	private static String METADATA_NAME_GA_TRACKING_ID = "com.raltenex.ga.TrackingId";
	/**
	 * Chartboost location that onStart caches, that the delegate caches again after each dismiss,
	 * and that showFullScreenAd checks and shows.
	 */
	private static String CB_LOCATION_TURN_COMPLETE = "turn_complete";
	
	/**
	 * Only read and written inside runOnUiThread runnables, so showAd and hideAd see it in call
	 * order.
	 */
	private boolean isShowingAd;
	private AdView adView;
	private String adUnitId;
	private String gaTrackingId;
	private FrameLayout rootLayout;
	private Tracker tracker;
	private Chartboost cb;
	private GameFeatAppController gfAppController;
	private static final String T_GAME_APP_ID = "YOUR_TALKINGDATA_APP_ID";
	private static final String T_GAME_CHANNEL_ID = "google";
	
	/**
	 * Caching the same location again after a dismiss means a later showFullScreenAd can find a
	 * cached interstitial again. Load failures are only logged, so a failed location stays
	 * uncached until the next onStart or dismiss.
	 */
	private ChartboostDefaultDelegate chartboostDelegate = new ChartboostDefaultDelegate() {
		@Override
		public void didDismissInterstitial(String location) {
			super.didDismissInterstitial(location);
			cb.cacheInterstitial(location);
		}
		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError cbError) {
			super.didFailToLoadInterstitial(location, cbError);
			Log.d("Poodle","didFailToLoadInterstitial:"+cbError.toString());
		}

	};


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Crashlytics is set up before the rest of onCreate, so failures in the steps below can be
        // reported.
        Fabric.with(this, new Crashlytics());
        
        // Runs the DAO's cleanup of expired rows before the polling service is started below.
        removeExpireNotification();
        // The action must equal PoodleService.ACTION; the package makes the intent explicit.
        Intent service = new Intent("com.raltenex.android.poodle2.PoodleService"); // 自定义Service
        service.setPackage(getPackageName());
        startService(service);
        
        instance = this;
        
        try {
			// GET_META_DATA is what fills ai.metaData. If the lookup throws, both IDs keep their
			// null default.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			adUnitId = ai.metaData.getString(METADATA_NAME_ADMOB_UNIT_ID);
			gaTrackingId = ai.metaData.getString(METADATA_NAME_GA_TRACKING_ID);
		} catch (PackageManager.NameNotFoundException e) {
		}
        
        isShowingAd = false;
        // The content frame of the activity. showAd adds the banner to it and hideAd removes it.
        rootLayout = findViewById(android.R.id.content);
        // Uses gaTrackingId, so the meta-data read above has to come first.
        tracker = GoogleAnalytics.getInstance(this).getTracker(gaTrackingId);
        TalkingDataGA.init(this, T_GAME_APP_ID, T_GAME_CHANNEL_ID);
        gfAppController = new GameFeatAppController();
        
    	CBPreferences.getInstance().setImpressionsUseActivities(true);
        cb = Chartboost.sharedChartboost();
        String appId = "YOUR_CHARTBOOST_APP_ID";
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
        // Registers chartboostDelegate, so the dismiss and load-failure callbacks above reach this
        // activity.
        cb.onCreate(this, appId, appSignature, chartboostDelegate);
        
    }

    @Override
	protected void onStart() {
		super.onStart();
		// On each start, GameFeat is activated again, a Chartboost session is started, and the
		// interstitial that showFullScreenAd looks for is cached.
		gfAppController.activateGF(this,false,false,true);
		cb.onStart(this);
        cb.startSession();
        cb.cacheInterstitial(CB_LOCATION_TURN_COMPLETE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// adView stays null until the first showAd, so resume, pause and destroy all check for
		// null.
		if (adView != null) {
			adView.resume();
		}
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		// TalkingData is paused before super.onPause, the reverse of the order in onResume.
		TalkingDataGA.onPause(this);
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();		
		cb.onStop(this);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reports success. RESULT_CANCELED and the screens' error code 2 report
        // failure, and any other result code sends no callback. Every sharing branch reports
        // through SNSGlue the same way.
        if (requestCode == REQ_CODE_IAB) {
            // A new IABGlue is made for each result, and success or failure is passed to its
            // handleIABResult.
            IABGlue iabGlue = new IABGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			iabGlue.handleIABResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			iabGlue.handleIABResult(false);
        			break;
        		// The purchase screen's error code counts as a failure, the same as a cancel.
        		case IABActivity.RESULT_IAB_ERROR:
        			iabGlue.handleIABResult(false);
        			break;
        	}
        } else if(requestCode == REQ_CODE_FBSharing){
            SNSGlue snsGlue = new SNSGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			snsGlue.handleSharingResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			snsGlue.handleSharingResult(false);
        			break;
        		case ShareActivity.RESULT_SHARE_ERROR:
        			snsGlue.handleSharingResult(false);
        			break;
        	}
        } else if(requestCode == REQ_CODE_TWSharing){
            SNSGlue snsGlue = new SNSGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			snsGlue.handleSharingResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			snsGlue.handleSharingResult(false);
        			break;
        		case ShareActivity.RESULT_SHARE_ERROR:
        			snsGlue.handleSharingResult(false);
        			break;
        	}
        } else if(requestCode == REQ_CODE_LISharing){
            SNSGlue snsGlue = new SNSGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			snsGlue.handleSharingResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			snsGlue.handleSharingResult(false);
        			break;
        		// This branch checks LineActivity's error constant because shareToLI launches
        		// LineActivity.
        		case LineActivity.RESULT_LINE_ERROR:
        			snsGlue.handleSharingResult(false);
        			break;
        	}
        } else if(requestCode == REQ_CODE_WeChatSharing){
            SNSGlue snsGlue = new SNSGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			snsGlue.handleSharingResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			snsGlue.handleSharingResult(false);
        			break;
        		case ShareActivity.RESULT_SHARE_ERROR:
        			snsGlue.handleSharingResult(false);
        			break;
        	}
        } else if(requestCode == REQ_CODE_WeiboSharing){
            SNSGlue snsGlue = new SNSGlue();
        	switch(resultCode) {
        		case Activity.RESULT_OK:
        			snsGlue.handleSharingResult(true);
        			break;
        		case Activity.RESULT_CANCELED:
        			snsGlue.handleSharingResult(false);
        			break;
        		case ShareActivity.RESULT_SHARE_ERROR:
        			snsGlue.handleSharingResult(false);
        			break;
        	}
        }
    }
	
    @Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
        // Chartboost is torn down before super.onDestroy finishes the activity.
        cb.onDestroy(this);		
		super.onDestroy();        
    }

    @Override
    public void onBackPressed () {
    	// The default back handling runs only when Chartboost reports it did not take the press.
    	if(!cb.onBackPressed()) {
    		super.onBackPressed();
    	}

    }

    /**
     * The static instance, typed as Object. It is null before the first onCreate.
     */
    public static Object getInstance() {
    	return instance;
    }
	
	/**
	 * The SKU and key go out as extras. The outcome comes back through onActivityResult under
	 * REQ_CODE_IAB. overridePendingTransition(0, 0) turns off the open animation, as it does in
	 * the other launchers.
	 */
	public void startIAB(String sku, final String publicKey) {
		final Intent intent = new Intent(this, IABActivity.class);
		intent.putExtra(NAME_SKU, sku);
		intent.putExtra(NAME_IAB_PUBLIC_KEY, publicKey);
		this.startActivityForResult(intent, REQ_CODE_IAB);
		overridePendingTransition(0, 0);
	}
	
	public void showAd() {
		// View changes must happen on the UI thread, so the work is posted there whatever thread
		// calls showAd.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// While a banner is shown, further calls do nothing.
				if (!isShowingAd) {
					// A new AdView is built on every show; the previous one is destroyed first. The
					// field keeps only the latest one, which is what the pause, resume and destroy
					// calls reach.
					if (adView != null) {
						adView.destroy();
					}
					adView = new AdView(instance);
					adView.setAdUnitId(adUnitId);
					adView.setAdSize(AdSize.BANNER);
					// Wrap-content size, and FrameLayout gravity puts the banner at the bottom
					// centre, on top of the game view.
					LayoutParams params = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					adView.setLayoutParams(params);
					rootLayout.addView(adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
					isShowingAd = true;
				}
			}
		});
	}
	
	/**
	 * Removes the banner from the layout only. The AdView stays referenced by the field until the
	 * next showAd or onDestroy destroys it.
	 */
	public void hideAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowingAd) {
					rootLayout.removeView(adView);
					isShowingAd = false;
				}
			}
		});
	}
	
	/**
	 * Started without a result code, so feedback has no branch in onActivityResult.
	 */
	public void startFeedback(String lang) {
		Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra(NAME_LANG, lang);
        startActivity(intent);
        overridePendingTransition(0, 0);
	}
	
	public void shareToFB(String content, String localfile) {
		Intent intent = new Intent(this, FacebookActivity.class);
        intent.putExtra(NAME_SHARE_CONTENT, content);
        intent.putExtra(NAME_LOCAL_FILE_KEY, localfile);
        this.startActivityForResult(intent, REQ_CODE_FBSharing);
        overridePendingTransition(0, 0);
	}
	
	/**
	 * Builds a Google Analytics hit by hand: "&t" sets the hit type to appview and "&cd" carries
	 * the screen name.
	 */
	public void sendView(String sceneName) {
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", sceneName);
		tracker.send(hitParameters);
	}
	
	public void sendBoughtProduct(String nameKey, int value) {
		// Category "shopping", action "buy_product_succeeded", label nameKey, and value widened to
		// long.
		tracker.send(MapBuilder.createEvent("shopping", "buy_product_succeeded", nameKey, (long) value).build());
	}
	
	public void sendLevelUp(int level) {
		// The level goes into the label and the value is always 1. For example, level 5 sends the
		// label "level 5".
		tracker.send(MapBuilder.createEvent("mechanism", "level_up", "level "+level, 1L).build());
	}
	
	public void shareToTW(String content, String localFile) {
		Intent intent = new Intent(this, TwitterActivity.class);
        intent.putExtra(NAME_SHARE_CONTENT, content);
        intent.putExtra(NAME_LOCAL_FILE_KEY, localFile);
        this.startActivityForResult(intent, REQ_CODE_TWSharing);
        overridePendingTransition(0, 0);
	}
	
	public void shareToLI(String content, String localFile) {
		Intent intent = new Intent(this, LineActivity.class);
        intent.putExtra(NAME_SHARE_CONTENT, content);
        intent.putExtra(NAME_LOCAL_FILE_KEY, localFile);
        this.startActivityForResult(intent, REQ_CODE_LISharing);
        overridePendingTransition(0, 0);
	}

	/**
	 * The same as the other share launchers, plus the boolean timeline extra.
	 */
	public void shareToWeChat(String content, String localFile, boolean shareToTimeline) {
		Intent intent = new Intent(this, WeChatActivity.class);
        intent.putExtra(NAME_SHARE_CONTENT, content);
        intent.putExtra(NAME_LOCAL_FILE_KEY, localFile);
        intent.putExtra(NAME_SHARE_TO_TIMELINE, shareToTimeline);
        this.startActivityForResult(intent, REQ_CODE_WeChatSharing);
        overridePendingTransition(0, 0);

	}
	
	public void shareToWeibo(String content, String localFile) {
		Intent intent = new Intent(this, WeiboActivity.class);
        intent.putExtra(NAME_SHARE_CONTENT, content);
        intent.putExtra(NAME_LOCAL_FILE_KEY, localFile);
        this.startActivityForResult(intent, REQ_CODE_WeiboSharing);
        overridePendingTransition(0, 0);

	}
	
	public void showAppWall(String lang) {
		// lang must not be null. "ja" in any case opens GameFeat, and any other value opens
		// Chartboost's more-apps page.
		if (lang.equalsIgnoreCase("ja")) {
			gfAppController.show(this);
		} else {
			cb.showMoreApps();
		}
	}
	
	public void showFullScreenAd(String lang) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// "ja" sets GameFeat's popup probability to 1 and shows its popup. Otherwise the
				// Chartboost interstitial is shown only when it is already cached, and nothing
				// appears if it is not.
				if (lang.equalsIgnoreCase("ja")) {
					gfAppController.setPopupProbability(1);
					gfAppController.showPopupAdDialog(instance);
					return;
				} else if (cb.hasCachedInterstitial(CB_LOCATION_TURN_COMPLETE)) {
					cb.showInterstitial(CB_LOCATION_TURN_COMPLETE);
				}
			}
		});
	}

	public String getVersion() {
		// Prefixes "v". For example, versionName "1.2" gives "v1.2". If the lookup fails, the
		// result is just "v".
		String versionName = "v";
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			versionName += pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
	
	public void subscribeChannel(String ch) {
		// Subscribes through Parse, with this activity as the one a push for the channel opens.
		PushService.subscribe(getApplicationContext() ,ch , PoodleNativeActivity.class);
	}
	
	public void unsubscribeChannel(String ch) {
		PushService.unsubscribe(getApplicationContext(), ch);
	}
	
	public void setAccount() {
		// The TalkingData account ID is the device ID, marked as anonymous.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
	
	public void setLevel(int level) { 
		// setAccount is called again with the same device ID to get the account object before the
		// level is set.
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		account.setLevel(level);
	}
	
	public void onChargeRequest(String orderId,
			String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount) { 
		// Order ID sent to TalkingData: for example, "A1" on device "d9" becomes "A1-d9-".
		// onChargeSuccess builds the same string, so it must keep this format for the success to
		// match the request.
		String orderIdToTG = orderId + "-" + TalkingDataGA.getDeviceId(this) + "-";
    	TDGAVirtualCurrency.onChargeRequest(orderIdToTG, iapId, currencyAmount, currencyType, virtualCurrencyAmount, T_GAME_CHANNEL_ID);
	}
	
	public void onChargeSuccess(String orderId) { 
		String orderIdToTG = orderId + "-" + TalkingDataGA.getDeviceId(this) + "-";
		TDGAVirtualCurrency.onChargeSuccess(orderIdToTG);
	}

	public void onReward(double virtualCurrencyAmount, String reason) { 
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}
	
	public void onPurchase(String item, int number, double price) { 
		TDGAItem.onPurchase(item, number, price);
	}
	
	public void onUse(String item, int number ) {
		TDGAItem.onUse(item, number);
	}
	
	public void onLevelUp(int preLevel, int level) { 
		// TalkingData event values are strings, so both levels are converted.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pre_level", String.valueOf(preLevel));
		map.put("level", String.valueOf(level));
		TalkingDataGA.onEvent("level_up", map);
	}
	
	public void showReView() {
		// Opens this package's store page through the market scheme. With no app that handles that
		// scheme, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse("market://details?id=com.raltenex.android.poodle2");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/**
	 * Time of the last back press that showed the toast. Starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if( keyCode == KeyEvent.KEYCODE_BACK
		    && event.getAction() == KeyEvent.ACTION_DOWN ) {
		    
		    // Two presses within 2000 ms exit. For example, a press at 10000 shows the toast and
		    // stores 10000. A press at 11500 (a gap of 1500) calls System.exit. A press at 12500
		    // instead (a gap of 2500) shows the toast again.
		    if((System.currentTimeMillis()-exitTime) > 2000){           
		        Toast.makeText(getApplicationContext(), R.string.backkey_press, Toast.LENGTH_SHORT).show();                                
		        exitTime = System.currentTimeMillis();   
		    } else {
		    	System.exit(0); 
		    }    
		    // Back key-down events are consumed in both branches, and every other key goes to
		    // super.
		    ret = true;
		}
		else {
			ret = super.onKeyDown( keyCode, event );
		}
		return ret;
	}
	
    /**
     * The first element is the type code that the matching remove method passes second;
     * StatusNormal is the initial status. delaySecond * 1000L is long arithmetic, so long delays
     * do not overflow. For example, 60 gives now + 60000 ms.
     */
    public void pushPaperAlarmNotification(int delaySecond, String title,
			String content, String ticker) {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.TypePaperBest, LocalNotificationDao.StatusNormal
    			,System.currentTimeMillis() + delaySecond * 1000L
    			,title
    			,content ,ticker };
    	// The array order is type, status, due time, title, content and ticker. The other push
    	// methods use the same layout.
    	dao.addNotify(args);
    }
    
    public void removePaperAlarmNotification() {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	// StatusAbolish is also what PoodleService writes for overdue entries. TypePaperBest matches
    	// pushPaperAlarmNotification.
    	Object[] args = { LocalNotificationDao.StatusAbolish, LocalNotificationDao.TypePaperBest };
    	dao.updateStatusByType(args);
    }
    
    public void pushCatAlarmNotification(int delaySecond, String title,
			String content, String ticker) {
    	// Same as the paper alarm, but stored under TypeCat, which removeCatAlarmNotification
    	// clears.
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.TypeCat, LocalNotificationDao.StatusNormal
    			,System.currentTimeMillis() + delaySecond * 1000L
    			,title
    			,content ,ticker };
    	dao.addNotify(args);
    }

    public void removeCatAlarmNotification() {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.StatusAbolish, LocalNotificationDao.TypeCat };
    	dao.updateStatusByType(args);
    }

    public void pushLoginNotification(int delaySecond, String title,
			String content, String ticker) {
    	// Stored under TypeLogin, which removeLoginNotification clears.
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.TypeLogin, LocalNotificationDao.StatusNormal
    			,System.currentTimeMillis() + delaySecond * 1000L
    			,title
    			,content ,ticker };
    	dao.addNotify(args);
    }
    
    public void removeLoginNotification() {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.StatusAbolish, LocalNotificationDao.TypeLogin };
    	dao.updateStatusByType(args);
    }
    
    public void removeExpireNotification() {
    	// Also called from onCreate before the service is started.
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	dao.removeExpireNotification();
    }
    
    public void pushRotAlarmNotification(int delaySecond, String title,
			String content, String ticker) {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	// Uses TypeRot, apart from pushCatAlarmNotification's TypeCat, so each remove clears its own kind.
    	Object[] args = { LocalNotificationDao.TypeRot, LocalNotificationDao.StatusNormal
    			,System.currentTimeMillis() + delaySecond * 1000L
    			,title
    			,content ,ticker };
    	dao.addNotify(args);
    	Log.d( "Poodle","pushRotAlarmNotification" );
    }

    public void removeRotAlarmNotification() {
    	LocalNotificationDao dao = new LocalNotificationDao(this);
    	Object[] args = { LocalNotificationDao.StatusAbolish, LocalNotificationDao.TypeRot };
    	dao.updateStatusByType(args);
    	Log.d( "Poodle","removeRotAlarmNotification" );

    }
}
