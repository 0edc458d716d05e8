package com.lorvavo.lyreco.basket.entity;

import java.util.List;

/**
 * Result payload of the submit-basket call: the messages that keep the basket from being submitted.
 */
public class SubmitBasketResponseEntity {

	private List<String> errorMessages;
	private List<String> intervalQtyErrorMessages;

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public List<String> getIntervalQtyErrorMessages() {
		return intervalQtyErrorMessages;
	}
}
