/*
 * One gift-choice block of a promotion: identifiers, descriptive texts, how many gifts may be
 * chosen and the products offered. GiftProductAdapter takes its uniqueId and selectableQuantity
 * when constructed.
 */
package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

public class GiftsChoiceBlocksEntity implements Serializable {

	/**
	 * Sent by GiftProductAdapter as the block id with every submitted gift quantity.
	 */
	private Integer uniqueId;
	private String promotionId;
	private String promoDescription;
	private String termsAndConditions;
	/**
	 * Read by GiftProductAdapter as the maximum; once the total selected reaches it, plus is
	 * disabled on every row.
	 */
	private Integer selectableQuantity;
	private GiftProductEntity[] products;

	
	public Integer getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(Integer uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	public String getPromoDescription() {
		return promoDescription;
	}
	public void setPromoDescription(String promoDescription) {
		this.promoDescription = promoDescription;
	}
	public String getTermsAndConditions() {
		return termsAndConditions;
	}
	public void setTermsAndConditions(String termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}
	public Integer getSelectableQuantity() {
		return selectableQuantity;
	}
	public void setSelectableQuantity(Integer selectableQuantity) {
		this.selectableQuantity = selectableQuantity;
	}

	
	public GiftProductEntity[] getProducts() {
		return products;
	}
	public void setProducts(GiftProductEntity[] products) {
		this.products = products;
	}
}
