/*
 * Response wrapper whose result is an AddToBasketResponseEntity, added to what
 * AbstractWsResponseEntity holds, plus a public substitution info code constant.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsAddToBasketResponseEntity extends AbstractWsResponseEntity {
	
	public static final String INFO_CODE_SUBSTITUTION = "INFO_431";
	
	protected AddToBasketResponseEntity result;

	public AddToBasketResponseEntity getResult() {
		return result;
	}

	public void setResult(AddToBasketResponseEntity result) {
		this.result = result;
	}
}
