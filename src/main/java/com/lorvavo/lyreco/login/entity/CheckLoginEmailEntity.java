package com.lorvavo.lyreco.login.entity;

/**
 * Query of the password recovery check: language code, honeypot flag, login, e-mail and the
 * recovery id that ties the attempts together.
 */
public class CheckLoginEmailEntity {

	protected String lc;
	protected boolean honeyConfirm;
	protected String login;
	protected String email;
	protected String uuid;

	public String getLc() {
		return lc;
	}

	public void setLc(String lc) {
		this.lc = lc;
	}

	public boolean isHoneyConfirm() {
		return honeyConfirm;
	}

	public void setHoneyConfirm(boolean honeyConfirm) {
		this.honeyConfirm = honeyConfirm;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
