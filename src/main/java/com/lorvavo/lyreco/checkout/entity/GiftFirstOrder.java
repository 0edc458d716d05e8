package com.lorvavo.lyreco.checkout.entity;

/**
 * Gift offered with the first order.
 */
public class GiftFirstOrder {

	/**
	 * Message describing the gift.
	 */
	protected String giftMessage;

	public String getGiftMessage() {
		return giftMessage;
	}

}
