package com.lorvavo.lyreco.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The Class UtilsStorage.
 */
public class UtilsStorage {

	/** The Constant TAG. */
	private static final String		TAG							= UtilsStorage.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsStorage() {
	}

	/**
	 * Public download directory of the external storage, created if needed.
	 * 
	 * @return the directory, or null when the external storage is not mounted or the directory
	 *         cannot be created
	 */
	public static File getDownloadStorageDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			Log.w(TAG, "External storage not mounted");
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.w(TAG, "Cannot create " + dir);
			return null;
		}
		return dir;
	}
}
