/*
 * Holds a typed reply whose payload is a CategoriesListEntity. It also publishes one info code and
 * one error code as public string constants.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;
import com.lorvavo.lyreco.shipto.entity.CategoriesListEntity;

public class WsChooseShippingBasketResponseEntity extends AbstractWsResponseEntity {

	/**
	 * Kept as public constants so code outside this class can compare against exactly these
	 * strings.
	 */
	public static final String BASKET_IMPACT_INFO_CODE = "INFO_131";
	public static final String BASKET_ERROR_CODE = "ERR_131";

	protected CategoriesListEntity result;

	public CategoriesListEntity getResult() {
		return result;
	}

	public void setResult(CategoriesListEntity result) {
		this.result = result;
	}

}
