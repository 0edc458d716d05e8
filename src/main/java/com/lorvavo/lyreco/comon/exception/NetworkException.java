/*
 * A checked exception for network failures. The four-argument form also keeps an error type, a
 * numeric code and a Context, which the class does not expose.
 */
package com.lorvavo.lyreco.comon.exception;

import android.content.Context;

public class NetworkException extends Exception {
	
	
	private static final long serialVersionUID = 1L;
	private String mErrorType;
	/**
	 * Stays 0 when only the message constructor is used.
	 */
	private int mErrorCode = 0;
	private Context mContext;

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}    	

	public NetworkException(String message, String errorType, int errorCode, Context context) {
	   super(message);
	   this.mErrorType = errorType;
	   this.mErrorCode = errorCode;
	   this.mContext = context;
	}
    
}
