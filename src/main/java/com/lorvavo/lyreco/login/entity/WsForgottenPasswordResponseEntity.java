package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Reply of the password recovery check. returnCode is RETRY, OLE, FAILED or OK and text is the
 * message shown to the user.
 */
public class WsForgottenPasswordResponseEntity extends AbstractWsResponseEntity {

	protected String returnCode;
	protected String text;

	public String getReturnCode() {
		return returnCode;
	}

	public String getText() {
		return text;
	}
}
