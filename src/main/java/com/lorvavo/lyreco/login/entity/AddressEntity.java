/*
 * Holds one serializable address: four name lines, street, zip code, town, account number and
 * telx1, each with a matching getter and setter and no validation. Five of the name and location
 * fields also have a boolean editable flag. The listAddress array holds further AddressEntity
 * objects, so addresses can nest into a tree of any depth. Whoever fills the object sets soldTo
 * and hasChild; nothing here derives them from the other fields.
 */
package com.lorvavo.lyreco.login.entity;

import java.io.Serializable;

public class AddressEntity implements Serializable {

	/**
	 * Fixed at 1L, so Java serialization keeps reading older streams; a renamed or retyped field
	 * then silently restores as its default value.
	 */
	private static final long serialVersionUID = 1L;

	protected String name1;
	protected String name2;
	protected String name3;
	protected String name4;
	protected String street;
	protected String zipCode;
	protected String town;
	protected String accountNumber;
	protected String telx1;
	/**
	 * Child addresses of the same type, null until set; the setter stores the caller's array
	 * reference and the getter returns it, so changes to the array's elements are seen by both
	 * sides.
	 */
	protected AddressEntity[] listAddress;
	protected boolean soldTo;
	/**
	 * hasChild is a plain flag: nothing keeps it in step with listAddress, so it can be true while
	 * listAddress is null or empty.
	 */
	protected boolean hasChild;

	/**
	 * Editable flags default to false. Only name1 to name4, street, town and zipCode have one;
	 * accountNumber and telx1 have none.
	 */
	protected boolean name1Editable;
	protected boolean name2Editable;
	protected boolean name3Editable;
	protected boolean name4Editable;
	protected boolean streetEditable;
	protected boolean townEditable;
	protected boolean zipCodeEditable;

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getTelx1() {
		return telx1;
	}

	public void setTelx1(String telx1) {
		this.telx1 = telx1;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public String getName3() {
		return name3;
	}

	public void setName3(String name3) {
		this.name3 = name3;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public boolean isSoldTo() {
		return soldTo;
	}

	public void setSoldTo(boolean soldTo) {
		this.soldTo = soldTo;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getName4() {
		return name4;
	}

	public void setName4(String name4) {
		this.name4 = name4;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public AddressEntity[] getListAddress() {
		return listAddress;
	}

	public void setListAddress(AddressEntity[] listAddress) {
		this.listAddress = listAddress;
	}

	public boolean isName1Editable() {
		return name1Editable;
	}

	public void setName1Editable(boolean name1Editable) {
		this.name1Editable = name1Editable;
	}

	public boolean isName2Editable() {
		return name2Editable;
	}

	public void setName2Editable(boolean name2Editable) {
		this.name2Editable = name2Editable;
	}

	public boolean isName3Editable() {
		return name3Editable;
	}

	public void setName3Editable(boolean name3Editable) {
		this.name3Editable = name3Editable;
	}

	public boolean isName4Editable() {
		return name4Editable;
	}

	public void setName4Editable(boolean name4Editable) {
		this.name4Editable = name4Editable;
	}

	public boolean isStreetEditable() {
		return streetEditable;
	}

	public void setStreetEditable(boolean streetEditable) {
		this.streetEditable = streetEditable;
	}

	public boolean isTownEditable() {
		return townEditable;
	}

	public void setTownEditable(boolean townEditable) {
		this.townEditable = townEditable;
	}

	public boolean isZipCodeEditable() {
		return zipCodeEditable;
	}

	public void setZipCodeEditable(boolean zipCodeEditable) {
		this.zipCodeEditable = zipCodeEditable;
	}

}
