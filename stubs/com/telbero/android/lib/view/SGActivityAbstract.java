// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.view;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.SGController;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;

/**
 * Base of the app's main activities: the views they find, the controller and the device checks.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

	protected String logTag = getClass().getSimpleName();
	protected SGErrorLogger errorLogger;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected SGController versionManager;

	protected FrameLayout mainContentView;
	protected FrameLayout navigationBarView;
	protected FrameLayout menuBarView;
	protected ViewGroup navigationContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGPushOverlayContainer pushOverlayContainer;

	/**
	 * The app is in debug mode when it is debuggable (the manifest takes that from R.bool.debug).
	 */
	protected boolean isDebugMode(){
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	protected boolean isLargeScreen(){
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	protected static boolean isHoneycombOrLater(){
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Hands the app's settings to the controller, makes this activity the one it shows pushes in,
	 * and sets versionManager to it.
	 */
	protected void initController(String serverApiKey, String databaseName, String codeBase, boolean debug,
			boolean tablet, String appIdentifier, String apiUrl){
		versionManager = SGController.getInstance(this);
		versionManager.init(this, serverApiKey, databaseName, codeBase, debug, tablet, appIdentifier, apiUrl);
	}

	public SGPushOverlayContainer getPushOverlayContainer(){
		return pushOverlayContainer;
	}

	protected int getIntPreference(String key, int defaultValue){
		return PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defaultValue);
	}

	protected String getStringPreference(String key){
		return PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
	}
}
