package com.lorvavo.lyreco.checkout.entity;

/**
 * Values of the shipping step sent back to the server. Every String is null until set, and both
 * booleans are false. name2 is never set by the shipping step, so it goes out as null.
 */
public class ChangeInformationStepShippingRequestEntity {
	/**
	 * Formatted delivery date, as the server gave it.
	 */
	protected String deliveryDate;
	protected String idContactPerson;
	protected String name1;
	protected String name2;
	protected String name3;
	protected String name4;
	protected String street;
	protected String telephoneNumber;
	protected String town;
	protected String zipCode;
	/**
	 * True once the user has confirmed a risky delivery day.
	 */
	protected boolean bypassRiskyDay;
	protected boolean goBack;

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getIdContactPerson() {
		return idContactPerson;
	}

	public void setIdContactPerson(String idContactPerson) {
		this.idContactPerson = idContactPerson;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName2() {
		return name2;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public String getName4() {
		return name4;
	}

	public void setName4(String name4) {
		this.name4 = name4;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTelephoneNumber() {
		return telephoneNumber;
	}

	public void setTelephoneNumber(String telephoneNumber) {
		this.telephoneNumber = telephoneNumber;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isBypassRiskyDay() {
		return bypassRiskyDay;
	}

	public void setBypassRiskyDay(boolean bypassRiskyDay) {
		this.bypassRiskyDay = bypassRiskyDay;
	}

	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}

}
