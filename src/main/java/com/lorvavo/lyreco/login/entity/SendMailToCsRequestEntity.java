package com.lorvavo.lyreco.login.entity;

/**
 * Query of the mail to customer service: the fields of the recovery check plus the identity the
 * user typed in.
 */
public class SendMailToCsRequestEntity extends CheckLoginEmailEntity {

	protected String userFirstName;
	protected String userLastName;
	protected String userPhoneNumber;
	protected int userAccountNumber;

	public String getUserFirstName() {
		return userFirstName;
	}

	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}

	public String getUserLastName() {
		return userLastName;
	}

	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}

	public String getUserPhoneNumber() {
		return userPhoneNumber;
	}

	public void setUserPhoneNumber(String userPhoneNumber) {
		this.userPhoneNumber = userPhoneNumber;
	}

	public int getUserAccountNumber() {
		return userAccountNumber;
	}

	public void setUserAccountNumber(int userAccountNumber) {
		this.userAccountNumber = userAccountNumber;
	}
}
