/*
 * Carries the full detail of a single order as a mutable bean: text identifiers and dates, money
 * totals held both as float values and as preformatted strings, billing and delivery addresses,
 * product lines, gift and promotion arrays, a voucher code and several display flags. Every getter
 * returns its field as stored and every setter overwrites it, with no validation, defaulting or
 * derivation between fields. An instance is the result payload of WsOrderDetailResponseEntity, so
 * whoever fills one decides every value a reader sees.
 */
package com.lorvavo.lyreco.orders.entity;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.checkout.entity.GiftFirstOrder;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;

/**
 * Fields are protected rather than private, so subclasses and classes in the same package can read
 * or write them directly without going through the accessors below.
 */
public class OrderDetailResultEntity {

    /**
     * Dates are kept as text and never parsed in this class, so comparing two of them compares
     * characters, not calendar order.
     */
    protected String deliveryDate;
    protected String purchaseOrderNumber;
    protected String orderDate;
    protected String orderAccountName;
    protected String orderNumber;
    protected String userName;
    /**
     * Monetary values are primitive float, so an amount never set reads as 0.0f, which looks the
     * same as a real zero. Only about seven significant digits survive, so 123456.78 is held as
     * 123456.78125.
     */
    protected float totalOrderAmount;
    protected float totalEcoTaxAmount;
    /**
     * Stored independently of totalOrderAmount, tvaAmount, totalEcoTaxAmount and deliveryCost;
     * nothing here checks that the amounts add up, so each must be set consistently by the caller.
     */
    protected float totalOrderAmountHT;
    protected String media;
    protected String costCenter;
    protected float tvaAmount;
    protected float deliveryCost;
    /**
     * Billing and delivery addresses are separate references that may be null or point to the same
     * object; the class neither copies nor compares them.
     */
    protected AddressEntity billingAddress;
    protected AddressEntity deliveryAddress;
    /**
     * Arrays are held by reference: the setter stores the caller's array and the getter hands back
     * that same array, so changing an element through either side changes this entity.
     */
    protected ProductLineEntity[] productList;
    protected GiftFirstOrder giftFirstOrder;
    /**
     * Flags are primitive boolean, so any flag never set reads as false.
     */
    protected boolean validateOrderRight;
    protected boolean displayFreightCharge;
    protected String shipToTarget;
    protected String mVoucherCode;
    protected VistexPromoReinsuranceEntity[] giftPromoList;

    /**
     * Each formatted string is a separate field, not computed from its float counterpart; updating
     * totalOrderAmount leaves formattedTotalOrderAmount unchanged, so both must be set together to
     * stay in step.
     */
    protected String formattedTotalOrderAmount;
    protected String formattedTotalEcoTaxAmount;
    protected String formattedTotalOrderAmountHT;
    protected String formattedTvaAmount;
    protected String formattedDeliveryCost;
    protected String rebateMessage;
    protected boolean canModifyOrder;
    protected String formattedTotalPrivateCopyLevy;
    /**
     * Primitive here, so an absent levy reads as 0.0f, whereas OrderListEntity declares the same
     * field as a nullable Float.
     */
    protected float totalPrivateCopyLevy;

    public VistexPromoReinsuranceEntity[] getGiftPromoList() {
        return giftPromoList;
    }

    public void setGiftPromoList(VistexPromoReinsuranceEntity[] giftPromoList) {
        this.giftPromoList = giftPromoList;
    }

    public boolean isCanModifyOrder() {
        return canModifyOrder;
    }

    public void setCanModifyOrder(boolean canModifyOrder) {
        this.canModifyOrder = canModifyOrder;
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

    public String getOrderDate() {
        return orderDate;
    }


    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderAccountName() {
        return orderAccountName;
    }

    public void setOrderAccountName(String orderAccountName) {
        this.orderAccountName = orderAccountName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public float getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public float getTotalEcoTaxAmount() {
        return totalEcoTaxAmount;
    }

    public void setTotalEcoTaxAmount(float totalEcoTaxAmount) {
        this.totalEcoTaxAmount = totalEcoTaxAmount;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCostCenter() {
        return costCenter;
    }

    public void setCostCenter(String costCenter) {
        this.costCenter = costCenter;
    }

    public float getTvaAmount() {
        return tvaAmount;
    }

    public void setTvaAmount(float tvaAmount) {
        this.tvaAmount = tvaAmount;
    }

    public float getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(float deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public AddressEntity getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    public AddressEntity getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(AddressEntity deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public ProductLineEntity[] getProductList() {
        return productList;
    }

    public void setProductList(ProductLineEntity[] productList) {
        this.productList = productList;
    }

    public GiftFirstOrder getGiftFirstOrder() {
        return giftFirstOrder;
    }

    public void setGiftFirstOrder(GiftFirstOrder giftFirstOrder) {
        this.giftFirstOrder = giftFirstOrder;
    }

    public float getTotalOrderAmountHT() {
        return totalOrderAmountHT;
    }

    public void setTotalOrderAmountHT(float totalOrderAmountHT) {
        this.totalOrderAmountHT = totalOrderAmountHT;
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    /**
     * Boolean properties use the is prefix for their getters, as JavaBeans expects for a primitive
     * boolean.
     */
    public boolean isValidateOrderRight() {
        return validateOrderRight;
    }

    public void setValidateOrderRight(boolean validateOrderRight) {
        this.validateOrderRight = validateOrderRight;
    }

    public boolean isDisplayFreightCharge() {
        return displayFreightCharge;
    }

    public void setDisplayFreightCharge(boolean displayFreightCharge) {
        this.displayFreightCharge = displayFreightCharge;
    }

    public String getShipToTarget() {
        return shipToTarget;
    }

    public void setShipToTarget(String shipToTarget) {
        this.shipToTarget = shipToTarget;
    }

    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    public String getFormattedTotalEcoTaxAmount() {
        return formattedTotalEcoTaxAmount;
    }

    public void setFormattedTotalEcoTaxAmount(String formattedTotalEcoTaxAmount) {
        this.formattedTotalEcoTaxAmount = formattedTotalEcoTaxAmount;
    }

    public String getFormattedTotalOrderAmountHT() {
        return formattedTotalOrderAmountHT;
    }

    public void setFormattedTotalOrderAmountHT(String formattedTotalOrderAmountHT) {
        this.formattedTotalOrderAmountHT = formattedTotalOrderAmountHT;
    }

    public String getFormattedTvaAmount() {
        return formattedTvaAmount;
    }

    public void setFormattedTvaAmount(String formattedTvaAmount) {
        this.formattedTvaAmount = formattedTvaAmount;
    }

    public String getFormattedDeliveryCost() {
        return formattedDeliveryCost;
    }

    public void setFormattedDeliveryCost(String formattedDeliveryCost) {
        this.formattedDeliveryCost = formattedDeliveryCost;
    }

    public String getRebateMessage() {
        return rebateMessage;
    }

    public void setRebateMessage(String rebateMessage) {
        this.rebateMessage = rebateMessage;
    }

    /**
     * The accessor names keep the field's lowercase leading m, giving getmVoucherCode and
     * setmVoucherCode. Renaming the field or its accessors changes the property name that any
     * bean-based mapping sees.
     */
    public String getmVoucherCode() {
        return mVoucherCode;
    }

    public void setmVoucherCode(String mVoucherCode) {
        this.mVoucherCode = mVoucherCode;
    }
}
