package com.lorvavo.lyreco.utils;

import java.util.Arrays;

/**
 * The Class UtilsArray.
 */
public class UtilsArray {

	/** The Constant TAG. */
	private static final String		TAG							= UtilsArray.class.getName();

	/**
	 * As this is a Utils class, the constructor must be private.
	 */
	private UtilsArray() {
	}

	/**
	 * Builds a new array holding the elements of the first array followed by those of the second.
	 * 
	 * @param first
	 *            the first array
	 * @param second
	 *            the array appended to it
	 * @return the concatenation, of the first array's type
	 */
	public static <T> T[] concatArrays(T[] first, T[] second) {
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
