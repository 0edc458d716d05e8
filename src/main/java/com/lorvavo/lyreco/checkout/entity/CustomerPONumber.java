package com.lorvavo.lyreco.checkout.entity;

/**
 * Customer purchase order number field of the order step, with its display flags.
 */
public class CustomerPONumber {

	/**
	 * Customer purchase order number.
	 */
	protected String customerPONumber;

	/**
	 * Says whether the field is visible or not.
	 */
	protected boolean visible;

	/**
	 * Says whether the field is required or not.
	 */
	protected boolean required;

	public String getCustomerPONumber() {
		return customerPONumber;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isRequired() {
		return required;
	}

}
