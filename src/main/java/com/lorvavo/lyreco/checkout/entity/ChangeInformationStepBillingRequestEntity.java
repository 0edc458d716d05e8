package com.lorvavo.lyreco.checkout.entity;

/**
 * Values of the billing step sent back to the server. Every String is null until set, and both
 * booleans are false.
 */
public class ChangeInformationStepBillingRequestEntity {
	/**
	 * Typed text or label of the chosen cost center.
	 */
	protected String businessCostCenter;
	protected String cardNumber;
	/**
	 * Name of the chosen card type.
	 */
	protected String cardType;
	/**
	 * "month/year" as chosen in the two lists.
	 */
	protected String expirationDate;
	/**
	 * Id of the chosen saved card.
	 */
	protected String idCard;
	protected boolean acceptTermsAndConditions;
	protected boolean goBack;

	public String getBusinessCostCenter() {
		return businessCostCenter;
	}

	public void setBusinessCostCenter(String businessCostCenter) {
		this.businessCostCenter = businessCostCenter;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public boolean isAcceptTermsAndConditions() {
		return acceptTermsAndConditions;
	}

	public void setAcceptTermsAndConditions(boolean acceptTermsAndConditions) {
		this.acceptTermsAndConditions = acceptTermsAndConditions;
	}

	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}

}
