/*
 * Holds the serializable login result: identity and session values (login, token, sessionId,
 * email, contact), account data (address, categories, currency code), basket state and a set of
 * display flags. A WsLoginResponseEntity carries it as its result. Almost every member is a plain
 * getter or setter pair. setEmptyBasket is the one method that writes several fields at once, to
 * put the basket figures into a consistent empty state.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;

import java.io.Serializable;

public class LoginResultEntity implements Serializable {

	/**
	 * Kept at 1L, so Java serialization treats older and newer forms of this class as compatible;
	 * any field that is added or renamed then restores as its default.
	 */
	private static final long serialVersionUID = 1L;

	protected String type;
	protected String login;
	protected String ecom;
	protected String token;
	protected String sessionId;
	protected String specialNotice;
	protected String codeDevise;
	protected AddressEntity address;
	/**
	 * Stores the caller's array reference as is, so later changes to the array's elements show
	 * through getCategories.
	 */
	protected CategorieEntity[] categories;
	// Basket informations
	protected Long idBasket;
	/**
	 * Boxed, so it is null until it is set; setEmptyBasket sets it to 0.0f.
	 */
	protected Float totalPriceOrder;

	protected int nbPendingOrder;

	protected String contact;
	protected String urlServices;

	protected boolean addToSB;

	protected int nbShoppingBasketItem;

	protected boolean coreListFilter, hidePrice;

	protected String messageInfo;
	protected String email;
	/**
	 * A display string that is kept separate from totalPriceOrder and never computed from it here.
	 * Only setEmptyBasket writes both together; code that calls setTotalPriceOrder alone must also
	 * update this string.
	 */
	protected String formattedTotalPriceOrder;
	protected String typeOrder;
	protected boolean navarra;

	protected boolean canCreateSharedList;
	/**
	 * The accessors keep the m prefix as written: ismUseNewPasswordPolicy and
	 * setmUseNewPasswordPolicy. Renaming the field also changes which serialized value it restores
	 * from.
	 */
	protected boolean mUseNewPasswordPolicy;

	public boolean ismUseNewPasswordPolicy() {
		return mUseNewPasswordPolicy;
	}

	public void setmUseNewPasswordPolicy(boolean mUseNewPasswordPolicy) {
		this.mUseNewPasswordPolicy = mUseNewPasswordPolicy;
	}

	public boolean isCanCreateSharedList() {
		return canCreateSharedList;
	}

	public void setCanCreateSharedList(boolean canCreateSharedList) {
		this.canCreateSharedList = canCreateSharedList;
	}

	public String getTypeOrder() {
		return typeOrder;
	}

	public void setTypeOrder(String typeOrder) {
		this.typeOrder = typeOrder;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getEcom() {
		return ecom;
	}

	public void setEcom(String ecom) {
		this.ecom = ecom;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSpecialNotice() {
		return specialNotice;
	}

	public void setSpecialNotice(String specialNotice) {
		this.specialNotice = specialNotice;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getUrlServices() {
		return urlServices;
	}

	public void setUrlServices(String urlServices) {
		this.urlServices = urlServices;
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

	public Float getTotalPriceOrder() {
		return totalPriceOrder;
	}

	public void setTotalPriceOrder(Float totalPriceOrder) {
		this.totalPriceOrder = totalPriceOrder;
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

	public String getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(String messageInfo) {
		this.messageInfo = messageInfo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Clears only the basket figures: nbShoppingBasketItem becomes 0 and totalPriceOrder becomes
	 * 0.0f, and the caller's already formatted text is stored as is, even if it is null. idBasket
	 * and nbPendingOrder keep their values. For example, a basket of 3 items totalling 12.5f reads
	 * 0 items, 0.0f and the given text after the call.
	 */
	public void setEmptyBasket(String formattedTotalPriceOrder) {
		this.nbShoppingBasketItem = 0;
		this.totalPriceOrder = 0.0f;
		this.formattedTotalPriceOrder = formattedTotalPriceOrder;
	}

	public String getFormattedTotalPriceOrder() {
		return formattedTotalPriceOrder;
	}

	public void setFormattedTotalPriceOrder(String formattedTotalPriceOrder) {
		this.formattedTotalPriceOrder = formattedTotalPriceOrder;
	}

	public boolean isNavarra() {
		return navarra;
	}

	public void setNavarra(boolean navarra) {
		this.navarra = navarra;
	}

	/**
	 * Declared after the accessors above, which has no effect on behaviour; it defaults to false.
	 */
	protected boolean showOrderHistory;

	public boolean isShowOrderHistory() {
		return showOrderHistory;
	}

	public void setShowOrderHistory(boolean showOrderHistory) {
		this.showOrderHistory = showOrderHistory;
	}

}
