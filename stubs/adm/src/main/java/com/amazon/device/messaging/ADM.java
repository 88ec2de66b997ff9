/* Stand-in for Amazon's Device Messaging SDK and service, compile-only: answers with an intent to the app's handler. */
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {

	public static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";

	private final Context context;

	public ADM(Context context) {
		this.context = context;
	}

	/** Null until registered. */
	public String getRegistrationId() {
		return prefs(context).getString("regId", null);
	}

	public void startRegister() {
		// Makes up an id and sends it straight to the app's handler. Amazon's SDK gets it from the
		// device's ADM service.
		context.startService(registration().putExtra("registration_id", "amzn1.adm-registration." + UUID.randomUUID()));
	}

	public void startUnregister() {
		context.startService(registration().putExtra("unregistered", getRegistrationId()));
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString("regId", regId).commit();
	}

	private Intent registration() {
		return new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.amazon.device.messaging", Context.MODE_PRIVATE);
	}
}
