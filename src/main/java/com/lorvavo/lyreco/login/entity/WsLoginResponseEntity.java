/*
 * Holds a typed login reply whose payload is a LoginResultEntity. It publishes three error codes
 * (authentication, expired password, forced login) and two info codes (order block, dunning level)
 * as public constants.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsLoginResponseEntity extends AbstractWsResponseEntity {

	public static final String AUTHENTIFICATION_ERROR_CODE = "ERR_101";
	public static final String EXPIRED_PASSWORD_ERROR_CODE = "ERR_102";

	public static final String FORCE_LOGIN_ERROR_CODE = "ERR_104";
	public static final String INFO_CODE_ORDER_BLOCK = "INFO_102";
	public static final String INFO_CODE_DUNNING_LEVEL = "INFO_103";

	protected LoginResultEntity result;

	public LoginResultEntity getResult() {
		return result;
	}

	public void setResult(LoginResultEntity result) {
		this.result = result;
	}

}
