package com.lorvavo.lyreco.checkout.entity;

/**
 * Requisition number field of the order step, with its display flags.
 */
public class RequisitionNumberEntity {

	/**
	 * Requisition number.
	 */
	protected String requisitionNumber;

	/**
	 * Says whether the field is visible or not.
	 */
	protected boolean visible;

	/**
	 * Says whether the field is required or not.
	 */
	protected boolean required;

	public String getRequisitionNumber() {
		return requisitionNumber;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isRequired() {
		return required;
	}

}
