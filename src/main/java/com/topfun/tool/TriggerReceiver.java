/*
 * Builds and posts a notification from the JSON options an alarm carries, and skips it while
 * LocalNotification.inFront is set. The title falls back to the app's label, and both icons are
 * looked up by drawable name.
 */
package com.topfun.tool;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a local notification when its alarm comes due, unless the game is in front.
 */
public class TriggerReceiver extends BroadcastReceiver {
	/**
	 * Channel id registered on every post from Android O on; creating a channel again with the
	 * same id does not make a second one.
	 */
	private static final String CHANNEL = "local";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Dropped, not deferred: a notification that comes due while the game is in front is never
		// shown later.
		if (LocalNotification.inFront) {
			return;
		}
		try {
			// Malformed JSON throws JSONException, which is caught below, so nothing is posted.
			JSONObject options = new JSONObject(intent.getStringExtra("options"));
			Resources res = context.getResources();
			String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL, appName,
						NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, CHANNEL);
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setContentTitle(options.optString("title", appName))
					.setContentText(options.optString("text"))
					.setSmallIcon(drawable(context, options.optString("smallIcon")))
					.setLargeIcon(BitmapFactory.decodeResource(res, drawable(context, options.optString("icon"))))
					.setAutoCancel(true);
			// The scheduled id doubles as the notification id, so LocalNotification.cancel(id) can
			// remove it, and a later post with the same id replaces it.
			manager.notify(options.optInt("id"), builder.build());
		} catch (JSONException e) {
			Log.e("TriggerReceiver", "bad notification options", e);
		}
	}

	/**
	 * getIdentifier returns 0 when no drawable has that name, which includes the empty name a
	 * missing option gives.
	 */
	private static int drawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
