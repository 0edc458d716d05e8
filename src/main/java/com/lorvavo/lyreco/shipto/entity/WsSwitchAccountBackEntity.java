/*
 * Response type whose result is a LoginResultEntity; ShipToService.switchAccountBack returns it
 * from the API and SwitchAccountBackAsyncTask wraps it.
 */
package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;

public class WsSwitchAccountBackEntity extends AbstractWsResponseEntity {
	protected LoginResultEntity result;

	public LoginResultEntity getResult() {
		return result;
	}

	public void setResult(LoginResultEntity result) {
		this.result = result;
	}
}
