/*
 * Turns an incoming Parse push broadcast into a custom status-bar notification. The JSON payload
 * under com.parse.Data supplies ticker, title and content strings. Title and content fill a
 * RemoteViews built from the notifi layout, and tapping the notification brings
 * PoodleNativeActivity forward. A malformed payload or a missing key throws JSONException, which
 * is printed, and no notification is shown.
 */
package com.raltenex.android.poodle2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import org.json.JSONException;
import org.json.JSONObject;

public class PoodleBroadcastReceiver extends BroadcastReceiver {

	private static final String PARSE_KEY_DATA = "com.parse.Data";

	private static final String PARSE_DATA_KEY_TICKER = "ticker";
	private static final String PARSE_DATA_KEY_TITLE = "poodle_title";
	private static final String PARSE_DATA_KEY_CONTENT = "poodle_content";

	private static final String ACTION_DEFAULT = "com.raltenex.android.poodle2.DEFAULT";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject json = new JSONObject(intent.getExtras().getString(PARSE_KEY_DATA));

			String ticker = json.getString(PARSE_DATA_KEY_TICKER);
			String title = json.getString(PARSE_DATA_KEY_TITLE);
			String content = json.getString(PARSE_DATA_KEY_CONTENT);

			// Show on notification bar
			Notification noti = new Notification();
			noti.icon = R.drawable.icon;
			noti.tickerText = ticker;
			noti.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
			noti.when = System.currentTimeMillis();
			// Auto-cancel removes the notification once the user taps it.
			noti.flags |= Notification.FLAG_AUTO_CANCEL;
					 
			noti.sound = Uri.parse(
			            "android.resource://" + context.getPackageName() + "/" + R.raw.sound1);

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notifi);
			rv.setTextViewText(R.id.notif_title, title);
			rv.setTextViewText(R.id.notif_content, content);
			noti.contentView = rv;

            // Keeps the low 28 bits of the current time, always a non-negative int, as both
            // notification id and request code. Each push therefore gets its own notification and
            // PendingIntent instead of replacing the last. Ids wrap after 2^28 ms, about 3.1 days.
            int uniqueId = (int) (System.currentTimeMillis() & 0xfffffff);

            Intent poodleActivityIntent =  new Intent(context, PoodleNativeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a PoodleNativeActivity already in the task instead
            // of stacking a new copy.
            poodleActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            noti.contentIntent = PendingIntent.getActivity(context, uniqueId, poodleActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager nm = (NotificationManager)
	            context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(uniqueId, noti);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
