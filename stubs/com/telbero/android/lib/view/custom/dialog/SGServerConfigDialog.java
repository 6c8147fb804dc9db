// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.controller.SGController;

/**
 * Debug builds: lets the API server URL and the app identifier be set, and whether this dialog
 * shows on start. The activity that shows it is its SGServerConfigDialogListener.
 */
public class SGServerConfigDialog extends DialogFragment {

	private static final String PREF_API_SERVER_URL = "sg_api_server_url";
	private static final String PREF_APP_IDENTIFIER = "sg_app_identifier";
	private static final String PREF_SHOW_ON_START = "show_server_config_dialog";

	/**
	 * An empty URL keeps the app's own.
	 */
	public static void setApiServerUrl(Context context, String apiServerUrl){
		if(!TextUtils.isEmpty(apiServerUrl)){
			SGController.getInstance(context).setApiUrl(apiServerUrl);
		}
	}

	/**
	 * An empty identifier keeps the app's own.
	 */
	public static void setAppIdentifier(String appIdentifier){
		if(!TextUtils.isEmpty(appIdentifier)){
			SGController.getInstance(null).setAppIdentifier(appIdentifier);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		final EditText apiServerUrl = createField(context, android.R.id.text1, "API server URL",
				preferences.getString(PREF_API_SERVER_URL, ""));
		final EditText appIdentifier = createField(context, android.R.id.text2, "App identifier",
				preferences.getString(PREF_APP_IDENTIFIER, ""));
		final CheckBox showOnStart = new CheckBox(context);
		showOnStart.setId(android.R.id.checkbox);
		showOnStart.setText("Show on start");
		showOnStart.setChecked(preferences.getInt(PREF_SHOW_ON_START, 1) == 1);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(apiServerUrl);
		layout.addView(appIdentifier);
		layout.addView(showOnStart);

		return new AlertDialog.Builder(context)
				.setTitle("Server")
				.setView(layout)
				.setPositiveButton("OK", (dialog, which) -> {
					String url = apiServerUrl.getText().toString().trim();
					String identifier = appIdentifier.getText().toString().trim();
					preferences.edit()
							.putString(PREF_API_SERVER_URL, url)
							.putString(PREF_APP_IDENTIFIER, identifier)
							.putInt(PREF_SHOW_ON_START, showOnStart.isChecked() ? 1 : 0)
							.apply();
					setApiServerUrl(context, url);
					setAppIdentifier(identifier);
					dismiss();
					getListener().onViewReady(this);
				})
				.setNegativeButton("Close", (dialog, which) -> getListener().onCloseRequested(this))
				.create();
	}

	private SGServerConfigDialogListener getListener(){
		return (SGServerConfigDialogListener) getActivity();
	}

	private static EditText createField(Context context, int id, String hint, String value){
		EditText field = new EditText(context);
		field.setId(id);
		field.setHint(hint);
		field.setSingleLine();
		field.setText(value);
		return field;
	}
}
