package com.lorvavo.lyreco.utils;

import android.util.Patterns;

/**
 * The Class UtilsUser.
 */
public class UtilsUser {

	/** The Constant TAG. */
	private static final String		TAG							= UtilsUser.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsUser() {
	}

	/**
	 * Tells whether the text is a well-formed e-mail address. An empty or null text is not.
	 * 
	 * @param email
	 *            the text typed by the user
	 * @return true if it is an e-mail address
	 */
	public static boolean verifyEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}
}
