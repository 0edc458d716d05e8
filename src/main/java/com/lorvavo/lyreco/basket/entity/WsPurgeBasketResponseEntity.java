/*
 * Response wrapper carrying a whole BasketEntity as its result, on top of the
 * AbstractWsResponseEntity fields.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsPurgeBasketResponseEntity extends AbstractWsResponseEntity {

	protected BasketEntity result;

	public BasketEntity getResult() {
		return result;
	}

	public void setResult(BasketEntity result) {
		this.result = result;
	}
}
