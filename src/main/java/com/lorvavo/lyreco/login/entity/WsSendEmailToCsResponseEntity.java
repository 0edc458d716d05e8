/*
 * Adds a returnCode string to AbstractWsResponseEntity. The field is public, so code can read or
 * write it directly as well as through its getter and setter.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsSendEmailToCsResponseEntity extends AbstractWsResponseEntity {

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String returnCode;

}
