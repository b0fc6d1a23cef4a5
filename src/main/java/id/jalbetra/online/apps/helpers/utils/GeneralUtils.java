package id.jalbetra.online.apps.helpers.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date texts and notifications. The server writes its times as "yyyy-MM-dd HH:mm:ss"; a text that
 * does not parse comes back as it was.
 */
public class GeneralUtils {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * How long ago the time was, in minutes, hours or days.
	 */
	public static String getTimeAgo(String waktu) {
		try {
			long menit = (System.currentTimeMillis() - new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(waktu).getTime()) / 60000;
			if (menit < 60) {
				return Math.max(menit, 0) + " menit yang lalu";
			} else if (menit < 60 * 24) {
				return menit / 60 + " jam yang lalu";
			}
			return menit / (60 * 24) + " hari yang lalu";
		} catch (ParseException e) {
			return waktu;
		}
	}

	/**
	 * "2026-03-05 09:07:00" gives "05 Mar 2026, 09:07".
	 */
	public static String convertDateToHumanFormat(String waktu) {
		return reformat(waktu, SERVER_FORMAT, "dd MMM yyyy, HH:mm");
	}

	/**
	 * Pads a picked "2026-3-5 9:7:0" to the server's "2026-03-05 09:07:00".
	 */
	public static String dateFormatter(String waktu) {
		return reformat(waktu.trim(), "yyyy-M-d H:m:s", SERVER_FORMAT);
	}

	/**
	 * Day, month and year first: "2026-03-05 09:07:00" gives "05-03-2026 09:07:00".
	 */
	public static String TBTFormatter(String waktu) {
		return reformat(waktu, SERVER_FORMAT, "dd-MM-yyyy HH:mm:ss");
	}

	private static String reformat(String waktu, String dari, String ke) {
		try {
			return new SimpleDateFormat(ke, Locale.US).format(new SimpleDateFormat(dari, Locale.US).parse(waktu));
		} catch (ParseException e) {
			return waktu;
		}
	}

	/**
	 * Posts a notification that opens the intent when tapped.
	 */
	public static void makeNotification(Context context, Intent intent, String title, String message, int icon, int color) {
		PendingIntent p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notif = new NotificationCompat.Builder(context)
				.setSmallIcon(icon)
				.setColor(color)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(p)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notif);
	}
}
