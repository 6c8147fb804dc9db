package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12501.R;
import com.telbero.android.lib.push.SGPushHandler;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/** 
 * This {@link IntentService} does the actual handling of the GCM message.
 * {@link GcmBroadcastReceiver} holds a partial wake lock for this service 
 * while the service does its work. When the service is finished, it calls {@link GcmBroadcastReceiver#completeWakefulIntent(Intent)} to
 * release the wake lock.
 */
public class GcmIntentService extends IntentService implements SGPushHandler {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	protected String logTag = getClass().getSimpleName();
	private boolean useTabletLayout;

	private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Checkt, ob es ein Tablet Layout benötigt
     */
    private void checkTabletLayout(){
        // The tablet layout needs all three: a screen of at least SCREENLAYOUT_SIZE_LARGE, API
        // level Honeycomb or higher, and the isTabletApp resource set to true. SGStartupPage and
        // SGActivityMain apply the same test. Keep them in step so a tapped notification opens the
        // same activity type the launcher would.
        if(isLargeScreen() && isHoneycombOrLater()) {
            if(getResources().getBoolean(R.bool.isTabletApp)){
                useTabletLayout = true;
            } else {
            	useTabletLayout = false;
            }
        } else {
        	useTabletLayout = false;
        }
    }

	/**
	 * Builds the notification with title, text and icon.
	 */
	private void showNotification(Bundle extras){
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The "telbero" extra is the notification id. Without it no notification is posted and
		// only a warning is logged.
		final String notificationId = extras.getString("telbero");

		if(notificationId != null){

			String title = extras.getString("title");
			String text = extras.getString("text");

			// Einen "Bundle"-Container für Daten, die wir an unsere Activity schicken wollen
			Bundle data = new Bundle();
			data.putString("telbero", notificationId);

			Log.i(logTag, "building notification with notificationId: " + notificationId);

			Intent appIntent;
			if(useTabletLayout){
				appIntent = new Intent(this, SGActivityTablet.class);
			} else appIntent = new Intent(this, SGActivitySmartphone.class);
			appIntent.putExtras(data);

			// If the target activity is already on top, it is reused and gets this intent in
			// onNewIntent instead of a second instance being created.
			appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The id's hash is the request code, so each id gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT swaps in the new extras when one with that code exists, and
			// FLAG_ONE_SHOT lets it fire only once. Two ids with equal hashes share one.
			PendingIntent contentIntent = PendingIntent.getActivity(
					this,
					notificationId.hashCode(),
					appIntent,
					PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT
			);

			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(this)
			        .setSmallIcon(R.drawable.telbero_icon)
			        .setContentTitle(title)
			        .setContentText(text)
			        .setDefaults(Notification.DEFAULT_ALL)
			        .setAutoCancel(true);

			mBuilder.setContentIntent(contentIntent);
			// Tag and numeric id both come from the notification id, so a repeated push with the
			// same id replaces the shown notification instead of adding another.
			notificationManager.notify(notificationId, notificationId.hashCode(), mBuilder.build());

		} else {
			Log.w(logTag, "can not perform showNotification() => notificationId is null.");
		}
	}

	private static boolean isSdkAtLeast(final int minSdk){
		return Build.VERSION.SDK_INT >= minSdk;
	}

	private static boolean isHoneycombOrLater(){
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	private boolean isScreenSizeAtLeast(final int screenSize){
		// The mask keeps only the size bucket. Buckets rise with size, so comparing with >= LARGE
		// also accepts XLARGE.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= screenSize;
	}

	private boolean isLargeScreen(){
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

    @Override
    protected void onHandleIntent(Intent intent) {
		Log.i(logTag, "GCMIntentService - onHandleIntent");

		// HIER HOL IMMER DIE EXTRAS
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An empty bundle skips all handling, but the wake lock below is still released.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
			if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Log.e(logTag, "PushMessageType : Error");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Log.i(logTag, "PushMessageType : Deleted");
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				Log.i(logTag, "It is regular message type. Send notification...");
				// Must run before showNotification, which picks the target activity from
				// useTabletLayout.
				checkTabletLayout();
                showNotification(extras);
			}
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
