package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.controller.SGController;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The phone screen in a release build, opening a push, crash reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SGMainScreenTest {

	/**
	 * JUnit builds a new instance per test, so this captures the JVM-wide default before the test
	 * changes it; without the restore an SGCrashHandler would stay installed for later tests.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@After
	public void restoreDefaultHandler() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
	}

	@Test
	public void phoneScreenInstallsCrashHandlerAndHandsOnVersion() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		SGActivitySmartphone activity = controller.get();

		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SGCrashHandler);
		assertEquals("1.0", SGController.getInstance(activity).getAppVersion());
		// Counts only SGActivityLifecycleHandler entries; a second one would mean the activity
		// registered twice.
		assertEquals(1, lifecycleHandlers());

		controller.destroy();
		// The handler unregisters itself in onActivityDestroyed when the destroyed activity is its
		// listener, which takes the count back to zero.
		assertEquals(0, lifecycleHandlers());
	}

	@Test
	public void opensEachPushOnce() {
		ActivityController<SGActivitySmartphone> controller =
				Robolectric.buildActivity(SGActivitySmartphone.class, push("main-a")).setup();
		SGPushOverlayContainer overlay = controller.get().getPushOverlayContainer();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		WebView first = (WebView) overlay.getChildAt(0);
		assertEquals("https://api.telbero.com/push/main-a?app=12501", shadowOf(first).getLastLoadedUrl());

		controller.newIntent(push("main-a"));
		// openPushNotification replaces the overlay's children with a new WebView on every call,
		// so finding the same child proves the repeated id did not open again.
		assertSame(first, overlay.getChildAt(0));

		controller.newIntent(push("main-b"));
		// A different id must load a new page, so only a repeat of the last id is skipped.
		assertEquals("https://api.telbero.com/push/main-b?app=12501",
				shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void crashIsReportedAndHandedOn() throws Exception {
		Throwable[] handedOn = new Throwable[1];
		// This lambda stands in for the platform's handler; SGCrashHandler.getInstance records it
		// as previousHandler, because the After method restored a non-crash-handler default.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
		String[] report = new String[1];
		// Port 0 lets the system choose a free port, read back through getAddress when the report
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Reads the POST body as UTF-8, the charset the handler writes; -1 sends a response
		// without a body.
		server.createContext("/crash", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			report[0] = body.toString(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			// Each onCreate installs the handler again.
			Robolectric.buildActivity(SGActivitySmartphone.class).setup();
			// The second setup finds the crash handler already installed, so getInstance keeps the
			// lambda as previousHandler instead of making the handler hand crashes to itself.
			Robolectric.buildActivity(SGActivitySmartphone.class).setup();
			SGCrashHandler handler = (SGCrashHandler) Thread.getDefaultUncaughtExceptionHandler();
			handler.setReportUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/crash");

			IllegalStateException crash = new IllegalStateException("boom");
			// The server stores report[0] before it responds, and the handler reads the response
			// code inside a sender thread it joins for up to 5000 ms, so the report is in place
			// here unless that timeout passes.
			handler.uncaughtException(new Thread("worker-7"), crash);

			// The report carries "version: 1.0", "thread: worker-7" and the printed stack trace,
			// whose first line holds the exception class and message.
			assertTrue(report[0], report[0].contains("1.0"));
			assertTrue(report[0], report[0].contains("worker-7"));
			assertTrue(report[0], report[0].contains("IllegalStateException: boom"));
			assertSame(crash, handedOn[0]);
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Targets the phone screen explicitly with the id under "telbero", the extra the
	 * notification's intent also carries; SGServerConfigDialogTest reuses it.
	 */
	static Intent push(String notificationId) {
		return new Intent(RuntimeEnvironment.getApplication(), SGActivitySmartphone.class)
				.putExtra("telbero", notificationId);
	}

	/**
	 * mActivityLifecycleCallbacks is Application's private list, read by reflection.
	 */
	private static long lifecycleHandlers() {
		List<Application.ActivityLifecycleCallbacks> callbacks =
				ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
		return callbacks.stream().filter(c -> c instanceof SGActivityLifecycleHandler).count();
	}
}
