// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.controller;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.container.SGPushOverlayContainer;

/**
 * The app's controller, one per process: holds the app's settings and version and opens pushes.
 */
public class SGController {

	private static SGController instance;

	private SGActivityAbstract activity;
	private String serverApiKey;
	private String databaseName;
	private String codeBase;
	private boolean debug;
	private boolean tablet;
	private String appIdentifier;
	private String apiUrl;
	private String appVersion;

	/**
	 * The context is not needed by this replacement: the activity comes with init.
	 */
	public static synchronized SGController getInstance(Context context){
		if(instance == null){
			instance = new SGController();
		}
		return instance;
	}

	/**
	 * Takes the app's own settings, which replace any set before, and the activity that shows pushes.
	 */
	public void init(SGActivityAbstract activity, String serverApiKey, String databaseName, String codeBase,
			boolean debug, boolean tablet, String appIdentifier, String apiUrl){
		this.activity = activity;
		this.serverApiKey = serverApiKey;
		this.databaseName = databaseName;
		this.codeBase = codeBase;
		this.debug = debug;
		this.tablet = tablet;
		this.appIdentifier = appIdentifier;
		this.apiUrl = apiUrl;
	}

	public void setApiUrl(String apiUrl){
		this.apiUrl = apiUrl;
	}

	public void setAppIdentifier(String appIdentifier){
		this.appIdentifier = appIdentifier;
	}

	public String getAppVersion(){
		return appVersion;
	}

	public void setAppVersion(String appVersion){
		this.appVersion = appVersion;
	}

	/**
	 * Shows the push's page in the push overlay of the current activity.
	 */
	public void openPushNotification(String notificationId){
		SGPushOverlayContainer overlay = activity.getPushOverlayContainer();
		WebView webView = new WebView(activity);
		overlay.removeAllViews();
		overlay.addView(webView);
		overlay.setVisibility(View.VISIBLE);
		webView.loadUrl(apiUrl + "push/" + notificationId + "?app=" + appIdentifier);
	}
}
