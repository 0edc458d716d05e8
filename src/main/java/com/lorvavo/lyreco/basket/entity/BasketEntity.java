/*
 * A serializable data holder for a basket that carries the product lines, money totals and their
 * display strings, budget flags, messages, promotions and a voucher, with no logic of its own.
 * Each field is reached only through a plain getter and setter pair, so nothing keeps a float
 * total and its formatted String in step, and whoever fills the entity must set both. Fields left
 * unset stay null for object types and 0 or false for primitives. Arrays and lists are stored and
 * returned by reference, so a caller that changes a returned array or list changes this basket
 * too.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.promo.entity.VoucherEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasketEntity implements Serializable {
	
	/**
	 * Fixed stream version: changing it makes baskets serialized before the change fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6096881882747914420L;
	
	/**
	 * Boxed, so the id is null until set, and unboxing it into a long before then throws a
	 * NullPointerException.
	 */
	protected Long idBasket;
	
	/**
	 * Serialization writes each product line along with the basket, which is why ProductLineEntity
	 * is itself Serializable; a null array and an empty array are both kept exactly as given.
	 */
	protected ProductLineEntity [] productList;
	
	/**
	 * Plain float totals start at 0, so a basket whose totals were never set reads the same as a
	 * basket that really totals zero.
	 */
	protected float totalOrderAmountHT;
	
	protected float totalOrderAmount;
	
	protected float totalDiscountAmount;
	
	protected float totalEcoTaxeAmount;
	
	protected float totalVATAmount;
	
	protected float totalOperatingExpenses;
	
	/**
	 * deliveryCost and supplementaryCost are separate floats, and nothing here adds them into
	 * globalExpenses or the order totals.
	 */
	protected float deliveryCost;
	
	protected float supplementaryCost;
	
	protected float globalExpenses;
	
	/**
	 * Boxed Boolean with three states, where null means never set and is distinct from false; code
	 * that uses it as a boolean condition unboxes it and throws a NullPointerException when it is
	 * null.
	 */
	protected Boolean canValidate;
	
	protected float warningLevel;
	
	/**
	 * The warning and information message arrays are separate from errorMessages below, which uses
	 * an ArrayList instead of an array.
	 */
	protected String [] warningMessages;
	
	protected String [] informationMessages;
	
	/**
	 * The formatted fields are independent strings, not derived from the floats above; for
	 * example, setting totalOrderAmountHT to 12.5 leaves formattedTotalOrderAmountHT at its
	 * previous value or null.
	 */
	protected String formattedTotalOrderAmountHT;
	
	protected String formattedTotalOrderAmount;
	
	protected String formattedTotalEcoTaxeAmount;
	
	protected String formattedTotalVATAmount;
	
	protected String formattedDeliveryCost;
	
	protected String formattedTotalOperatingExpenses;
	
	protected String formattedGlobalExpenses;
	
	protected String formattedWarningLevel;

	/**
	 * Periodic counterparts of the formatted expense and warning strings; the
	 * displayPeriodicBudget and displayAnnualBudget flags below are set separately and nothing
	 * here checks them against which strings are filled.
	 */
	protected String formattedPeriodicTotalOperatingExpenses;
	protected String formattedPeriodicGlobalExpenses;
	protected String formattedPeriodicWarningLevel;
	
	protected String informationDeliveryMessage;
	protected boolean displayPeriodicBudget;
	protected boolean displayAnnualBudget;
	
	protected String  formattedTotalPriceOrder;
	
	protected String redirectionString;
	
	/**
	 * Typed as the concrete ArrayList, so setErrorMessages accepts only an ArrayList, and
	 * serializing the basket writes the list with its strings.
	 */
	protected ArrayList<String> errorMessages;
	
	protected float totalPrivateCopyLevy;
	
	protected String formattedTotalPrivateCopyLevy;
	
	/**
	 * Unlike totalPrivateCopyLevy, this is a boxed Float that stays null until set, so a missing
	 * value can be told apart from 0.
	 */
	protected Float lineTotalPrivateCopyLevy;
	
	protected String formattedLineTotalPrivateCopyLevy;
	
	/**
	 * The assembly charge label and amount are both held as Strings with no float counterpart, so
	 * no arithmetic can be done on the charge here.
	 */
	protected String libelleTotalAssemblyCharge;
	
	protected String totalAssemblyCharge;
	
	/**
	 * Each list element is a whole array of promotion entries rather than a single entry; the list
	 * and its arrays are held by reference and written out on serialization, so any non-null
	 * entries must be serializable for the basket to serialize.
	 */
	protected List<VistexPromoReinsuranceEntity[]> promotionsReinsurances;
	
	/**
	 * voucher and voucherError are set independently, and nothing here clears one when the other
	 * is set.
	 */
	protected VoucherEntity voucher;
	
	protected String voucherError;
	
	public String getVoucherError() {
		return voucherError;
	}

	public void setVoucherError(String voucherError) {
		this.voucherError = voucherError;
	}

	public String getRedirectionString() {
		return redirectionString;
	}

	public void setRedirectionString(String redirectionString) {
		this.redirectionString = redirectionString;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this basket's messages.
	 */
	public ArrayList<String> getErrorMessages() {
		return errorMessages;
	}

	public void setErrorMessages(ArrayList<String> errorMessages) {
		this.errorMessages = errorMessages;
	}

	public float getTotalPrivateCopyLevy() {
		return totalPrivateCopyLevy;
	}

	public void setTotalPrivateCopyLevy(float totalPrivateCopyLevy) {
		this.totalPrivateCopyLevy = totalPrivateCopyLevy;
	}

	public String getFormattedTotalPrivateCopyLevy() {
		return formattedTotalPrivateCopyLevy;
	}

	public void setFormattedTotalPrivateCopyLevy(
			String formattedTotalPrivateCopyLevy) {
		this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
	}
	
	public String getLibelleTotalAssemblyCharge() {
		return libelleTotalAssemblyCharge;
	}

	public void setLibelleTotalAssemblyCharge(String libelleTotalAssemblyCharge) {
		this.libelleTotalAssemblyCharge = libelleTotalAssemblyCharge;
	}

	public String getTotalAssemblyCharge() {
		return totalAssemblyCharge;
	}

	public void setTotalAssemblyCharge(String totalAssemblyCharge) {
		this.totalAssemblyCharge = totalAssemblyCharge;
	}

	public Float getLineTotalPrivateCopyLevy() {
		return lineTotalPrivateCopyLevy;
	}

	public void setLineTotalPrivateCopyLevy(Float lineTotalPrivateCopyLevy) {
		this.lineTotalPrivateCopyLevy = lineTotalPrivateCopyLevy;
	}

	public String getFormattedLineTotalPrivateCopyLevy() {
		return formattedLineTotalPrivateCopyLevy;
	}

	public void setFormattedLineTotalPrivateCopyLevy(
			String formattedLineTotalPrivateCopyLevy) {
		this.formattedLineTotalPrivateCopyLevy = formattedLineTotalPrivateCopyLevy;
	}

	public boolean isDisplayAnnualBudget() {
		return displayAnnualBudget;
	}

	public void setDisplayAnnualBudget(boolean displayAnnualBudget) {
		this.displayAnnualBudget = displayAnnualBudget;
	}

	public boolean isDisplayPeriodicBudget() {
		return displayPeriodicBudget;
	}

	public void setDisplayPeriodicBudget(boolean displayPeriodicBudget) {
		this.displayPeriodicBudget = displayPeriodicBudget;
	}

	public String getFormattedTotalPriceOrder() {
		return formattedTotalPriceOrder;
	}

	public void setFormattedTotalPriceOrder(String formattedTotalPriceOrder) {
		this.formattedTotalPriceOrder = formattedTotalPriceOrder;
	}

	public ProductLineEntity[] getProductList() {
		return productList;
	}

	public void setProductList(ProductLineEntity[] productList) {
		this.productList = productList;
	}

	public Long getIdBasket() {
		return idBasket;
	}

	public void setIdBasket(Long idBasket) {
		this.idBasket = idBasket;
	}

	public float getTotalOrderAmountHT() {
		return totalOrderAmountHT;
	}

	public void setTotalOrderAmountHT(float totalOrderAmountHT) {
		this.totalOrderAmountHT = totalOrderAmountHT;
	}

	public float getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(float totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public float getTotalDiscountAmount() {
		return totalDiscountAmount;
	}

	public void setTotalDiscountAmount(float totalDiscountAmount) {
		this.totalDiscountAmount = totalDiscountAmount;
	}

	public float getTotalEcoTaxeAmount() {
		return totalEcoTaxeAmount;
	}

	public void setTotalEcoTaxeAmount(float totalEcoTaxeAmount) {
		this.totalEcoTaxeAmount = totalEcoTaxeAmount;
	}

	public float getTotalVATAmount() {
		return totalVATAmount;
	}

	public void setTotalVATAmount(float totalVATAmount) {
		this.totalVATAmount = totalVATAmount;
	}

	public float getDeliveryCost() {
		return deliveryCost;
	}

	public void setDeliveryCost(float deliveryCost) {
		this.deliveryCost = deliveryCost;
	}

	public float getSupplementaryCost() {
		return supplementaryCost;
	}

	public void setSupplementaryCost(float supplementaryCost) {
		this.supplementaryCost = supplementaryCost;
	}

	public float getTotalOperatingExpenses() {
		return totalOperatingExpenses;
	}

	public void setTotalOperatingExpenses(float totalOperatingExpenses) {
		this.totalOperatingExpenses = totalOperatingExpenses;
	}

	public float getGlobalExpenses() {
		return globalExpenses;
	}

	public void setGlobalExpenses(float globalExpenses) {
		this.globalExpenses = globalExpenses;
	}

	public Boolean getCanValidate() {
		return canValidate;
	}

	public void setCanValidate(Boolean canValidate) {
		this.canValidate = canValidate;
	}

	public String getInformationDeliveryMessage() {
		return informationDeliveryMessage;
	}

	public void setInformationDeliveryMessage(String informationDeliveryMessage) {
		this.informationDeliveryMessage = informationDeliveryMessage;
	}

	public float getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(float warningLevel) {
		this.warningLevel = warningLevel;
	}

	public String[] getInformationMessages() {
		return informationMessages;
	}

	public void setInformationMessages(String[] informationMessages) {
		this.informationMessages = informationMessages;
	}

	public String[] getWarningMessages() {
		return warningMessages;
	}

	public void setWarningMessages(String[] warningMessages) {
		this.warningMessages = warningMessages;
	}

	public String getFormattedTotalOrderAmountHT() {
		return formattedTotalOrderAmountHT;
	}

	public void setFormattedTotalOrderAmountHT(String formattedTotalOrderAmountHT) {
		this.formattedTotalOrderAmountHT = formattedTotalOrderAmountHT;
	}

	public String getFormattedTotalOrderAmount() {
		return formattedTotalOrderAmount;
	}

	public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
		this.formattedTotalOrderAmount = formattedTotalOrderAmount;
	}

	public String getFormattedTotalEcoTaxeAmount() {
		return formattedTotalEcoTaxeAmount;
	}

	public void setFormattedTotalEcoTaxeAmount(String formattedTotalEcoTaxeAmount) {
		this.formattedTotalEcoTaxeAmount = formattedTotalEcoTaxeAmount;
	}

	public String getFormattedTotalVATAmount() {
		return formattedTotalVATAmount;
	}

	public void setFormattedTotalVATAmount(String formattedTotalVATAmount) {
		this.formattedTotalVATAmount = formattedTotalVATAmount;
	}

	public String getFormattedDeliveryCost() {
		return formattedDeliveryCost;
	}

	public void setFormattedDeliveryCost(String formattedDeliveryCost) {
		this.formattedDeliveryCost = formattedDeliveryCost;
	}

	public String getFormattedTotalOperatingExpenses() {
		return formattedTotalOperatingExpenses;
	}

	public void setFormattedTotalOperatingExpenses(
			String formattedTotalOperatingExpenses) {
		this.formattedTotalOperatingExpenses = formattedTotalOperatingExpenses;
	}

	public String getFormattedGlobalExpenses() {
		return formattedGlobalExpenses;
	}

	public void setFormattedGlobalExpenses(String formattedGlobalExpenses) {
		this.formattedGlobalExpenses = formattedGlobalExpenses;
	}

	public String getFormattedWarningLevel() {
		return formattedWarningLevel;
	}

	public void setFormattedWarningLevel(String formattedWarningLevel) {
		this.formattedWarningLevel = formattedWarningLevel;
	}

	public String getFormattedPeriodicTotalOperatingExpenses() {
		return formattedPeriodicTotalOperatingExpenses;
	}

	public void setFormattedPeriodicTotalOperatingExpenses(
			String formattedPeriodicTotalOperatingExpenses) {
		this.formattedPeriodicTotalOperatingExpenses = formattedPeriodicTotalOperatingExpenses;
	}

	public String getFormattedPeriodicGlobalExpenses() {
		return formattedPeriodicGlobalExpenses;
	}

	public void setFormattedPeriodicGlobalExpenses(
			String formattedPeriodicGlobalExpenses) {
		this.formattedPeriodicGlobalExpenses = formattedPeriodicGlobalExpenses;
	}

	public String getFormattedPeriodicWarningLevel() {
		return formattedPeriodicWarningLevel;
	}

	public void setFormattedPeriodicWarningLevel(
			String formattedPeriodicWarningLevel) {
		this.formattedPeriodicWarningLevel = formattedPeriodicWarningLevel;
	}

	public List<VistexPromoReinsuranceEntity[]> getPromotionsReinsurances() {
		return promotionsReinsurances;
	}

	public void setPromotionsReinsurances(List<VistexPromoReinsuranceEntity[]> promotionsReinsurances) {
		this.promotionsReinsurances = promotionsReinsurances;
	}

	public VoucherEntity getVoucher() {
		return voucher;
	}

	public void setVoucher(VoucherEntity voucher) {
		this.voucher = voucher;
	}
}
