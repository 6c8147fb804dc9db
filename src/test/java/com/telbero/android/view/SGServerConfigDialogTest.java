/*
 * Marks the application debuggable before each test, which makes isDebugMode true, and drives the
 * SGServerConfigDialog the phone screen shows. OK stores the trimmed URL, identifier and
 * show-on-start flag in default shared preferences, applies the non-empty ones to the controller,
 * dismisses the dialog and must let the activity set version "1.0". Close must finish the
 * activity, and stored settings with show-on-start off must apply without a dialog. Each check
 * reads the URL the push overlay loads.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.telbero.android.lib.controller.SGController;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The server settings of a debug build.
 */
@RunWith(RobolectricTestRunner.class)
public class SGServerConfigDialogTest {

	private SharedPreferences preferences;

	@Before
	public void debugBuild() {
		// The flag has to be in place before any activity is built, since debug mode is read from
		// it.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void okStoresAndAppliesTheSettings() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		// Clearing the version makes the later "1.0" prove that the OK path set it, not the
		// earlier setup.
		SGController.getInstance(controller.get()).setAppVersion(null);

		clickInDialog(controller.get(), "http://localhost:8080/", "test-app", DialogInterface.BUTTON_POSITIVE);

		assertEquals("http://localhost:8080/", preferences.getString("sg_api_server_url", null));
		assertEquals("test-app", preferences.getString("sg_app_identifier", null));
		// 1 means show on start; the checkbox starts checked when nothing is stored, and the test
		// leaves it so.
		assertEquals(1, preferences.getInt("show_server_config_dialog", -1));
		// dismiss commits a fragment removal that runs once clickInDialog idles the main looper,
		// after which the tag finds nothing.
		assertNull(dialogOf(controller.get()));
		assertEquals("1.0", SGController.getInstance(controller.get()).getAppVersion());
		// The stored URL ends in "/", so apiUrl + "push/" yields a single slash.
		assertEquals("http://localhost:8080/push/dialog-a?app=test-app", openPush(controller, "dialog-a"));
	}

	@Test
	public void emptyFieldsKeepTheAppsOwnSettings() {
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		// The empty strings are still stored, but setApiServerUrl and setAppIdentifier skip empty
		// values, so the controller keeps the release URL and identifier 12501.
		clickInDialog(controller.get(), "", "", DialogInterface.BUTTON_POSITIVE);
		assertEquals("https://api.telbero.com/push/dialog-b?app=12501", openPush(controller, "dialog-b"));
	}

	@Test
	public void closeClosesTheApp() {
		SGActivitySmartphone activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		// Close only calls onCloseRequested on the activity, which must finish it; nothing is
		// stored on this path.
		clickInDialog(activity, "http://localhost:8080/", "test-app", DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void storedSettingsApplyWithoutDialogWhenTurnedOff() {
		// commit writes synchronously, so the values are in place before the activity is built; 0
		// turns the dialog off.
		preferences.edit()
				.putInt("show_server_config_dialog", 0)
				.putString("sg_api_server_url", "http://localhost:9090/")
				.putString("sg_app_identifier", "stored-app")
				.commit();
		ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class).setup();
		assertNull(dialogOf(controller.get()));
		// No OK click runs here, so the activity itself must apply the stored URL and identifier.
		assertEquals("http://localhost:9090/push/dialog-c?app=stored-app", openPush(controller, "dialog-c"));
	}

	private static SGServerConfigDialog dialogOf(SGActivitySmartphone activity) {
		// The activity must show the dialog under its simple class name as tag, or this returns
		// null and clickInDialog fails.
		return (SGServerConfigDialog) activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
	}

	private static void clickInDialog(SGActivitySmartphone activity, String url, String identifier, int button) {
		// text1 and text2 are the ids createField gives the URL and identifier fields.
		AlertDialog dialog = (AlertDialog) dialogOf(activity).getDialog();
		((EditText) dialog.findViewById(android.R.id.text1)).setText(url);
		((EditText) dialog.findViewById(android.R.id.text2)).setText(identifier);
		// The click runs the listener at once; idling the main looper then runs the pending
		// fragment transaction and whatever the activity posted.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String openPush(ActivityController<SGActivitySmartphone> controller, String notificationId) {
		// newIntent delivers the push to the running activity; the overlay's first child is the
		// WebView that opened it.
		controller.newIntent(SGMainScreenTest.push(notificationId));
		return shadowOf((WebView) controller.get().getPushOverlayContainer().getChildAt(0)).getLastLoadedUrl();
	}
}
