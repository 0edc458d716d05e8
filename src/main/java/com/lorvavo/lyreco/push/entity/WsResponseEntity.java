/*
 * Push web-service reply: the fields shared through AbstractWsResponseEntity, plus an info flag
 * and three status code constants.
 */
package com.lorvavo.lyreco.push.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsResponseEntity extends AbstractWsResponseEntity {

	public static final String PUSH_INFO_102 = "INFO_102";
	public static final String PUSH_INFO_103 = "INFO_103";
	public static final String PUSH_INFO_104 = "ERR_104";
	
	private boolean info;

	public boolean isInfo() {
		return info;
	}

	public void setInfo(boolean info) {
		this.info = info;
	}

	
}
