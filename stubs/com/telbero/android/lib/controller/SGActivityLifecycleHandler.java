// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telbero.android.lib.controller.Interface.SGActivityLifecycleListener;

/**
 * Registered by an activity for the application's lifecycle callbacks; unregisters itself when that
 * activity is destroyed.
 */
public class SGActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private final SGActivityLifecycleListener listener;

	public SGActivityLifecycleHandler(SGActivityLifecycleListener listener){
		this.listener = listener;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if(activity == listener){
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
