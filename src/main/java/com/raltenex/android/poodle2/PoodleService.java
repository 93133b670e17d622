/*
 * Runs in the background and posts local notifications from rows that the activity stores through
 * LocalNotificationDao. The first onStart starts a single thread that sleeps 5 seconds, checks the
 * rows, and repeats until onDestroy interrupts it. Each check reads the valid rows. Rows not yet
 * due are left for later passes. A row that came due within the last 15 minutes is posted and
 * marked StatusFinish. An older row is marked StatusAbolish without being shown.
 */
package com.raltenex.android.poodle2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.List;
import java.util.Map;

public class PoodleService extends Service {
    public static final String ACTION = "com.raltenex.android.poodle2.PoodleService";
    /**
     * Added to the row ID to form the notification ID. For example, row 7 posts as 10007, so the
     * same row always replaces its own notification.
     */
    private final static int NOTIFIUNIQUEIDBASE = 10000;
	private static final String TAG = "PoodleService";
	private DBHelper _dbHelper = null;
	private Thread pollThread = null;

	public DBHelper dbHelper() {
		if (_dbHelper == null) {
			_dbHelper = new DBHelper(this);
		}
		return _dbHelper;
	}

	@Override
	public IBinder onBind(Intent t) {

		// Returns null, so the service can only be started, not bound.
		return null;
	}


	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "onStartCommand");
        // The default Service.onStartCommand calls onStart, which is where the polling thread
        // begins.
        return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The first start delivered here spawns the polling thread; later starts reuse it. It loops
	 * until onDestroy interrupts it.
	 */
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.d(TAG, "onStart");
		Runnable r = new Runnable() {

			@Override
			public void run() {
                while (true) {
                    try
                    {
                        // Sleeps before checking, so the first check comes about 5 seconds after
                        // start. An interrupt during a check sets the flag, and the next sleep
                        // then throws at once and ends the loop.
                        Thread.sleep(5000);
                        checkNotifi();
                    }catch ( InterruptedException e){
                        e.printStackTrace();
                        break;
                    }
                }
			}
			
		};
		
		// Only one polling thread is started per service instance, however many start requests
		// arrive.
		if (pollThread == null) {
			pollThread = new Thread(r);
			pollThread.start();
		}
		
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        Log.d(TAG, "onDestroy");
		if (pollThread != null) {
			pollThread.interrupt();
		}
	}

    private void checkNotifi() {
		LocalNotificationDao dao = new LocalNotificationDao(this);
		
		// Every value comes back as a string, so the due time and the ID are parsed below.
		List<Map<String, String>> list = dao.getValidNotifi();
		for(Map<String, String> map : list) {
			long pushTime = Long.parseLong(map.get("l_pushtime"));
			// Rows not yet due are skipped here and read again on the next pass.
			if(pushTime<= System.currentTimeMillis()  ){

				String type = map.get("c_type");
				int uniqueId = Integer.parseInt(map.get("l_id"));

				

				// 5*1000*60*3 = 900000 ms, i.e. 15 minutes. Rows due longer ago than that are
				// marked StatusAbolish without being shown.
				if(pushTime + (5*1000*60*3) < System.currentTimeMillis()){
					Log.d(TAG,"overdue notifi:" +map.get("c_type"));

					Object[] args = { LocalNotificationDao.StatusAbolish, uniqueId };
					dao.updateStatusById(args);
				}else{
					String title = map.get("vc_title");
					String content = map.get("vc_content");
					String ticker = map.get("vc_ticker");
					
			        Notification notifi = new Notification();
			        // The notification is dismissed when tapped.
			        notifi.flags = notifi.flags|Notification.FLAG_AUTO_CANCEL;
	        		notifi.icon = R.drawable.icon;

	        		notifi.tickerText = ticker;
	        		notifi.when = pushTime;
	        		notifi.defaults |= Notification.DEFAULT_VIBRATE;
                    notifi.defaults |= Notification.DEFAULT_LIGHTS;
                    notifi.sound =Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.push_sound);
	        		
	        		Log.d(TAG,"sound:"+notifi.sound);
	        		
	        		Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);  
	        		// Request code 0 and the same intent give every notification the same
	        		// PendingIntent, which opens SplashActivity.
	        		notifi.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0 , notificationIntent, 0);
	        		
	        		// The custom view shows the title and content.
	        		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notifi);
	        		rv.setTextViewText(R.id.notif_title, title);
	        		rv.setTextViewText(R.id.notif_content, content);
	        		notifi.contentView = rv;
	        		// The ID passed to notify is the row ID plus NOTIFIUNIQUEIDBASE.
	        		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	            	// 激活通知
	        		mNotificationManager.notify(uniqueId + NOTIFIUNIQUEIDBASE, notifi);
	        		Log.d(TAG,"ok notifi:type" +map.get("c_type")+ "  id"+ uniqueId );

	        		// Posted rows are marked StatusFinish; overdue rows get StatusAbolish instead.
	        		Object[] args = { LocalNotificationDao.StatusFinish, uniqueId };
	        		dao.updateStatusById(args);
				}
				
			}
		}
	}
}
