/*
 * Tests the rich-push download. A push with a message id makes GCMIntentService start
 * DownloadRichNotificationService, which fills the saved URL template, fetches the JSON from the
 * local server, saves it and posts the notification. Each test starts its own server with
 * serveRichPush and delivers pushes through runStartedServices. It waits with await because the
 * fetch ends later.
 */
package com.zalnovio.app.gcm;

import static com.zalnovio.app.PushExample.await;
import static com.zalnovio.app.PushExample.push;
import static com.zalnovio.app.PushExample.runStartedServices;
import static com.zalnovio.app.PushExample.serveRichPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.zalnovio.app.core.services.UrlGenerator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadRichNotificationServiceTest {

	private static final String RICH_PUSH = "{\"pushData\":{\"title\":\"Sale\",\"message\":\"Half price\"}}";

	/**
	 * Copy-on-write, because the server's thread adds paths while the test thread reads them.
	 */
	private final List<String> paths = new CopyOnWriteArrayList<String>();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences, named null, that serveRichPush and handleMessage write to.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(null, Context.MODE_PRIVATE);
	private HttpServer server;

	private List<Notification> shown() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private void deliver(String messageId) throws Exception {
		app.startService(push("Hello", "7", messageId));
		runStartedServices();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void richPushIsFetchedSavedAndShown() throws Exception {
		server = serveRichPush(RICH_PUSH, paths);
		String link = DownloadRichNotificationService.Key_Rich_Notification_Link;
		// Appends /{lang} to the template, so the URL also takes the default parameter set next.
		prefs.edit().putString(link, prefs.getString(link, "") + "/{lang}").commit();
		UrlGenerator.getInstance().setDefaultParam("lang", "en");
		deliver("42 a");
		assertTrue(await(5000, () -> !shown().isEmpty()));
		// {appId} becomes the package name, and the message id "42 a" is URL-encoded to 42%20a.
		assertEquals(List.of("/push/com.zalnovio.app/42%20a/en"), paths);
		assertEquals(RICH_PUSH, prefs.getString("rich_push_obj_Key", null));
		assertEquals("Sale", shadowOf(shown().get(0)).getContentTitle());
		assertEquals("Half price", shadowOf(shown().get(0)).getContentText());
	}

	@Test
	public void blankTemplateOrIdFetchesNothing() throws Exception {
		server = serveRichPush(RICH_PUSH, paths);
		// First a blank message id, then a blank template. Neither may fetch or post anything
		// within one second.
		deliver(" ");
		prefs.edit().putString(DownloadRichNotificationService.Key_Rich_Notification_Link, "").commit();
		deliver("42");
		assertFalse(await(1000, () -> !paths.isEmpty() || !shown().isEmpty()));
	}

	@Test
	public void responseWithoutPushDataPostsNothing() throws Exception {
		server = serveRichPush("{\"other\":1}", paths);
		deliver("42");
		assertTrue(await(5000, () -> !paths.isEmpty()));
		// The server was asked, but JSON without pushData gives no notification and saves nothing.
		assertFalse(await(500, () -> !shown().isEmpty()));
		assertNull(prefs.getString("rich_push_obj_Key", null));
	}
}
