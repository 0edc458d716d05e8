/*
 * Pairs two strings about a delivery date, an information text and a message; both start as null
 * and are stored exactly as given, with no parsing or checks.
 */
package com.lorvavo.lyreco.checkout.entity;

public class DeliveryDateEntity {
	protected String deliveryDateInformation;
	protected String deliveryMessage;

	public String getDeliveryDateInformation() {
		return deliveryDateInformation;
	}

	public void setDeliveryDateInformation(String deliveryDateInformation) {
		this.deliveryDateInformation = deliveryDateInformation;
	}

	public String getDeliveryMessage() {
		return deliveryMessage;
	}

	public void setDeliveryMessage(String deliveryMessage) {
		this.deliveryMessage = deliveryMessage;
	}

}
