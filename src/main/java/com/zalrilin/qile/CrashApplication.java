package com.zalrilin.qile;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * Application base of the channel builds. It reads the values a channel puts into the manifest.
 */
public class CrashApplication extends Application {

	/**
	 * Returns the application's manifest meta-data value of that name, or null when it is not there.
	 */
	public String getParam(String name) {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(name);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
