package com.topfun.tool;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.topfun.tool.notification.Notification;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Local notifications of the game. An alarm takes each scheduled one to TriggerReceiver when it
 * comes due, which posts it unless the game is in front.
 */
public class LocalNotification {
	private static LocalNotification instance = null;
	/**
	 * Set by onResume and onPause. While it is true, TriggerReceiver drops each notification that
	 * comes due; it does not hold it back for later.
	 */
	static boolean inFront = false;

	private LocalNotification() {
	}

	public static synchronized LocalNotification getInstance() {
		if (instance == null) {
			instance = new LocalNotification();
		}
		return instance;
	}

	/**
	 * Options: id, at (epoch seconds), text, title (else the app's name), smallIcon and icon
	 * (drawable names).
	 */
	public Notification schedule(JSONObject options) {
		Context context = Cocos2dxActivity.getContext();
		int id = options.optInt("id");
		// The options travel as a JSON string extra, and TriggerReceiver parses them back from it.
		Intent intent = new Intent(context, TriggerReceiver.class).putExtra("options", options.toString());
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// at is in epoch seconds and the alarm wants milliseconds, so at=60 gives 60000. A missing
		// at gives 0, a time already past, which makes the alarm fire at once.
		alarms.set(AlarmManager.RTC_WAKEUP, options.optLong("at") * 1000, alarm(context, id, intent));
		return new Notification(id);
	}

	public void cancel(int id) {
		Context context = Cocos2dxActivity.getContext();
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarms.cancel(alarm(context, id, new Intent(context, TriggerReceiver.class)));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	public void onResume(boolean multitasking) {
		inFront = true;
	}

	public void onPause(boolean multitasking) {
		inFront = false;
	}

	/**
	 * The request code is the id. Scheduling the same id again therefore replaces that alarm and
	 * its extras. cancel finds the alarm with a bare intent because extras take no part in
	 * PendingIntent matching.
	 */
	private static PendingIntent alarm(Context context, int id, Intent intent) {
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
