package com.lorvavo.lyreco.checkout.entity;

/**
 * A credit card saved for the customer.
 */
public class CreditCardEntity {

	/**
	 * Card id, sent back when the card is chosen.
	 */
	protected String idCard;

	/**
	 * Text shown in the card list.
	 */
	protected String description;

	public String getIdCard() {
		return idCard;
	}

	public String getDescription() {
		return description;
	}

}
