/*
 * Holds account and basket state for a session: currency code, address, categories, basket id and
 * total, pending and basket item counts, and display flags. Every field here has a field of the
 * same name and type in LoginResultEntity, but nothing here copies between them. Unlike
 * LoginResultEntity and AddressEntity, this class does not implement Serializable.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;

public class LoginEntity {

	protected String codeDevise;
	protected AddressEntity address;
	protected CategorieEntity[] categories;
	// Basket informations
	protected Long idBasket;
	/**
	 * idBasket and totalPriceOrder are boxed, so they stay null until set. Unboxing either one
	 * while it is still null throws a NullPointerException. The int counters below start at 0
	 * instead.
	 */
	protected Float totalPriceOrder;

	protected int nbPendingOrder;
	protected boolean addToSB;
	protected int nbShoppingBasketItem;
	/**
	 * Both flags come from one declaration and start as false until a setter runs.
	 */
	protected boolean coreListFilter, hidePrice;

	protected String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isHidePrice() {
		return hidePrice;
	}

	public void setHidePrice(boolean hidePrice) {
		this.hidePrice = hidePrice;
	}

	public boolean isCoreListFilter() {
		return coreListFilter;
	}

	public void setCoreListFilter(boolean coreListFilter) {
		this.coreListFilter = coreListFilter;
	}

	public int getNbShoppingBasketItem() {
		return nbShoppingBasketItem;
	}

	public void setNbShoppingBasketItem(int nbShoppingBasketItem) {
		this.nbShoppingBasketItem = nbShoppingBasketItem;
	}

	public boolean isAddToSB() {
		return addToSB;
	}

	public void setAddToSB(boolean addToSB) {
		this.addToSB = addToSB;
	}

	public int getNbPendingOrder() {
		return nbPendingOrder;
	}

	public void setNbPendingOrder(int nbPendingOrder) {
		this.nbPendingOrder = nbPendingOrder;
	}

	public String getCodeDevise() {
		return codeDevise;
	}

	public void setCodeDevise(String codeDevise) {
		this.codeDevise = codeDevise;
	}

	public Long getIdBasket() {
		return idBasket;
	}

	public void setIdBasket(Long idBasket) {
		this.idBasket = idBasket;
	}

	public Float getTotalPriceOrder() {
		return totalPriceOrder;
	}

	public void setTotalPriceOrder(Float totalPriceOrder) {
		this.totalPriceOrder = totalPriceOrder;
	}

	public AddressEntity getAddress() {
		return address;
	}

	public void setAddress(AddressEntity address) {
		this.address = address;
	}

	public CategorieEntity[] getCategories() {
		return categories;
	}

	public void setCategories(CategorieEntity[] categories) {
		this.categories = categories;
	}

}
