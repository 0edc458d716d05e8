package com.lorvavo.lyreco.comon.interfaces;

/**
 * Implemented by components that can send the user back to log in.
 */
public interface ITimeoutController {
	
	/**
	 * Called when the user has to log in again
	 */
	public void requestNewLogin();

}
