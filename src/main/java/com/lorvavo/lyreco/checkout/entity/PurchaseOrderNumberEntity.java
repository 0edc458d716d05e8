package com.lorvavo.lyreco.checkout.entity;

/**
 * Purchase order number field of the order step, with its display and edit flags.
 */
public class PurchaseOrderNumberEntity {

	/**
	 * Purchase order number.
	 */
	protected String purchaseOrderNumber;

	/**
	 * Says whether the field is visible or not.
	 */
	protected boolean visible;

	/**
	 * Says whether the field is required or not.
	 */
	protected boolean required;

	/**
	 * Says whether the user may change the number.
	 */
	protected boolean editable;

	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isRequired() {
		return required;
	}

	public boolean isEditable() {
		return editable;
	}

}
