/*
 * Starts the smartphone variant of the app. After SGActivityMain's onCreate has set up crash and
 * error reporting and the controller, it inflates the smartphone layout and binds its containers
 * into the inherited view fields. It then opens any push notification carried by the launching
 * intent and registers a lifecycle handler. Outside debug mode it passes the app version to the
 * controller at once.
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

public class SGActivitySmartphone extends SGActivityMain
									implements SGActivityLifecycleListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		// Smartphone Layout-XML setzen
		setContentView(R.layout.a_smartphone_main_layout);

		// Contentelemente suchen
		mainContentView = (FrameLayout) findViewById(R.id.flMainContentSmartphone);
		navigationBarView = (FrameLayout) findViewById(R.id.flNavigationBarSmartphone);
		menuBarView = (FrameLayout) findViewById(R.id.flMenuBarSmartphone);
		navigationContainer = (ViewGroup) findViewById(R.id.navigationBarAndContentContainerSmartphone);
		splashScreenContainer = (SGSplashScreenContainer) findViewById(R.id.sgSplashScreenContainerSmartphone);
		pushOverlayContainer = (SGPushOverlayContainer) findViewById(R.id.sgPushOverlayContainerSmartphone);

		// The notification id is kept in a static field shared with the tablet activity, so the
		// same id is not opened twice.
		checkPushMessage();

		// Lifecycle-Callbacks der Application registrieren
		getApplication().registerActivityLifecycleCallbacks(new SGActivityLifecycleHandler(this));

		// Zeigt im Debug-Modus den Server-Dialog, wenn man will.
		if(isDebugMode()){
			// The dialog appears only on a fresh start (no saved state) while the preference is 1,
			// its default; otherwise the stored server URL and app identifier are applied
			// directly.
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
