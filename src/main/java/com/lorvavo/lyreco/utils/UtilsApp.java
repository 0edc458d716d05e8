package com.lorvavo.lyreco.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lorvavo.lyreco.version.service.VersionService;

/**
 * The Class UtilsApp.
 */
public class UtilsApp {

	/** The Constant TAG. */
	private static final String		TAG							= UtilsApp.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsApp() {
	}

	/**
	 * Retrieves the application version code.
	 * 
	 * @param context
	 *            the context
	 * @return the version number
	 */
	public static int getVersionNumber(Context context) {
		// Stays 0 when the package cannot be found, so callers get 0 instead of an exception.
		int versionCode = 0;
		try {
			// The ComponentName only supplies this context's own package name; the service class
			// itself is never queried.
			ComponentName comp = new ComponentName(context, VersionService.class);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return versionCode;
	}

}
