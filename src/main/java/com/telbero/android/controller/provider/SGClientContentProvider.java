package com.telbero.android.controller.provider;

/**
 * Names the app's client database, which the SDK's controller is given in initController.
 */
public class SGClientContentProvider {

	private static final String DATABASE_NAME = "sg_client_12501.db";

	public static String getDatabaseName(){
		return DATABASE_NAME;
	}
}
