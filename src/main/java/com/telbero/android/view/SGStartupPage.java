package com.telbero.android.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12501.R;

/**
 * Ein kleiner Wrapper für den Startbildschirm.
 * Er startet je nach Gerät die Tablet- oder die Smartphone-Activity.
 */
public class SGStartupPage extends Activity{

	/**
	 * Hilfsmethoden zum Prüfen der Android-Version
	 * und der Bildschirmgröße.
	 */

	private static boolean isSdkAtLeast(final int minSdk){
		return Build.VERSION.SDK_INT >= minSdk;
	}

	private boolean isScreenSizeAtLeast(final int screenSize){
		// The mask isolates the size bucket. Buckets grow with size, so comparing with >= LARGE
		// also accepts XLARGE.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}

	private static boolean isHoneycombOrLater(){
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isLargeScreen(){
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Startet die Tablet App.
	 */
	public void startTabletActivity(){

		// Erzeuge ein Intent
		Intent appIntent = new Intent(getBaseContext(), SGActivityTablet.class);

		launchActivity(appIntent, null);

	}

	/**
	 * Startet die Activity des übergebenen Intents mit optionalen Extras
	 * und schließt danach den Startbildschirm.
	 * 
	 * @param appIntent
	 * @param extras
	 */
	protected void launchActivity(Intent appIntent, Bundle extras){

		// Wenn er Daten hat
		if(appIntent != null){

			// diese Daten setzen
			if(extras != null){
				// Both callers in this class pass null here.
				appIntent.putExtras(extras);
			}

			// Finishing right after the start removes the startup page from the back stack, so
			// back from the app does not return here. With a null intent nothing starts and the
			// page stays open.
			startActivityForResult(appIntent, 0);

			// und schliessen
			finish();
		}
	}

	/**
	 * Starte die mobile App.
	 */
	public void startSmartphoneActivity(){

		// Erzeuge ein Intent
		Intent appIntent = new Intent(getBaseContext(), SGActivitySmartphone.class);

		launchActivity(appIntent, null);

	}

	/**
	 * The tablet activity is chosen only when the screen is at least large, the API is Honeycomb
	 * or higher, and isTabletApp is true. Every other device gets the smartphone activity.
	 * GcmIntentService and SGActivityMain use the same test, so all three must change together.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * Prüfe ab, ob es sich bei dem Screen
		 * um einen großen Screen handelt.
		 */
		if(	isLargeScreen()
		&&	isHoneycombOrLater()
		// Abgleich mit dem Bool-Flag isTabletApp
		&&	getResources().getBoolean(R.bool.isTabletApp)){

			/**
			 * Wenn das der Fall ist -> Tablet App benutzen-Wrapperaufruf
			 */
			startTabletActivity();

		/**
		 * In allen anderen Fällen (wenn die Tablet Bedingung
		 * nicht erfuellt wurde) -> starte die Smartphone App.
		 */

		} else {

			/**
			 * Starte die Smartphone App!
			 */
			startSmartphoneActivity();
		}
	}
}
