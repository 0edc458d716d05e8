package com.lorvavo.lyreco.checkout.entity;

/**
 * Telephone number field of the shipping step.
 */
public class TelephoneNumberEntity {

	/**
	 * Telephone number.
	 */
	protected String telephoneNumber;

	/**
	 * Says whether the number is required or not.
	 */
	protected boolean required;

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public boolean isRequired() {
		return required;
	}

}
