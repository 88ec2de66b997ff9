package com.zalnovio.app.gcm;

/**
 * Told of push events by the GCM and ADM handlers.
 */
public interface GCMListener {

	void registerSuccess(String regId);

	void registerFail();

	/**
	 * Called after the push is saved.
	 */
	void handleNotif(SimplePushObj pushObj);

	void unregisterSuccess();

	void unregisterFail();
}
