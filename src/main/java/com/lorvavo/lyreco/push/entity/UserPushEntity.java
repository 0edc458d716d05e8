package com.lorvavo.lyreco.push.entity;

import java.io.Serializable;

/**
 * The user part of a push request: the login the notifications are meant for.
 */
public class UserPushEntity implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 4123087765134028914L;

	private String login;

	public void setLogin(String login) {
		this.login = login;
	}

}
