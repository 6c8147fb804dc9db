// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.controller;

import android.content.Context;

/**
 * Holds the settings of the error log; nothing in the app logs through it yet.
 */
public class SGErrorLogger {

	private static SGErrorLogger instance;

	private String reportUrl;
	private int logLevel;

	public static synchronized SGErrorLogger getInstance(Context context){
		if(instance == null){
			instance = new SGErrorLogger();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl){
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel){
		this.logLevel = logLevel;
	}
}
