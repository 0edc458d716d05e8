package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS get calendar delivery response.
 */
public class WsGetCalendarDeliveryResponseEntity extends AbstractWsResponseEntity {

	/** Error return when the calendar does not exist. */
	public static final String NO_CALENDAR_ERROR_CODE = "ERR_441";

	/** The result entity. */
	protected CalendarDeliveryEntity result;

	/**
	 * @return result.
	 */
	public CalendarDeliveryEntity getResult() {
		// ERR_441 means a missing calendar only in this response; other responses in this package
		// reuse the same value.
		return result;
	}

	/**
	 * Setter result.
	 * 
	 * @param result
	 *            result to set.
	 */
	public void setResult(CalendarDeliveryEntity result) {
		this.result = result;
	}
}
