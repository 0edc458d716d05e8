package com.lorvavo.lyreco.checkout.entity;

/**
 * A date on which the order can be delivered.
 */
public class DateLivrableEntity {

	/**
	 * The date as shown to the user, and sent back as is when chosen.
	 */
	protected String formattedDate;

	/**
	 * The same date in milliseconds since the epoch.
	 */
	protected long timestamp;

	public String getFormattedDate() {
		return formattedDate;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
