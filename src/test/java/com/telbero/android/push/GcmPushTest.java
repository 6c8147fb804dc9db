/*
 * Checks the push path under Robolectric. A broadcast with the GCM receive action must start
 * GcmIntentService with its extras intact. The service, driven directly, must post one
 * notification whose tap intent opens the phone or tablet main screen with the message's id under
 * the "telbero" extra. A message lacking that id, or typed send_error, must post nothing.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A GCM message becomes a notification that opens the main screen with its id.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmPushTest {

	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Test
	public void receiveStartsTheService() {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(RECEIVE).addCategory(app.getPackageName()).putExtra("telbero", "gcm-a"));
		// Robolectric dispatches broadcasts on the main looper, so it must be idled before
		// GcmBroadcastReceiver.onReceive has run and a started service can be read.
		shadowOf(Looper.getMainLooper()).idle();

		// The receiver re-targets the received intent to GcmIntentService before starting it, so
		// the same extras, "gcm-a" among them, arrive with the started service.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals("gcm-a", started.getStringExtra("telbero"));
	}

	@Test
	public void messagePostsNotificationOpeningPhoneScreen() {
		assertNotificationOpens(SGActivitySmartphone.class);
	}

	/**
	 * The large qualifier makes the configuration's screen layout size large, and the notification
	 * is then expected to open SGActivityTablet instead of the phone screen.
	 */
	@Test
	@Config(qualifiers = "large")
	public void messagePostsNotificationOpeningTabletScreenOnLargeScreen() {
		assertNotificationOpens(SGActivityTablet.class);
	}

	@Test
	public void messageWithoutIdOrSendErrorPostsNothing() {
		// The first message has a title but no "telbero" id. The second has an id, but
		// GoogleCloudMessaging.getMessageType returns its send_error type rather than "gcm".
		handle(new Intent(RECEIVE).putExtra("title", "Title"));
		handle(message("gcm-c").putExtra("message_type", "send_error"));
		assertTrue(notifications().getAllNotifications().isEmpty());
	}

	private static void assertNotificationOpens(Class<?> screen) {
		handle(message("gcm-b"));

		assertEquals(1, notifications().getAllNotifications().size());
		// The lookup uses tag "gcm-b" and int id "gcm-b".hashCode(), so the service must post with
		// the id string as tag and its hash code as id, or this returns null.
		Notification notification = notifications().getNotification("gcm-b", "gcm-b".hashCode());
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Text", notification.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent reads the intent that the PendingIntent wraps without sending it.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(screen.getName(), opens.getComponent().getClassName());
		assertEquals("gcm-b", opens.getStringExtra("telbero"));
	}

	private static Intent message(String notificationId) {
		return new Intent(RECEIVE).putExtra("telbero", notificationId).putExtra("title", "Title").putExtra("text", "Text");
	}

	private static void handle(Intent intent) {
		// setupService creates the service and runs onCreate. Calling onHandleIntent directly runs
		// it on the test thread, bypassing the receiver, so the notification exists when this
		// returns.
		Robolectric.setupService(GcmIntentService.class).onHandleIntent(intent);
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
