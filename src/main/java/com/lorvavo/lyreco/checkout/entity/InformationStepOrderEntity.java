/*
 * Carries the order-information step data and extends AbstractWsResponseEntity: flags for email
 * and language needs, entity objects for each order reference field, email language choices,
 * information messages, gift products and order totals. Each order reference field uses its own
 * entity type where ChangeInformationStepOrderRequestEntity has plain strings under the same
 * names. Totals are kept both as floats and as preformatted strings with no code linking the two,
 * and every reference value is stored and returned without copying.
 */
package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;
import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;

import java.util.List;

/**
 * Inherits from AbstractWsResponseEntity; no member of it is used or overridden here.
 */
public class InformationStepOrderEntity extends AbstractWsResponseEntity {

	/**
	 * The three flags are primitives defaulting to false, so isEmailMandatory, isNeedDvLanguages
	 * and isCgvvisible all return false until their setters run.
	 */
	protected boolean emailMandatory;
	protected boolean needDvLanguages;
	protected boolean cgvvisible;
	protected String cciEmail;
	/**
	 * Each of these seven fields has its own entity type and is null until set; in
	 * ChangeInformationStepOrderRequestEntity the fields with matching names are Strings.
	 */
	protected PurchaseOrderNumberEntity purchaseOrderNumber;
	protected CustomerPONumber customerPONumber;
	protected LineNoteEntity lineNote;
	protected BpoEntity bpo;
	protected RequisitionNumberEntity requisitionNumber;
	protected NameEntity name;
	protected ValidatorEmailEntity validatorEmail;
	/**
	 * Same element type as languageEmailChooseList in the request class, under a shorter name; the
	 * list is kept by reference.
	 */
	protected List<EmailLanguageEntity> languageEmailChoose;
	/**
	 * Array stored and returned by reference, so writing into the returned array changes this
	 * object's contents; null until set.
	 */
	protected String[] informationMessage;
	protected List<String> giftProductList;
	/**
	 * Formatted totals pair with the floats below by name; setting a float, say
	 * setDeliveryCost(4.9f), leaves getFormattedDeliveryCost unchanged until its own setter runs.
	 */
	protected String formattedTotalEcoTaxeAmount;
	protected String formattedTotalProductListAmountHT;
	protected String formattedTotalOrderAmount;
	protected String formattedTotalTVAAmount;
	protected String formattedDeliveryCost;
	protected String formattedTotalPrivateCopyLevy;
	/**
	 * Floats default to 0.0f and hold about seven significant digits; 4.9f, for instance, is
	 * stored as 4.900000095367431640625.
	 */
	protected float totalEcoTaxeAmount;
	protected float totalPrivateCopyLevy;
	protected float totalOrderAmount;
	protected float totalProductListAmountHT;
	protected float totalTVAAmount;
	protected float deliveryCost;
	protected GiftFirstOrder giftFirstOrder;
	/**
	 * A String here, while ChangeInformationStepOrderRequestEntity holds specialProduct as a
	 * boolean, so the value is null rather than false when unset; no conversion between the two
	 * exists in this class.
	 */
	protected String specialProduct;

	public String getFormattedTotalPrivateCopyLevy() {
		return formattedTotalPrivateCopyLevy;
	}

	public void setFormattedTotalPrivateCopyLevy(String formattedTotalPrivateCopyLevy) {
		this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
	}

	public float getTotalPrivateCopyLevy() {
		return totalPrivateCopyLevy;
	}

	public void setTotalPrivateCopyLevy(float totalPrivateCopyLevy) {
		this.totalPrivateCopyLevy = totalPrivateCopyLevy;
	}

	public String getSpecialProduct() {
		return specialProduct;
	}

	public void setSpecialProduct(String specialProduct) {
		this.specialProduct = specialProduct;
	}

	public PurchaseOrderNumberEntity getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(PurchaseOrderNumberEntity purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public CustomerPONumber getCustomerPONumber() {
		return customerPONumber;
	}

	public void setCustomerPONumber(CustomerPONumber customerPONumber) {
		this.customerPONumber = customerPONumber;
	}

	public LineNoteEntity getLineNote() {
		return lineNote;
	}

	public void setLineNote(LineNoteEntity lineNote) {
		this.lineNote = lineNote;
	}

	public BpoEntity getBpo() {
		return bpo;
	}

	public void setBpo(BpoEntity bpo) {
		this.bpo = bpo;
	}

	public RequisitionNumberEntity getRequisitionNumber() {
		return requisitionNumber;
	}

	public void setRequisitionNumber(RequisitionNumberEntity requisitionNumber) {
		this.requisitionNumber = requisitionNumber;
	}

	public NameEntity getName() {
		return name;
	}

	public void setName(NameEntity name) {
		this.name = name;
	}

	public String getCciEmail() {
		return cciEmail;
	}

	public void setCciEmail(String cciEmail) {
		this.cciEmail = cciEmail;
	}

	public ValidatorEmailEntity getValidatorEmail() {
		return validatorEmail;
	}

	public void setValidatorEmail(ValidatorEmailEntity validatorEmail) {
		this.validatorEmail = validatorEmail;
	}

	public List<EmailLanguageEntity> getLanguageEmailChoose() {
		return languageEmailChoose;
	}

	public void setLanguageEmailChoose(List<EmailLanguageEntity> languageEmailChoose) {
		this.languageEmailChoose = languageEmailChoose;
	}

	public String[] getInformationMessage() {
		return informationMessage;
	}

	public void setInformationMessage(String[] informationMessage) {
		this.informationMessage = informationMessage;
	}

	/**
	 * The accessor names keep the field's lower-case spelling, isCgvvisible and setCgvvisible, so
	 * callers must use that exact form.
	 */
	public boolean isCgvvisible() {
		return cgvvisible;
	}

	public void setCgvvisible(boolean cgvvisible) {
		this.cgvvisible = cgvvisible;
	}

	public List<String> getGiftProductList() {
		return giftProductList;
	}

	public void setGiftProductList(List<String> giftProductList) {
		this.giftProductList = giftProductList;
	}

	public float getTotalEcoTaxeAmount() {
		return totalEcoTaxeAmount;
	}

	public void setTotalEcoTaxeAmount(float totalEcoTaxeAmount) {
		this.totalEcoTaxeAmount = totalEcoTaxeAmount;
	}

	public float getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(float totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public float getTotalProductListAmountHT() {
		return totalProductListAmountHT;
	}

	public void setTotalProductListAmountHT(float totalProductListAmountHT) {
		this.totalProductListAmountHT = totalProductListAmountHT;
	}

	public float getTotalTVAAmount() {
		return totalTVAAmount;
	}

	public void setTotalTVAAmount(float totalTVAAmount) {
		this.totalTVAAmount = totalTVAAmount;
	}

	public float getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(float deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public String getFormattedTotalEcoTaxeAmount() {
		return formattedTotalEcoTaxeAmount;
	}

	public void setFormattedTotalEcoTaxeAmount(String formattedTotalEcoTaxeAmount) {
		this.formattedTotalEcoTaxeAmount = formattedTotalEcoTaxeAmount;
	}

	public String getFormattedTotalOrderAmount() {
		return formattedTotalOrderAmount;
	}

	public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
		this.formattedTotalOrderAmount = formattedTotalOrderAmount;
	}

	public String getFormattedTotalProductListAmountHT() {
		return formattedTotalProductListAmountHT;
	}

	public void setFormattedTotalProductListAmountHT(String formattedTotalProductListAmountHT) {
		this.formattedTotalProductListAmountHT = formattedTotalProductListAmountHT;
	}

	public String getFormattedTotalTVAAmount() {
		return formattedTotalTVAAmount;
	}

	public void setFormattedTotalTVAAmount(String formattedTotalTVAAmount) {
		this.formattedTotalTVAAmount = formattedTotalTVAAmount;
	}

	public String getFormattedDeliveryCost() {
		return formattedDeliveryCost;
	}

	public void setFormattedDeliveryCost(String formattedDeliveryCost) {
		this.formattedDeliveryCost = formattedDeliveryCost;
	}

	public GiftFirstOrder getGiftFirstOrder() {
		return giftFirstOrder;
	}

	public void setGiftFirstOrder(GiftFirstOrder giftFirstOrder) {
		this.giftFirstOrder = giftFirstOrder;
	}

	public boolean isEmailMandatory() {
		return emailMandatory;
	}

	public void setEmailMandatory(boolean emailMandatory) {
		this.emailMandatory = emailMandatory;
	}

	public boolean isNeedDvLanguages() {
		return needDvLanguages;
	}

	public void setNeedDvLanguages(boolean needDvLanguages) {
		this.needDvLanguages = needDvLanguages;
	}

}
