/*
 * Holds an array of DateLivrableEntity values, stored and returned by reference with no copy made.
 */
package com.lorvavo.lyreco.checkout.entity;

public class CalendarDeliveryEntity {
	protected DateLivrableEntity[] datesLivrable;

	public DateLivrableEntity[] getDatesLivrable() {
		return datesLivrable;
	}

	public void setDatesLivrable(DateLivrableEntity[] datesLivrable) {
		this.datesLivrable = datesLivrable;
	}

	
}
