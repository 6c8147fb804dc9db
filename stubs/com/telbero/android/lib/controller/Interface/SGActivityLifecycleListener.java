// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.controller.Interface;

/**
 * Marks an activity that an SGActivityLifecycleHandler is built for.
 */
public interface SGActivityLifecycleListener {
}
