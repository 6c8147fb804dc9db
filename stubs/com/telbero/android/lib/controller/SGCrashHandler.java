// Replacement for the maker's SDK (com.telbero.android.lib), which can't be had: only what the app calls.
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports an uncaught exception to the report URL, then hands it to the handler it replaced.
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String LOG_TAG = "SGCrashHandler";
	private static final long SEND_TIMEOUT_MILLIS = 5000;

	private static SGCrashHandler instance;

	private final Context context;
	private Thread.UncaughtExceptionHandler previousHandler;
	private String reportUrl;

	private SGCrashHandler(Context context){
		this.context = context.getApplicationContext();
	}

	/**
	 * Remembers the current default handler as the one to hand on to, unless that is this one.
	 */
	public static synchronized SGCrashHandler getInstance(Context context){
		if(instance == null){
			instance = new SGCrashHandler(context);
		}
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if(current != instance){
			instance.previousHandler = current;
		}
		return instance;
	}

	public void setReportUrl(String reportUrl){
		this.reportUrl = reportUrl;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter report = new StringWriter();
		PrintWriter writer = new PrintWriter(report);
		writer.println("version: " + SGController.getInstance(context).getAppVersion());
		writer.println("thread: " + thread.getName());
		ex.printStackTrace(writer);
		writer.flush();

		// The crashing thread may be the main thread, where no network call is allowed.
		Thread sender = new Thread(() -> send(report.toString()), "SGCrashHandler");
		sender.start();
		try {
			sender.join(SEND_TIMEOUT_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}

		if(previousHandler != null){
			previousHandler.uncaughtException(thread, ex);
		}
	}

	private void send(String report){
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout((int) SEND_TIMEOUT_MILLIS);
			connection.setReadTimeout((int) SEND_TIMEOUT_MILLIS);
			connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(report.getBytes(StandardCharsets.UTF_8));
			}
			Log.i(LOG_TAG, "crash report sent: " + connection.getResponseCode());
			connection.disconnect();
		} catch (Exception e) {
			Log.e(LOG_TAG, "crash report not sent", e);
		}
	}
}
