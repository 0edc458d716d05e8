/*
 * Describes one reassurance item of a promotion: texts, gift count, product or picture to show, a
 * position, whether a gift choice applies and the selected quantity. Its fields are public and
 * also have accessors, so they can be read or set either way.
 */
package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

public class VistexPromoReinsuranceEntity implements Serializable {
	
	public String id;
	public String title;
	/**
	 * Primitive int, so it is 0 rather than null when no value was set; the same holds for
	 * selectedQty.
	 */
	public int nbrGift;
	public String contentTermsAndConditions;
	public String description;
	public ProductToDisplayEntity productToDisplay;
	public String pictureToDisplay;
	/**
	 * The position is held as a String, not as a number.
	 */
	public String position;
	/**
	 * Primitive boolean, so it is false when unset.
	 */
	public boolean withGiftChoice;
	public int selectedQty;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNbrGift() {
		return  nbrGift;
	}
	public void setNbrGift(int nbrGift) {
		this.nbrGift = nbrGift;
	}
	public int getSelectedQty() {
		return  selectedQty;
	}
	public void setSelectedQty(int selectedQty) {
		this.selectedQty = selectedQty;
	}
	/**
	 * @return the contentTermsAndConditions
	 */
	public String getContentTermsAndConditions() {
		return contentTermsAndConditions;
	}
	/**
	 * @param contentTermsAndConditions the contentTermsAndConditions to set
	 */
	public void setContentTermsAndConditions(String contentTermsAndConditions) {
		this.contentTermsAndConditions = contentTermsAndConditions;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ProductToDisplayEntity getProductToDisplay() {
		return productToDisplay;
	}
	public void setProductToDisplay(ProductToDisplayEntity productToDisplay) {
		this.productToDisplay = productToDisplay;
	}
	public String getPictureToDisplay() {
		return pictureToDisplay;
	}
	public void setPictureToDisplay(String pictureToDisplay) {
		this.pictureToDisplay = pictureToDisplay;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public boolean isWithGiftChoice() {
		return withGiftChoice;
	}
	public void setWithGiftChoice(boolean withGiftChoice) {
		this.withGiftChoice = withGiftChoice;
	}
}
