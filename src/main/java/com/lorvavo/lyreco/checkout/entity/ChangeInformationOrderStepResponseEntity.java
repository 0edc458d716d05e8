/*
 * Carries a preformatted order total string and an int basket item count as two independent plain
 * fields; nothing here derives the string from a number, and the count reads 0 until its setter
 * runs.
 */
package com.lorvavo.lyreco.checkout.entity;

public class ChangeInformationOrderStepResponseEntity {
	protected String formattedTotalPriceOrder;
	protected int nbShoppingBasketItem;

	public String getFormattedTotalPriceOrder() {
		return formattedTotalPriceOrder;
	}

	public void setFormattedTotalPriceOrder(String formattedTotalPriceOrder) {
		this.formattedTotalPriceOrder = formattedTotalPriceOrder;
	}

	public int getNbShoppingBasketItem() {
		return nbShoppingBasketItem;
	}

	public void setNbShoppingBasketItem(int nbShoppingBasketItem) {
		this.nbShoppingBasketItem = nbShoppingBasketItem;
	}

}
