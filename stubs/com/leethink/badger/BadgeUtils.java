// Stand-in for the leethink launcher-badge library (a device feature): posts the badge notification and keeps the count the launcher would show.
package com.leethink.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class BadgeUtils {

	private static int sBadgeCount;

	/** Shows notification under notificationId and sets the launcher badge to totalCount. */
	public static void applyNotification(Notification notification, int notificationId, Context context,
			int thisNotificationCount, int totalCount) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
		sBadgeCount = totalCount;
	}

	public static void removeBadge(Context context) {
		sBadgeCount = 0;
	}

	/** The count the launcher badge shows. */
	public static int getBadgeCount() {
		return sBadgeCount;
	}
}
