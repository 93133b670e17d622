/*
 * Sets up crash reporting and the Parse push service when the app process starts. The Parse
 * application ID and client key are read from manifest meta-data under the two key constants and
 * passed to Parse.initialize. The code then routes push opens to PoodleNativeActivity and saves
 * the current installation in the background.
 */
package com.raltenex.android.poodle2;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import io.fabric.sdk.android.Fabric;

public class PoodleApplication extends Application {
	// Keys to fetch Parse credentials.
	private static String METADATA_NAME_PARSE_APP_ID = "com.parse.ApplicationID";
	private static String METADATA_NAME_PARSE_KEY = "com.parse.ClientKey";
	
	// Application info
	private String parseApplicationId;
	private String parseClientId;
		
	@Override
	public void onCreate() {
		super.onCreate();

        Fabric.with(this, new Crashlytics());

		// Retrieving the credentials from AndroidManifest.
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), 
			PackageManager.GET_META_DATA);
			parseApplicationId = info.metaData.getString(METADATA_NAME_PARSE_APP_ID);
			parseClientId = info.metaData.getString(METADATA_NAME_PARSE_KEY);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		// Initialize Parse usage with the internal credential parameters.
		Parse.initialize(this, parseApplicationId, parseClientId);

        PushService.setDefaultPushCallback(this, PoodleNativeActivity.class);

        ParseInstallation.getCurrentInstallation().saveInBackground();
        
	}
}
