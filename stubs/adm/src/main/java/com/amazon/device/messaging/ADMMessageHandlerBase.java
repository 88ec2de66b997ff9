/* Stand-in for Amazon's Device Messaging SDK: takes ADM's intents, keeps the id and calls the app back. */
package com.amazon.device.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ADMMessageHandlerBase extends Service {

	/**
	 * Runs on the main thread. Amazon's base class is an IntentService and handles intents on a
	 * worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ADM.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(intent);
		} else if (intent.hasExtra("error")) {
			onRegistrationError(intent.getStringExtra("error"));
		} else if (intent.hasExtra("unregistered")) {
			ADM.setRegistrationId(this, null);
			onUnregistered(intent.getStringExtra("unregistered"));
		} else {
			String regId = intent.getStringExtra("registration_id");
			ADM.setRegistrationId(this, regId);
			onRegistered(regId);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected abstract void onRegistered(String registrationId);

	protected abstract void onUnregistered(String registrationId);

	protected abstract void onRegistrationError(String errorId);

	protected abstract void onMessage(Intent intent);
}
