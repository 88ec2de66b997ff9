package com.zalnovio.app.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;

/**
 * Takes GCM's registration results and pushes and tells the listener of them.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String KEY_SIMPLE_PUSH_OBJ = "simple_push_obj_key";
	/**
	 * Shared by all instances; it must be set before a registration result arrives, or the
	 * callbacks below throw.
	 */
	private static GCMListener mListener;

	public static void setGCMListener(GCMListener listener) {
		mListener = listener;
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		mListener.registerSuccess(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		mListener.unregisterSuccess();
	}

	@Override
	protected void onError(Context context, String errorId) {
		mListener.registerFail();
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		handleMessage(context, intent, mListener);
	}

	/**
	 * Saves the push where PushNotification reads it back, hands it to the listener, if any, and
	 * starts the download of a rich push. ADM's pushes are handled here too.
	 */
	public static void handleMessage(Context context, Intent intent, GCMListener listener) {
		// A missing extra leaves that field null.
		SimplePushObj pushObj = new SimplePushObj(intent.getStringExtra("message"), intent.getStringExtra("id"));
		// Saved before the listener runs, under KEY_SIMPLE_PUSH_OBJ in the file named null; commit
		// writes it synchronously, so a read-back in handleNotif sees it.
		context.getSharedPreferences(null, Context.MODE_PRIVATE).edit()
				.putString(KEY_SIMPLE_PUSH_OBJ, new Gson().toJson(pushObj)).commit();
		if (listener != null) {
			listener.handleNotif(pushObj);
		}
		String messageId = intent.getStringExtra(DownloadRichNotificationService.Key_Push_Message_ID);
		// Only a push with a message id starts the download; a blank id still starts the service,
		// which in the test fetches nothing.
		if (messageId != null) {
			context.startService(new Intent(context, DownloadRichNotificationService.class)
					.putExtra(DownloadRichNotificationService.Key_Push_Message_ID, messageId));
		}
	}
}
