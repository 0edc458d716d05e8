package com.lorvavo.lyreco.checkout.entity;

/**
 * A business cost center. In the duplicate order list, the same class carries the number of an
 * earlier order placed on that cost center.
 */
public class BusinessCostCenterEntity {

	/**
	 * Cost center number.
	 */
	protected String number;

	/**
	 * Cost center label, shown and sent back to the server.
	 */
	protected String label;

	/**
	 * Number of an earlier order with this cost center.
	 */
	protected String duplicateOrderNumber;

	public String getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}

	public String getDuplicateOrderNumber() {
		return duplicateOrderNumber;
	}

}
