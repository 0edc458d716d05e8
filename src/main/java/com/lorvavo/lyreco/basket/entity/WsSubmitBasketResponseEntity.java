/*
 * Response wrapper whose result is a SubmitBasketResponseEntity held privately, so subclasses
 * reach it only through the accessors; it also exposes a lock error code constant.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsSubmitBasketResponseEntity extends AbstractWsResponseEntity {
	
	public static final String LOCK_MESSAGE_ERROR_CODE = "ERR_441";
	
	private SubmitBasketResponseEntity result;

	public SubmitBasketResponseEntity getResult() {
		return result;
	}

	public void setResult(SubmitBasketResponseEntity result) {
		this.result = result;
	}
}
