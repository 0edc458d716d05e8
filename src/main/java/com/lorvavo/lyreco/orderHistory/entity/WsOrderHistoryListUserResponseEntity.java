/*
 * Wraps an order-history list result in the shared response base and names one code string for
 * comparing response codes.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderHistoryListUserResponseEntity extends
		AbstractWsResponseEntity {

	public static final String INFO_CODE_NO_ORDER_HISTORY = "ERR_600";

	protected OrderHistoryListUserResultEntity result;

	public OrderHistoryListUserResultEntity getResult() {
		return result;
	}

	public void setResult(OrderHistoryListUserResultEntity result) {
		this.result = result;
	}

}
