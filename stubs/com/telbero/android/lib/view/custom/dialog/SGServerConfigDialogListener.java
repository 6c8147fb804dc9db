// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.view.custom.dialog;

/**
 * The activity that shows an SGServerConfigDialog hears through this how it was left.
 */
public interface SGServerConfigDialogListener {

	void onViewReady(SGServerConfigDialog sgViewWrapper);

	void onCloseRequested(SGServerConfigDialog sgViewWrapper);
}
