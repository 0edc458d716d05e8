/*
 * Wraps an order detail result in the shared response base and defines one named error code string
 * for comparing response codes.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderHistoryDetailResponseEntity extends
		AbstractWsResponseEntity {

	public static final String ERROR_CODE_NO_DETAIL = "ERROR_311";

	protected OrderHistoryDetailResultEntity result;

	public OrderHistoryDetailResultEntity getResult() {
		return result;
	}

	public void setResult(OrderHistoryDetailResultEntity result) {
		this.result = result;
	}

}
