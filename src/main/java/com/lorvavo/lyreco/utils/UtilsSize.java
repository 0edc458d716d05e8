package com.lorvavo.lyreco.utils;

import android.content.Context;

/**
 * The Class UtilsSize.
 */
public class UtilsSize {

	/** The Constant TAG. */
	private static final String		TAG							= UtilsSize.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsSize() {
	}

	/**
	 * Converts density-independent pixels to pixels of the screen.
	 * 
	 * @param dp
	 *            the size in dp
	 * @param context
	 *            the context
	 * @return the size in pixels, rounded
	 */
	public static int dpToPx(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
