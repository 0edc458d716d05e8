/*
 * A checked exception whose sole content is the wrapped cause throwable.
 */
package com.lorvavo.lyreco.comon.exception;

public class WSException extends Exception {

	private static final long serialVersionUID = 1L;

	public WSException(Throwable ex) {
		super(ex);
	}

}
