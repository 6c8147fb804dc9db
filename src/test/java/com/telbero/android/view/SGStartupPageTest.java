/*
 * Builds SGStartupPage, expects it to finish after starting SGActivitySmartphone, or
 * SGActivityTablet under the large qualifier, then builds that screen from the started intent and
 * checks that its push overlay is the view with the layout's phone or tablet id.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbero.android.app12501.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The README's start command: the launcher page opens the main screen, which finds
 * its views, and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class SGStartupPageTest {

	@Test
	public void opensPhoneScreenOnNormalScreen() {
		SGActivityMain main = launch(SGActivitySmartphone.class);
		// assertSame holds only if the activity looked up this exact view during setup and kept
		// it.
		assertSame(main.findViewById(R.id.sgPushOverlayContainerSmartphone), main.getPushOverlayContainer());
	}

	@Test
	@Config(qualifiers = "large")
	public void opensTabletScreenOnLargeScreen() {
		SGActivityMain main = launch(SGActivityTablet.class);
		assertSame(main.findViewById(R.id.sgPushOverlayContainerTablet), main.getPushOverlayContainer());
	}

	private static SGActivityMain launch(Class<? extends SGActivityMain> expected) {
		SGStartupPage page = Robolectric.buildActivity(SGStartupPage.class).setup().get();
		assertTrue(page.isFinishing());
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		// Building from the captured intent keeps any extras the startup page put on it.
		return Robolectric.buildActivity(expected, started).setup().get();
	}
}
