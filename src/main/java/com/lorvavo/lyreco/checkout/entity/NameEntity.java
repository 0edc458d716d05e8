package com.lorvavo.lyreco.checkout.entity;

/**
 * Contact name field of the order step. It has no visible flag: the field is always shown.
 */
public class NameEntity {

	/**
	 * Contact name.
	 */
	protected String name;

	/**
	 * Says whether the name is required or not.
	 */
	protected boolean required;

	public String getName() {
		return name;
	}

	public boolean isRequired() {
		return required;
	}

}
