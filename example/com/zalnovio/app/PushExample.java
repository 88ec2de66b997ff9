/*
 * Runs the whole push path once under Robolectric and shares its helpers with the tests. The
 * Cordova plug-in registers, a GCM push with a message id arrives, its rich content is fetched
 * from a local HTTP server, and the notification shown is printed. Robolectric starts no service
 * by itself, so runStartedServices does Android's part, and await turns the main looper while
 * later work finishes. serveRichPush must run before the push is delivered, because it saves the
 * URL template.
 */
package com.zalnovio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;
import com.zalnovio.app.cplugins.PushNotification;
import com.zalnovio.app.gcm.DownloadRichNotificationService;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: does Cordova's part and Android's; the tests share its helpers. */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

	/** Runs the services that the app started, as Android would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Loops until the queue is empty, so services started while another runs are run too, such
		// as the download that a push with a message id starts.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			// The intents carry only an action and the package, so the class comes from the
			// manifest's intent filters.
			String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
			Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create().startCommand(0, 1);
		}
	}

	/** Runs the main looper until the condition holds or the time is up. */
	public static boolean await(long millis, BooleanSupplier condition) throws Exception {
		// Each pass runs what was posted to the main looper, then sleeps 20 ms. With 5000 it gives
		// up after about five seconds.
		for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return condition.getAsBoolean();
	}

	/** Serves the JSON on 127.0.0.1, noting the paths asked for, and saves a template pointing there. */
	public static HttpServer serveRichPush(String json, List<String> paths) throws Exception {
		// Port 0 lets the system pick a free port, which is read back below for the template.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The raw path keeps percent-encoding, so tests see the exact path that was asked for.
			paths.add(exchange.getRequestURI().getRawPath());
			exchange.sendResponseHeaders(200, json.length());
			exchange.getResponseBody().write(json.getBytes());
			exchange.close();
		});
		server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences(null, Context.MODE_PRIVATE).edit()
				.putString(DownloadRichNotificationService.Key_Rich_Notification_Link,
						"http://127.0.0.1:" + server.getAddress().getPort() + "/push/{appId}/{messageId}").commit();
		return server;
	}

	/** A push as GCM delivers it. */
	public static Intent push(String message, String id, String messageId) {
		// Names no class, only GCM's RECEIVE action and the app's package, for runStartedServices
		// to resolve.
		return new Intent(GCMRegistrar.ACTION_RECEIVE).setPackage(RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("message", message).putExtra("id", id).putExtra("messageId", messageId);
	}

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PushNotification plugin = new PushNotification();
		plugin.cordova = () -> activity;
		plugin.execute("registerPushNotification", new JSONArray(), r -> System.out.println("JavaScript gets " + r.getMessage()));
		runStartedServices();

		HttpServer server = serveRichPush("{\"pushData\":{\"title\":\"Sale\",\"message\":\"Half price today\"}}", new ArrayList<String>());
		activity.startService(push("Hello", "7", "42"));
		runStartedServices();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may come after the service returns, so the main looper is turned until
		// one shows or five seconds pass.
		await(5000, () -> !shadowOf(manager).getAllNotifications().isEmpty());
		server.stop(0);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			System.out.println("Notification shown: " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
		}
	}
}
