/*
 * Tablet counterpart of the smartphone activity, using the same startup order with the tablet
 * layout's ids. The parent onCreate builds the controller, the layout is inflated, and the
 * containers are bound. Then a pending push notification is opened, and lifecycle callbacks are
 * registered.
 */
package com.telbero.android.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.app12501.R;
import com.telbero.android.lib.controller.Interface.SGActivityLifecycleListener;
import com.telbero.android.lib.controller.SGActivityLifecycleHandler;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

public class SGActivityTablet extends SGActivityMain
									implements SGActivityLifecycleListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must stay first: SGActivityMain initialises crash handling and the controller before the
		// parent onCreate runs.
		super.onCreate(savedInstanceState);

		// Tablet Layout-XML setzen
		setContentView(R.layout.a_tablet_main_layout);

		// Contentelemente suchen
		mainContentView = (FrameLayout) findViewById(R.id.flMainContentTablet);
		// findViewById only finds these ids after setContentView above; an id missing from the
		// tablet layout leaves the field null.
		navigationBarView = (FrameLayout) findViewById(R.id.flNavigationBarTablet);
		menuBarView = (FrameLayout) findViewById(R.id.flMenuBarTablet);
		navigationContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerTablet);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerTablet);
		pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerTablet);

		checkPushMessage();

		// Lifecycle-Callbacks der Application registrieren
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

		// Zeigt im Debug-Modus den Server-Dialog, wenn man will.
		if(isDebugMode()){
			// With a saved state (for example after a rotation) the dialog is skipped, so a
			// rebuilt activity reuses the stored server settings instead.
			if(getIntPreference("show_server_config_dialog", 1) == 1
					&& savedInstanceState == null){
				SGServerConfigDialog dialog = new SGServerConfigDialog();
				dialog.show(getSupportFragmentManager(), "SGServerConfigDialog");
			} else {
				SGServerConfigDialog.setApiServerUrl(this, getStringPreference("sg_api_server_url"));
				SGServerConfigDialog.setAppIdentifier(getStringPreference("sg_app_identifier"));
				updateAppVersion();
			}
		} else updateAppVersion();
	}
}
