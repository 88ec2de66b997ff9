/* Stand-in for Google's GCM client library: takes GCM's intents, keeps the id and calls the app back. */
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GCMBaseIntentService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Handled on the caller's thread; the real library uses an IntentService worker.
		if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		} else if (intent.hasExtra("error")) {
			onError(this, intent.getStringExtra("error"));
		} else if (intent.hasExtra("unregistered")) {
			String regId = GCMRegistrar.getRegistrationId(this);
			GCMRegistrar.setRegistrationId(this, "");
			onUnregistered(this, regId);
		} else {
			String regId = intent.getStringExtra("registration_id");
			GCMRegistrar.setRegistrationId(this, regId);
			onRegistered(this, regId);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);
}
