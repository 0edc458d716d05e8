/*
 * Holds the billing step state of checkout: a billing address, business cost center settings,
 * payment choices such as credit cards and card types, terms-and-conditions flags, a double-order
 * message and order totals. Totals appear twice, once as a float and once as a preformatted
 * string, and each setter writes only its own field, so a caller that changes one must also set
 * the other to keep them consistent. Two sets of int constants give codes for paymentMethodType
 * and businessCostCenterType; the class never checks that a stored value is one of them.
 */
package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.login.entity.AddressEntity;

import java.util.List;

public class InformationStepBillingEntity {
    /**
     * Payment method codes for paymentMethodType: SAISIE is 1, LIST is 2, NONE is 3. The field is
     * an int defaulting to 0, which matches none of these, so code comparing against them finds no
     * match until setPaymentMethodType runs.
     */
    public static final int PAYMENT_METHOD_TYPE_SAISIE = 1;
    public static final int PAYMENT_METHOD_TYPE_LIST = 2;
    public static final int PAYMENT_METHOD_TYPE_NONE = 3;
    /**
     * Cost center codes for businessCostCenterType; they reuse the values 1 and 2 of the payment
     * codes, so a value alone does not tell which set it belongs to.
     */
    public static final int BUSINESS_COST_CENTER_TYPE_SAISIE = 1;
    public static final int BUSINESS_COST_CENTER_TYPE_LIST = 2;
    
    protected AddressEntity billingAddress;
    protected BusinessCostCenterEntity defaultBusinessCostCenter;
    /**
     * Boxed Integer, so it is null until set; comparing it with the int constants through ==
     * unboxes it and throws NullPointerException when null, while
     * Integer.valueOf(2).equals(businessCostCenterType) just returns false.
     */
    protected Integer businessCostCenterType;
    /**
     * Kept by reference; defaultBusinessCostCenter is a separate field and nothing here checks
     * that it is an element of this list.
     */
    protected List<BusinessCostCenterEntity> businessCostCenters;
    /**
     * These three flags default to false and are independent of each other, as no setter reads or
     * changes the others.
     */
    protected boolean businessCostCenterRequired;
    protected boolean businessCostCenterVisible;
    protected boolean businessCostCenterDisabled;
    /**
     * Independent of displayAcceptTermsAndConditions; setting one leaves the other unchanged, and
     * both start false.
     */
    protected boolean checkedAcceptTermsAndConditions;
    protected List<CreditCardEntity> creditCards;
    protected int paymentMethodType;
    protected List<CreditCardTypeEntity> creditCardTypes;
    protected String doubleOrderMessage;
    protected boolean displayAcceptTermsAndConditions;
    /**
     * Uses BusinessCostCenterEntity as its element type, the same as businessCostCenters, and is
     * stored by reference.
     */
    protected List<BusinessCostCenterEntity> duplicateOrderNumberList;
    /**
     * Each formatted string pairs by name with a float declared below; the strings are never
     * produced from the floats here, so setTotalOrderAmount(12.5f) leaves
     * getFormattedTotalOrderAmount returning its earlier value.
     */
    protected String formattedTotalEcoTaxeAmount;
    protected String formattedTotalProductListAmountHT;
    protected String formattedTotalOrderAmount;
    protected String formattedTotalTVAAmount;
	protected String formattedTotalPrivateCopyLevy;
    /**
     * Float amounts default to 0.0f and hold about seven significant digits, so a total such as
     * 123456.78f is stored as 123456.78125.
     */
    protected float totalEcoTaxeAmount;
    protected float totalOrderAmount;
    protected float totalProductListAmountHT;
    protected float totalTVAAmount;
	protected float totalPrivateCopyLevy;
    /**
     * Follows the same float and formatted string pairing as the totals above, each half set
     * through its own setter.
     */
    protected float deliveryCost;
    protected String formattedDeliveryCost;

    public boolean isCheckedAcceptTermsAndConditions() {
        return checkedAcceptTermsAndConditions;
    }

    public void setCheckedAcceptTermsAndConditions(boolean checkedAcceptTermsAndConditions) {
        this.checkedAcceptTermsAndConditions = checkedAcceptTermsAndConditions;
    }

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

	public AddressEntity getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Integer getBusinessCostCenterType() {
        return businessCostCenterType;
    }

    public void setBusinessCostCenterType(Integer businessCostCenterType) {
        this.businessCostCenterType = businessCostCenterType;
    }

    public List<BusinessCostCenterEntity> getBusinessCostCenters() {
        return businessCostCenters;
    }

    public void setBusinessCostCenters(List<BusinessCostCenterEntity> businessCostCenters) {
        this.businessCostCenters = businessCostCenters;
    }

    public BusinessCostCenterEntity getDefaultBusinessCostCenter() {
        return defaultBusinessCostCenter;
    }

    public void setDefaultBusinessCostCenter(BusinessCostCenterEntity defaultBusinessCostCenter) {
        this.defaultBusinessCostCenter = defaultBusinessCostCenter;
    }

    public boolean isBusinessCostCenterRequired() {
        return businessCostCenterRequired;
    }

    public void setBusinessCostCenterRequired(boolean businessCostCenterRequired) {
        this.businessCostCenterRequired = businessCostCenterRequired;
    }
    
    

    public boolean isBusinessCostCenterVisible() {
        return businessCostCenterVisible;
    }

    public void setBusinessCostCenterVisible(boolean businessCostCenterVisible) {
        this.businessCostCenterVisible = businessCostCenterVisible;
    }

    public boolean isBusinessCostCenterDisabled() {
        return businessCostCenterDisabled;
    }

    public void setBusinessCostCenterDisabled(boolean businessCostCenterDisabled) {
        this.businessCostCenterDisabled = businessCostCenterDisabled;
    }

    public List<CreditCardEntity> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<CreditCardEntity> creditCards) {
        this.creditCards = creditCards;
    }

    public int getPaymentMethodType() {
        return paymentMethodType;
    }

    public void setPaymentMethodType(int paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public List<CreditCardTypeEntity> getCreditCardTypes() {
        return creditCardTypes;
    }

    public void setCreditCardTypes(List<CreditCardTypeEntity> creditCardTypes) {
        this.creditCardTypes = creditCardTypes;
    }

    public String getDoubleOrderMessage() {
        return doubleOrderMessage;
    }

    public void setDoubleOrderMessage(String doubleOrderMessage) {
        this.doubleOrderMessage = doubleOrderMessage;
    }

    /**
     * Uses the get prefix rather than is, unlike the other boolean getters in this class; renaming
     * it changes the accessor name callers use.
     */
    public boolean getDisplayAcceptTermsAndConditions() {
        return displayAcceptTermsAndConditions;
    }

    public void setDisplayAcceptTermsAndConditions(boolean displayAcceptTermsAndConditions) {
        this.displayAcceptTermsAndConditions = displayAcceptTermsAndConditions;
    }

    public List<BusinessCostCenterEntity> getDuplicateOrderNumberList() {
        return duplicateOrderNumberList;
    }

    public void setDuplicateOrderNumberList(List<BusinessCostCenterEntity> duplicateOrderNumberList) {
        this.duplicateOrderNumberList = duplicateOrderNumberList;
    }

    public float getTotalEcoTaxeAmount() {
        return totalEcoTaxeAmount;
    }

    public void setTotalEcoTaxeAmount(float totalEcoTaxeAmount) {
        this.totalEcoTaxeAmount = totalEcoTaxeAmount;
    }

    public String getFormattedTotalEcoTaxeAmount() {
        return formattedTotalEcoTaxeAmount;
    }

    public void setFormattedTotalEcoTaxeAmount(String formattedTotalEcoTaxeAmount) {
        this.formattedTotalEcoTaxeAmount = formattedTotalEcoTaxeAmount;
    }

    public float getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    public float getTotalProductListAmountHT() {
        return totalProductListAmountHT;
    }

    public void setTotalProductListAmountHT(float totalProductListAmountHT) {
        this.totalProductListAmountHT = totalProductListAmountHT;
    }

    public String getFormattedTotalProductListAmountHT() {
        return formattedTotalProductListAmountHT;
    }

    public void setFormattedTotalProductListAmountHT(String formattedTotalProductListAmountHT) {
        this.formattedTotalProductListAmountHT = formattedTotalProductListAmountHT;
    }

    public float getTotalTVAAmount() {
        return totalTVAAmount;
    }

    public void setTotalTVAAmount(float totalTVAAmount) {
        this.totalTVAAmount = totalTVAAmount;
    }

    public String getFormattedTotalTVAAmount() {
        return formattedTotalTVAAmount;
    }

    public void setFormattedTotalTVAAmount(String formattedTotalTVAAmount) {
        this.formattedTotalTVAAmount = formattedTotalTVAAmount;
    }

    public float getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(float deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getFormattedDeliveryCost() {
        return formattedDeliveryCost;
    }

    public void setFormattedDeliveryCost(String formattedDeliveryCost) {
        this.formattedDeliveryCost = formattedDeliveryCost;
    }
}
