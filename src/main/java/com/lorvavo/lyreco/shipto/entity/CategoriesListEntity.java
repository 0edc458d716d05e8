package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;

/**
 * Result of choosing a ship-to: the catalogue categories plus basket totals and UI flags.
 * ShipToService caches the categories as the current catalogue after a successful choice.
 */
public class CategoriesListEntity
{
	/**
	 * The getter hands out this same array, so changes made by a caller are seen by every other
	 * holder.
	 */
	protected CategorieEntity[] categories;
	protected float totalOrderAmount;
	protected long idBasket;
	/**
	 * Display text kept apart from totalOrderAmount, so the two can disagree if only one is set.
	 */
	protected String formattedTotalPriceOrder;
	protected boolean addToSB;
    protected int nbShoppingBasketItem;
    protected boolean redirectToDisplayPopInEvaluate;
    protected boolean redirectToCheckDeals;
    /**
     * A single string, not a list; null when nothing was set.
     */
    protected String errors;

	/**
	 * Gets the value of the categories property.
	 *
	 * @return
	 *     possible object is
	 *     {@link CategorieEntity}[]
	 *
	 */
	public CategorieEntity[] getCategories() {
		return categories;
	}

	/**
	 * Sets the value of the categories property.
	 *
	 * @param categories
	 *     allowed object is
	 *     {@link CategorieEntity}[]
	 *     
	 */
	public void setCategories(CategorieEntity[] categories) {
		this.categories = categories;
	}

	public int getNbShoppingBasketItem() {
		return nbShoppingBasketItem;
	}

	public void setNbShoppingBasketItem(int nbShoppingBasketItem) {
		this.nbShoppingBasketItem = nbShoppingBasketItem;
	}

	public float getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(float totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public long getIdBasket() {
		return idBasket;
	}

	public void setIdBasket(long idBasket) {
		this.idBasket = idBasket;
	}

	public String getFormattedTotalPriceOrder() {
		return formattedTotalPriceOrder;
	}

	public void setFormattedTotalPriceOrder(String formattedTotalPriceOrder) {
		this.formattedTotalPriceOrder = formattedTotalPriceOrder;
	}

	public boolean isAddToSB() {
		return addToSB;
	}

	public void setAddToSB(boolean addToSB) {
		this.addToSB = addToSB;
	}

	/**
	 * @return the redirectToDisplayPopInEvaluate
	 */
	public boolean isRedirectToDisplayPopInEvaluate() {
		return redirectToDisplayPopInEvaluate;
	}

	/**
	 * @param redirectToDisplayPopInEvaluate the redirectToDisplayPopInEvaluate to set
	 */
	public void setRedirectToDisplayPopInEvaluate(
			boolean redirectToDisplayPopInEvaluate) {
		this.redirectToDisplayPopInEvaluate = redirectToDisplayPopInEvaluate;
	}

	/**
	 * @return the redirectToCheckDeals
	 */
	public boolean isRedirectToCheckDeals() {
		return redirectToCheckDeals;
	}

	/**
	 * @param redirectToCheckDeals the redirectToCheckDeals to set
	 */
	public void setRedirectToCheckDeals(boolean redirectToCheckDeals) {
		this.redirectToCheckDeals = redirectToCheckDeals;
	}

	/**
	 * @return the errors
	 */
	public String getErrors() {
		return errors;
	}

	/**
	 * @param errors the errors to set
	 */
	public void setErrors(String errors) {
		this.errors = errors;
	}
}
