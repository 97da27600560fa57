/*
 * Turns each firing of the reminder alarm into a notification. On Android 8.0 and later it first
 * registers the reminder channel, then builds a notification whose tap opens HomeHDActivity and
 * which clears itself once tapped.
 */
package dorrario.textpic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the repeating alarm that HomeHDActivity.scheduleAlarm sets and posts a reminder
 * notification that opens the home screen.
 */
public class HDAlarmReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "reminder";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Notification channels exist only from API 26. Creating the same channel ID on every
		// alarm does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one PendingIntent
		// rather than creating a new one each time.
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				new Intent(context, HomeHDActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setSmallIcon(R.drawable.icon)
		.setContentTitle(context.getString(R.string.app_name))
		.setContentText(context.getString(R.string.reminder_text))
		.setContentIntent(pi)
		.setAutoCancel(true);
		// The fixed ID 1 makes a new reminder replace any earlier one still showing.
		nm.notify(1, builder.build());
	}
}
