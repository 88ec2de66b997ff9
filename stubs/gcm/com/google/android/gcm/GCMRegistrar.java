/* Stand-in for Google's GCM client library and push service: answers with an intent to the app's service. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	/** GCM needs Android 2.2 (API 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** Fails when no service of the app's manifest takes the REGISTRATION action. */
	public static void checkManifest(Context context) {
		if (context.getPackageManager().queryIntentServices(registration(context), 0).isEmpty()) {
			throw new IllegalStateException("No service of the manifest handles " + ACTION_REGISTRATION);
		}
	}

	/** Empty until registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		// Answers at once with a made-up id; the real library asks Google's servers for one.
		context.startService(registration(context).putExtra("registration_id", senderIds[0] + ":" + UUID.randomUUID()));
	}

	public static void unregister(Context context) {
		context.startService(registration(context).putExtra("unregistered", context.getPackageName()));
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	private static Intent registration(Context context) {
		return new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
