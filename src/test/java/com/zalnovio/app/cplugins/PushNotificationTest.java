/*
 * Tests the Cordova push plug-in against the GCM or ADM stubs, checking the JSON results sent to
 * JavaScript and what is stored. Each test builds a fresh activity and plug-in and calls execute.
 * It then runs the started services, so the stub's registration or push intent reaches the
 * handler, whose listener sends a result that keeps the callback.
 */
package com.zalnovio.app.cplugins;

import static com.zalnovio.app.PushExample.push;
import static com.zalnovio.app.PushExample.runStartedServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.device.messaging.ADM;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs twice (pom.xml): without the ADM classes, through GCM as most devices, and with them,
 * through ADM as an Amazon device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	/**
	 * Tells which run this is by looking for the ADM class on the class path. The expected
	 * provider id and cleared id depend on it.
	 */
	private final boolean adm = getClass().getClassLoader().getResource("com/amazon/device/messaging/ADM.class") != null;
	private final List<PluginResult> results = new ArrayList<PluginResult>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PushNotification plugin = new PushNotification();

	/**
	 * Sets cordova on every call, as the host would. Every result sent back is collected in order.
	 */
	private boolean execute(String action) throws Exception {
		plugin.cordova = () -> activity;
		return plugin.execute(action, new JSONArray(), results::add);
	}

	/**
	 * Every expected result keeps the JavaScript callback, and its message parses as a JSON
	 * object.
	 */
	private JSONObject last() throws Exception {
		PluginResult result = results.get(results.size() - 1);
		assertTrue(result.getKeepCallback());
		return new JSONObject(result.getMessage());
	}

	/**
	 * ADM's stub gives null before registration and GCM's gives an empty string, hence the two
	 * expectations after unregistering.
	 */
	private String regId() {
		return adm ? new ADM(activity).getRegistrationId() : GCMRegistrar.getRegistrationId(activity);
	}

	@Test
	public void unknownActionReturnsFalse() throws Exception {
		assertFalse(execute("somethingElse"));
		assertTrue(results.isEmpty());
	}

	@Test
	public void registerOnceThenUnregister() throws Exception {
		assertTrue(execute("registerPushNotification"));
		runStartedServices();
		JSONObject result = last();
		assertEquals("registerSuccess", result.getString("type"));
		assertEquals(regId(), result.getString("regId"));
		// The plug-in reports 2 for ADM and 1 for GCM.
		assertEquals(adm ? 2 : 1, result.getInt("providerId"));

		execute("registerPushNotification");
		// A second register, with an id already stored, starts no service.
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());

		assertTrue(execute("unregisterPushNotification"));
		// Unregistering sends nothing at once. The only result is still the registration's until
		// the service runs.
		assertEquals(1, results.size());
		runStartedServices();
		assertEquals("unregisterSuccess", last().getString("type"));
		assertEquals(adm ? null : "", regId());
	}

	@Test
	public void registrationErrorGivesRegisterFail() throws Exception {
		execute("registerPushNotification");
		// Drops the registration that the plug-in started, so only the error intent is handled.
		shadowOf(activity.getApplication()).clearStartedServices();
		activity.startService(new Intent(adm ? ADM.ACTION_REGISTRATION : GCMRegistrar.ACTION_REGISTRATION)
				.setPackage(activity.getPackageName()).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		runStartedServices();
		assertEquals("registerFail", last().getString("type"));
	}

	@Test
	public void pushReachesCallbackAndIsSaved() throws Exception {
		execute("registerPushNotification");
		// A null message id starts no rich download. The action is switched to ADM's for the ADM
		// run, because push sets GCM's.
		activity.startService(push("Hello", "7", null).setAction(adm ? ADM.ACTION_RECEIVE : GCMRegistrar.ACTION_RECEIVE));
		runStartedServices();
		assertEquals("{\"type\":\"pushNotification\",\"message\":\"Hello\",\"id\":\"7\"}", last().toString());
		assertEquals("{\"message\":\"Hello\",\"id\":\"7\"}", plugin.loadSharedPref("simple_push_obj_key"));
	}
}
