package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

/**
 * Fields are public and also have getters and setters, so both paths read and write the same
 * values. The reduction and badge parameters are kept as raw text, not parsed. Being Serializable,
 * instances can travel in an Intent or Bundle, but only if every field type is serializable too.
 */
public class VistexPromoEntity implements Serializable {
	
	public String vistexPromoId;//Promotion id
	public String vistexPromoType ; //Promotion Type
	public String vistexPromoDescription;//Promotion description
	public String vistexPromoText;//Promotion text
	public String vistexPromoTacos;//Promotion Taco
	public String vistexShortPromoDescription;//Promotion short description
	public String vistexBadgeName ; //Promotion Badge
	public String vistexBadgeParms ; //Promotion Badge parameters
	public String vistexReduction ;//Price reduction of a promotion
	public String vistexPromoReinsurance;
	/**
	 * Booleans default to false when never set, so a missing value reads as "no benefit".
	 */
	public boolean benefitOnSameProduct;//to check if it exist benefit on the same resource
	public boolean anAdditionalGiftsPromotion; //To check if it exist benefit on the same resource with a specific gift

	
	/**
	 * @return the vistexPromoId
	 */
	public String getVistexPromoId() {
		return vistexPromoId;
	}

	/**
	 * @param vistexPromoId
	 *            the vistexPromoId to set
	 */
	public void setVistexPromoId(String vistexPromoId) {
		this.vistexPromoId = vistexPromoId;
	}

	
	/**
	 * @return the vistexPromoType
	 */
	public String getVistexPromoType() {
		return vistexPromoType;
	}

	/**
	 * @param vistexPromoType
	 *            the vistexPromoType to set
	 */
	public void setVistexPromoType(String vistexPromoType) {
		this.vistexPromoType = vistexPromoType;
	}

	
	/**
	 * @return the vistexPromoDescription
	 */
	public String getVistexPromoDescription() {
		return vistexPromoDescription;
	}

	/**
	 * @param vistexPromoDescription
	 *            the vistexPromoDescription to set
	 */
	public void setVistexPromoDescription(String vistexPromoDescription) {
		this.vistexPromoDescription = vistexPromoDescription;
	}

	
	/**
	 * @return the vistexPromoTacos
	 */
	public String getVistexPromoTacos() {
		return vistexPromoTacos;
	}

	/**
	 * @param vistexPromoTacos
	 *            the vistexPromoTacos to set
	 */
	public void setVistexPromoTacos(String vistexPromoTacos) {
		this.vistexPromoTacos = vistexPromoTacos;
	}

	/**
	 * @return the vistexShortPromoDescription
	 */
	public String getVistexShortPromoDescription() {
		return vistexShortPromoDescription;
	}

	/**
	 * @param vistexShortPromoDescription
	 *            the vistexShortPromoDescription to set
	 */
	public void setVistexShortPromoDescription(String vistexShortPromoDescription) {
		this.vistexShortPromoDescription = vistexShortPromoDescription;
	}

	/**
	 * @return the vistexBadgeName
	 */
	public String getVistexBadgeName() {
		return vistexBadgeName;
	}

	/**
	 * @param vistexBadgeName
	 *            the vistexBadgeName to set
	 */
	public void setVistexBadgeName(String vistexBadgeName) {
		this.vistexBadgeName = vistexBadgeName;
	}

	/**
	 * @return the vistexBadgeParms
	 */
	public String getVistexBadgeParms() {
		return vistexBadgeParms;
	}

	/**
	 * @param vistexBadgeParms
	 *            the vistexBadgeParms to set
	 */
	public void setVistexBadgeParms(String vistexBadgeParms) {
		this.vistexBadgeParms = vistexBadgeParms;
	}

		
	/**
	 * @return the vistexReduction
	 */
	public String getVistexReduction() {
		return vistexReduction;
	}

	/**
	 * @param vistexReduction
	 *            the vistexReduction to set
	 */
	public void setVistexReduction(String vistexReduction) {
		this.vistexReduction = vistexReduction;
	}

	public String getVistexPromoReinsurance() {
		return vistexPromoReinsurance;
	}

	public void setVistexPromoReinsurance(String vistexPromoReinsurance) {
		this.vistexPromoReinsurance = vistexPromoReinsurance;
	}

	/**
	 * @return the benefitOnSameProduct
	 */
	public boolean isBenefitOnSameProduct() {
		return benefitOnSameProduct;
	}

	/**
	 * @param benefitOnSameProduct
	 *            the benefitOnSameProduct to set
	 */
	public void setBenefitOnSameProduct(boolean benefitOnSameProduct) {
		this.benefitOnSameProduct = benefitOnSameProduct;
	}

	/**
	 * @return the anAdditionalGiftsPromotion
	 */
	public boolean isAnAdditionalGiftsPromotion() {
		return anAdditionalGiftsPromotion;
	}

	/**
	 * 
	 * @param anAdditionalGiftsPromotion the anAdditionalGiftsPromotion to set
	 */
	public void setAnAdditionalGiftsPromotion(
			boolean anAdditionalGiftsPromotion) {
		this.anAdditionalGiftsPromotion = anAdditionalGiftsPromotion;
	}

	public String getVistexPromoText() {
		return vistexPromoText;
	}

	public void setVistexPromoText(String vistexPromoText) {
		this.vistexPromoText = vistexPromoText;
	}
	
	

}
