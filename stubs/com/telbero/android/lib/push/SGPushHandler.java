// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.push;

/**
 * Marks the app's handler of push messages.
 */
public interface SGPushHandler {
}
