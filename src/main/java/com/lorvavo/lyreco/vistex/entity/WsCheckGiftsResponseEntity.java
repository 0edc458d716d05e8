/*
 * Web-service response whose result carries the gift-choice blocks, next to the fields
 * AbstractWsResponseEntity supplies.
 */
package com.lorvavo.lyreco.vistex.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsCheckGiftsResponseEntity extends AbstractWsResponseEntity {


	protected CheckGiftsResponseEntity result;

	public CheckGiftsResponseEntity getResult() {
		return result;
	}

	public void setResult(CheckGiftsResponseEntity result) {
		this.result = result;
	}
}
