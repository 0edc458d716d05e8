/*
 * Holds the order-information values sent for a checkout step: order reference strings, a contact
 * name, email addresses, chosen email languages, a validator email and two flags. Every field is
 * set and read through its own accessor with no validation or derivation, so null strings and
 * lists pass through unchanged. Its field names mirror InformationStepOrderEntity, but here each
 * value is a plain String, boolean or list rather than a dedicated entity type.
 */
package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;

import java.util.List;

public class ChangeInformationStepOrderRequestEntity {
	protected boolean specialProduct;
	protected String purchaseOrderNumber;
	protected String customerPONumber;
	protected String lineNote;
	protected String bpo;
	protected String requisitionNumber;
	protected String contactName;
	/**
	 * The list is stored and returned by reference, so changes a caller makes to it after
	 * setEmailList show through getEmailList.
	 */
	protected List<String> emailList;
	protected String userEmail;
	protected List<EmailLanguageEntity> languageEmailChooseList;
	protected String validatorEmail;
	/**
	 * Defaults to false; like specialProduct it is a primitive, so an unset value cannot be told
	 * apart from an explicit false.
	 */
	protected boolean goBack;

	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
	}

	public String getValidatorEmail() {
		return validatorEmail;
	}

	public void setValidatorEmail(String validatorEmail) {
		this.validatorEmail = validatorEmail;
	}

	public boolean isSpecialProduct() {
		return specialProduct;
	}

	public void setSpecialProduct(boolean specialProduct) {
		this.specialProduct = specialProduct;
	}

	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public String getCustomerPONumber() {
		return customerPONumber;
	}

	public void setCustomerPONumber(String customerPONumber) {
		this.customerPONumber = customerPONumber;
	}

	public String getLineNote() {
		return lineNote;
	}

	public void setLineNote(String lineNote) {
		this.lineNote = lineNote;
	}

	public String getBpo() {
		return bpo;
	}

	public void setBpo(String bpo) {
		this.bpo = bpo;
	}

	public String getRequisitionNumber() {
		return requisitionNumber;
	}

	public void setRequisitionNumber(String requisitionNumber) {
		this.requisitionNumber = requisitionNumber;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public List<String> getEmailList() {
		return emailList;
	}

	public void setEmailList(List<String> emailList) {
		this.emailList = emailList;
	}

	public List<EmailLanguageEntity> getLanguageEmailChooseList() {
		return languageEmailChooseList;
	}

	public void setLanguageEmailChooseList(List<EmailLanguageEntity> languageEmailChooseList) {
		this.languageEmailChooseList = languageEmailChooseList;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

}
