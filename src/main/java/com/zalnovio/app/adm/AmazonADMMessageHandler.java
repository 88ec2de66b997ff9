/*
 * Passes ADM's registration results to the listener and hands pushes to
 * GCMIntentService.handleMessage, so pushes on Amazon devices follow GCM's path.
 */
package com.zalnovio.app.adm;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.zalnovio.app.gcm.GCMIntentService;
import com.zalnovio.app.gcm.GCMListener;

/**
 * Takes ADM's registration results and pushes on an Amazon device and tells the listener of them.
 */
public class AmazonADMMessageHandler extends ADMMessageHandlerBase {

	/**
	 * Static, so it must be set before ADM calls back. Only onMessage copes with null, because
	 * handleMessage checks it.
	 */
	private static GCMListener mListener;

	public static void setGCMListener(GCMListener listener) {
		mListener = listener;
	}

	@Override
	protected void onRegistered(String registrationId) {
		mListener.registerSuccess(registrationId);
	}

	@Override
	protected void onUnregistered(String registrationId) {
		mListener.unregisterSuccess();
	}

	@Override
	protected void onRegistrationError(String errorId) {
		mListener.registerFail();
	}

	@Override
	protected void onMessage(Intent intent) {
		GCMIntentService.handleMessage(this, intent, mListener);
	}
}
