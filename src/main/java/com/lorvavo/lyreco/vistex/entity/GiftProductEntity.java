package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

/**
 * One product of a gift choice block, with the quantity the user selected of it.
 */
public class GiftProductEntity implements Serializable {

	private Integer uniqueId;
	private String productDescription;
	private String pictureUrl;
	private Integer intervalQuantity;
	private Integer selectedQuantity;

	public Integer getUniqueId() {
		return uniqueId;
	}
	public String getProductDescription() {
		return productDescription;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public Integer getIntervalQuantity() {
		return intervalQuantity;
	}
	public Integer getSelectedQuantity() {
		return selectedQuantity;
	}
	public void setSelectedQuantity(Integer selectedQuantity) {
		this.selectedQuantity = selectedQuantity;
	}
}
