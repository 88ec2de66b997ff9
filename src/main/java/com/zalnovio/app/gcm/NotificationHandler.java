/*
 * Builds a system notification from a rich push's title and message and posts it. One instance is
 * shared through getInstance.
 */
package com.zalnovio.app.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Shows rich pushes as system notifications.
 */
public class NotificationHandler {

	/**
	 * Every notification uses this id, so a new rich push replaces one still shown.
	 */
	private static final int NOTIFICATION_ID = 1;
	private static NotificationHandler mInstance;

	public static NotificationHandler getInstance() {
		if (mInstance == null) {
			mInstance = new NotificationHandler();
		}
		return mInstance;
	}

	public void handlePush(Context context, RichPushObj richPushObj) {
		// Callers must pass a push whose pushData is set, because this gives null when the JSON
		// has none.
		RichPushObj.PushData pushData = richPushObj.getPushDataObj();
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(pushData.getTitle())
				.setContentText(pushData.getMessage())
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
