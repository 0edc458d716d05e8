package com.lorvavo.lyreco.shipto.entity;

/**
 * The bean property is "internalRef": the getter is isInternalRef() and the setter is
 * setInternalRef().
 */
public class ShipToListRequestEntity
{
	protected String accountNumber; 
	/**
	 * Sent as "true"/"false" text by getShipToList and ignored by getSubShipToList.
	 */
	protected boolean isInternalRef; 
		
	/**
	 * @return the accountNumber
	 */
	public String getAccountNumber() {
		return accountNumber;
	}

	/**
	 * @param accountNumber the accountNumber to set
	 */
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * @return the isInternalRef
	 */
	public boolean isInternalRef() {
		return isInternalRef;
	}

	/**
	 * @param isInternalRef the isInternalRef to set
	 */
	public void setInternalRef(boolean isInternalRef) {
		this.isInternalRef = isInternalRef;
	}

	
}
