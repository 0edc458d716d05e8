/*
 * A checked exception that only carries another throwable as its cause.
 */
package com.lorvavo.lyreco.comon.exception;

public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(Throwable ex) {
		super(ex);
	}

}
