/*
 * Names a basket line to remove by product code and line id; either may be null, since nothing
 * checks them.
 */
package com.lorvavo.lyreco.basket.entity;

public class RemoveFromBasketRequestEntity {
    
    protected String productCode;
    protected Long idLigne;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String producCode) {
		this.productCode = producCode;
	}

	public Long getIdLigne() {
		return idLigne;
	}

	public void setIdLigne(Long idLigne) {
		this.idLigne = idLigne;
	}
}
