package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app12501.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.SGController;
import com.telbero.android.lib.controller.SGCrashHandler;
import com.telbero.android.lib.controller.SGErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;
import com.telbero.android.main.SGMainActivityInterface;

/** 
 * Die Default Activity mit der vollständigen SDK-Funktionalität
 */
public class SGActivityMain extends SGActivityAbstract implements SGMainActivityInterface
																, SGServerConfigDialogListener{

	/**
	 * This is static, so it outlives activity recreation within the process and stops a
	 * re-delivered intent from opening the same push twice. Only the last id is kept, so pushes A,
	 * B, A open A again. It is lost when the process dies.
	 */
	private static String lastNotificationId;

	/**************************************************************************************************************
	 * Methoden
	 **************************************************************************************************************/

	private void initErrorLogger(){
		errorLogger = SGErrorLogger.getInstance(this);
		errorLogger.setReportUrl("https://api.telbero.com/applog/error");
		errorLogger.setLogLevel(Log.ERROR);
	}

	/**
	 * Replaces the process-wide default uncaught-exception handler. In debug mode the platform
	 * default stays.
	 */
	private void initCrashHandler(){
		// Der CrashHandler wird nur außerhalb des Debug-Modus angebunden
		if(!isDebugMode()){
			crashHandler = SGCrashHandler.getInstance(this);

			((SGCrashHandler) crashHandler).setReportUrl("https://api.telbero.com/applog/crash");

			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	private void initSdk(){

		// Same tablet test as in SGStartupPage and GcmIntentService. The three must agree.
		boolean sgIsTablet = ( isLargeScreen() && isHoneycombOrLater() )
				&& getResources().getBoolean(R.bool.isTabletApp);

		boolean sgIsDebug = getResources().getBoolean(R.bool.debug);

		String codeBase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiUrl = getResources().getString(R.string.apiUrl);

		String dbNameSql = SGClientContentProvider.getDatabaseName();

		initController(serverApiKey, dbNameSql, codeBase, sgIsDebug, sgIsTablet, appIdentifier, apiUrl);
	}

	/**
	 * Öffnet die Push-Nachricht aus den Extras des aktuellen Intents,
	 * sofern sie nicht schon zuletzt geöffnet wurde.
	 */
	protected boolean checkPushMessage(){

		boolean pushMsgOpened = false;

		// Die darin gespeicherten (evtl. angeklickte notification) extras holen
		Bundle extras = getIntent().getExtras();

		// Wenn es Extras gibt -> muss von einer Notification stammen
		if(extras != null){

			// hole die notificationId (evtl. 'null')
			String notificationId = extras.getString("telbero");

			// wenn sie nicht 'null' ist
			if(notificationId != null){

				if(lastNotificationId != null && notificationId.equals(lastNotificationId)){
					Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				} else {
					// Zeige eine Testnachricht an, damit klar ist, welche Push noch gerade geöffnet wurde.
					if(isDebugMode()){
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}

					Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);

					// The id is recorded before the controller call, so if sendPushMessage throws,
					// the id still counts as opened.
					lastNotificationId = notificationId;

					// im Controller behandeln.
					sendPushMessage(notificationId);

					pushMsgOpened = true;
				}
			} else {
				Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(logTag, "checkPushMessage => no notification found.");
		}

		return pushMsgOpened;
	}

	/**
	 * Übergibt die Version der App aus dem Manifest an den Controller.
	 */
	protected void updateAppVersion(){

		String appVersion = null;
		try {
			// On NameNotFoundException appVersion stays null, and null is then passed to
			// setAppVersion.
			appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Controller holen, falls er noch nicht gesetzt ist
		if(versionManager == null){
			// versionManager is fetched lazily. setAppVersion is skipped if the controller still
			// comes back null.
			versionManager = SGController.getInstance(this);
		}

		if(versionManager != null){
			versionManager.setAppVersion(appVersion);
		}
	}

	/**************************************************************************************************************
	 * Callbacks
	 **************************************************************************************************************/

	@Override
	public void onViewReady(SGServerConfigDialog sgViewWrapper) {

		// Updating Version
		updateAppVersion();
	}

	/**
	 * versionManager is used without a null check, so it must be assigned before a push is opened.
	 */
	public void sendPushMessage(String notificationId){
		versionManager.openPushNotification(notificationId);
	}

	@Override
	public void onCloseRequested(SGServerConfigDialog sgViewWrapper) {
		// Closing the server dialog acts like pressing back.
		onBackPressed();
	}


	/**************************************************************************************************************
	 * LifeCycle-Callbacks
	 **************************************************************************************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Initialisiere den CrashHandler
		initCrashHandler();

		// Initialisiere den ErrorLogger
		initErrorLogger();

		// The crash handler is installed first so that failures during logger and SDK setup
		// already reach it. All three steps run before super.onCreate.
		initSdk();

		// "onCreate" aus Superklasse erst am Ende aufrufen.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reached when a notification targets this activity while it is on top, through
	 * CLEAR_TOP|SINGLE_TOP in GcmIntentService.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(logTag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);

		// checkPushMessage reads getIntent(). Without setIntent it would see the intent that
		// created the activity, not the new notification.
		setIntent(intent);

		// auf push-messages reagieren.
		checkPushMessage();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
