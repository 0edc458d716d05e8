/*
 * Serializable request body that pairs a user part with a device part; the IPushApi methods send
 * it as the body of each push call.
 */
package com.lorvavo.lyreco.push.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {
	
	private static final long serialVersionUID = 628110675841023141L;
	
	private UserPushEntity user;
	private DevicePushEntity device;
	
	public UserPushEntity getUser() {
		return user;
	}
	
	public void setUser(UserPushEntity user) {
		this.user = user;
	}
	
	public DevicePushEntity getDevice() {
		return device;
	}
	
	public void setDevice(DevicePushEntity device) {
		this.device = device;
	}

}
