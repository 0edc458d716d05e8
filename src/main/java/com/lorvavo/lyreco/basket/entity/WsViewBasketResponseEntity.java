/*
 * Response wrapper carrying the viewed BasketEntity as its result, alongside the
 * AbstractWsResponseEntity fields.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsViewBasketResponseEntity extends AbstractWsResponseEntity {
	
    protected BasketEntity result;

	public BasketEntity getResult() {
		return result;
	}

	public void setResult(BasketEntity result) {
		this.result = result;
	}
    
}
