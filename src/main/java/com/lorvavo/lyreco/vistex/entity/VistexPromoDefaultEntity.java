package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

/**
 * Fallback promotion display values. The fields are protected, so subclasses in this package can
 * read them without the getters.
 */
public class VistexPromoDefaultEntity implements Serializable {
	
	protected String badgeName ; //Promotion Badge
	protected String promoType ; //Promotion Type
	protected String urlPromoPictureDefault ; //default Promo picture
	
	
	/**
	 * @return the badgeName
	 */
	public String getBadgeName() {
		return badgeName;
	}
	/**
	 * @param badgeName the badgeName to set
	 */
	public void setBadgeName(String badgeName) {
		this.badgeName = badgeName;
	}
	/**
	 * @return the promoType
	 */
	public String getPromoType() {
		return promoType;
	}
	/**
	 * @param promoType the promoType to set
	 */
	public void setPromoType(String promoType) {
		this.promoType = promoType;
	}

	/**
	 * @return the urlPromoPictureDefault
	 */
	public String getUrlPromoPictureDefault() {
		return urlPromoPictureDefault;
	}
	/**
	 * @param urlPromoPictureDefault the urlPromoPictureDefault to set
	 */
	public void setUrlPromoPictureDefault(String urlPromoPictureDefault) {
		this.urlPromoPictureDefault = urlPromoPictureDefault;
	}
}
