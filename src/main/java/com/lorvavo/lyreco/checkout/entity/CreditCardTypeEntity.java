package com.lorvavo.lyreco.checkout.entity;

/**
 * A payment card type the customer may enter.
 */
public class CreditCardTypeEntity {

	/**
	 * Type code, sent back when the type is chosen ("STD" is the invoice).
	 */
	protected String name;

	/**
	 * Text shown in the type list.
	 */
	protected String description;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

}
