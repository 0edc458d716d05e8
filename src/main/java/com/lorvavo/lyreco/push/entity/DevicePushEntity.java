package com.lorvavo.lyreco.push.entity;

import java.io.Serializable;

/**
 * The device part of a push request: its instance-id token and its platform.
 */
public class DevicePushEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 8731554120967203345L;

	private String token;
	private String platform;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
