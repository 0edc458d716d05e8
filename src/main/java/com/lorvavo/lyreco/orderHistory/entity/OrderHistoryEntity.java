/*
 * Holds one order from the order history as a plain bean: identity and status, dates, monetary
 * totals both as numbers and as preformatted strings, contacts for several roles, and the delivery
 * and billing addresses. Nothing is computed here; every value comes in through a setter and goes
 * out unchanged through its getter. A numeric total and its formatted string therefore agree only
 * if whoever fills the object sets both. It implements Serializable, and Java serialization
 * succeeds only if the contact and address objects it refers to are serializable too.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.checkout.entity.ContactEntity;
import com.lorvavo.lyreco.login.entity.AddressEntity;

import java.io.Serializable;

public class OrderHistoryEntity implements Serializable {

    /**
     * Public as well as reachable through getmOrderType and setmOrderType, so it can be read or
     * written directly or through the accessors; both paths touch the same field.
     */
    public String mOrderType;
    public float mGrossTotal;
    /**
     * Numeric price kept apart from formattedOrderPrice; setting one never updates the other.
     */
    private float mOrderPrice;
    private String mDateFrom;
    /**
     * Boxed Long, unlike the string date above it, so it is null when unset, and unboxing it to a
     * long then throws NullPointerException.
     */
    private Long mDateFromLong;
    private String mDateTo;
    private String mOrderStatus;
    private String mOrderNumber;
    private String mPONumber;
    private String mCostCenter;
    private String mPurchaserContactName;
    private String mPurchaserEmail;
    private String mPurchaserLogin;
    private String mPurshaseOrder;
    /**
     * Stored as an int while the other amounts are floats, so it can hold only whole numbers.
     */
    private int totalOrderAmount;
    /**
     * Float totals default to 0.0f when unset, like mOrderPrice, so an unset total reads as zero.
     */
    private float totalEcoTaxAmount;
    private float totalPrivateCopyLevy;
    private String formattedTotalOrderAmount;
    private String formattedTotalOrderAmountHT;
    private String formattedTotalEcoTaxAmount;
    private String formattedTotalPrivateCopyLevy;
    private String userFA;
    private String userFAEmail;
    private String userFAContactName;
    private String userDV;
    private String userDVEmail;
    private String userDVContactName;
    private String formattedTvaAmount;
    private String formattedDeliveryCost;
    private String formattedFreightCharges;
    /**
     * The setter stores the caller's object by reference, so later changes to that contact show
     * through the getter.
     */
    private ContactEntity mAttentionOf;
    private String formattedOrderPrice;
    private AddressEntity mDeliveryAddress;
    private String mAuart;
    private AddressEntity mBillingAddress;
    private String mPrivateCopyLevy;
    private String mFormattedEcoTaxe;
    /**
     * Held as an int while formattedFreightCharges holds the display text; the two are set
     * independently.
     */
    private int mFreighCharges;
    private String mVoucherCode;

    public String getmVoucherCode() {
        return mVoucherCode;
    }

    public void setmVoucherCode(String mVoucherCode) {
        this.mVoucherCode = mVoucherCode;
    }

    public int getmFreighCharges() {
        return mFreighCharges;
    }

    public void setmFreighCharges(int mFreighCharges) {
        this.mFreighCharges = mFreighCharges;
    }

    public String getmFormattedEcoTaxe() {
		return mFormattedEcoTaxe;
	}

	public void setmFormattedEcoTaxe(String mFormattedEcoTaxe) {
		this.mFormattedEcoTaxe = mFormattedEcoTaxe;
	}

	public String getmPrivateCopyLevy() {
		return mPrivateCopyLevy;
	}

	public void setmPrivateCopyLevy(String mPrivateCopyLevy) {
		this.mPrivateCopyLevy = mPrivateCopyLevy;
	}

    public String getmPurchaserContactName() {
		return mPurchaserContactName;
	}

	/**
	 * Writes the same field as setmPurchaserContactName further down; the two spellings are
	 * interchangeable, and the last call wins.
	 */
	public void setmPurshaserContactName(String mPurchaserContactName) {
		this.mPurchaserContactName = mPurchaserContactName;
	}

	public String getmPurchaserEmail() {
		return mPurchaserEmail;
	}

	public void setmPurchaserEmail(String mPurchaserEmail) {
		this.mPurchaserEmail = mPurchaserEmail;
	}

	public String getmPurchaserLogin() {
		return mPurchaserLogin;
	}

	public void setmPurchaserLogin(String mPurchaserLogin) {
		this.mPurchaserLogin = mPurchaserLogin;
	}

	/**
	 * Second setter for mPurchaserContactName, identical in effect to setmPurshaserContactName.
	 */
	public void setmPurchaserContactName(String mPurchaserContactName) {
		this.mPurchaserContactName = mPurchaserContactName;
	}

	public String getmPONumber() {
		return mPONumber;
	}

	public void setmPONumber(String mPONumber) {
		this.mPONumber = mPONumber;
	}

	public String getmDateFrom() {
		return mDateFrom;
	}

	public void setmDateFrom(String mDateFrom) {
		this.mDateFrom = mDateFrom;
	}

	/**
	 * Returns the display string as set, or null; it is not produced from mOrderPrice.
	 */
	public String getFormattedOrderPrice() {
		return formattedOrderPrice;
	}

	public void setFormattedOrderPrice(String formattedOrderPrice) {
		this.formattedOrderPrice = formattedOrderPrice;
	}

	public String getmOrderStatus() {
		return mOrderStatus;
	}

	public void setmOrderStatus(String mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}

	/**
	 * Returns 0.0f when never set, the float default, which cannot be told apart from a real zero
	 * price.
	 */
	public float getmOrderPrice() {
		return mOrderPrice;
	}

	public void setmOrderPrice(float mOrderPrice) {
		this.mOrderPrice = mOrderPrice;
	}

	public String getmDateTo() {
		return mDateTo;
	}

	public void setmDateTo(String mDateTo) {
		this.mDateTo = mDateTo;
	}

	public String getmOrderType() {
		return mOrderType;
	}

	public void setmOrderType(String mOrderType) {
		this.mOrderType = mOrderType;
	}

	/**
	 * Direct field read; the same value is also reachable as the public field mGrossTotal.
	 */
	public float getmGrossTotal() {
		return mGrossTotal;
	}

	public void setmGrossTotal(float mGrossTotal) {
		this.mGrossTotal = mGrossTotal;
	}

	public String getmOrderNumber() {
		return mOrderNumber;
	}

	public void setmOrderNumber(String mOrderNumber) {
		this.mOrderNumber = mOrderNumber;
	}

	public String getmCostCenter() {
		return mCostCenter;
	}

	public void setmCostCenter(String mCostCenter) {
		this.mCostCenter = mCostCenter;
	}

	public String getmPurshaseOrder() {
		return mPurshaseOrder;
	}

	public void setmPurshaseOrder(String mPurshaseOrder) {
		this.mPurshaseOrder = mPurshaseOrder;
	}

	public String getmAuart() {
		return mAuart;
	}

	public void setmAuart(String mAuart) {
		this.mAuart = mAuart;
	}

	public AddressEntity getmBillingAddress() {
		return mBillingAddress;
	}

	public void setmBillingAddress(AddressEntity mBillingAddress) {
		this.mBillingAddress = mBillingAddress;
	}

	/**
	 * One of two accessor pairs for mDeliveryAddress; this pair and
	 * getmDeliveryAddress/setmDeliveryAddress read and write the same field.
	 */
	public AddressEntity getmDeliveryAdress() {
		return mDeliveryAddress;
	}

	/**
	 * Overwrites whatever setmDeliveryAddress stored, and the reverse also holds.
	 */
	public void setmDeliveryAdress(AddressEntity mDeliveryAdress) {
		this.mDeliveryAddress = mDeliveryAdress;
	}

	public ContactEntity getmAttentionOf() {
		return mAttentionOf;
	}

	public void setmAttentionOf(ContactEntity mAttentionOf) {
		this.mAttentionOf = mAttentionOf;
	}

	/**
	 * Returns the same reference as getmDeliveryAdress.
	 */
	public AddressEntity getmDeliveryAddress() {
		return mDeliveryAddress;
	}

	public void setmDeliveryAddress(AddressEntity mDeliveryAddress) {
		this.mDeliveryAddress = mDeliveryAddress;
	}

	public String getFormattedTvaAmount() {
		return formattedTvaAmount;
	}

	public void setFormattedTvaAmount(String formattedTvaAmount) {
		this.formattedTvaAmount = formattedTvaAmount;
	}

	public String getFormattedTotalEcoTaxAmount() {
		return formattedTotalEcoTaxAmount;
	}

	public void setFormattedTotalEcoTaxAmount(String formattedTotalEcoTaxAmount) {
		this.formattedTotalEcoTaxAmount = formattedTotalEcoTaxAmount;
	}

	public String getFormattedTotalPrivateCopyLevy() {
		return formattedTotalPrivateCopyLevy;
	}

	public void setFormattedTotalPrivateCopyLevy(
			String formattedTotalPrivateCopyLevy) {
		this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
	}

	public String getFormattedTotalOrderAmount() {
		return formattedTotalOrderAmount;
	}

	public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
		this.formattedTotalOrderAmount = formattedTotalOrderAmount;
	}

	/**
	 * Kept separately from formattedTotalOrderAmount; this class derives neither value from the
	 * other.
	 */
	public String getFormattedTotalOrderAmountHT() {
		return formattedTotalOrderAmountHT;
	}

	public void setFormattedTotalOrderAmountHT(String formattedTotalOrderAmountHT) {
		this.formattedTotalOrderAmountHT = formattedTotalOrderAmountHT;
	}

	public int getTotalOrderAmount() {
		return totalOrderAmount;
	}

	public void setTotalOrderAmount(int totalOrderAmount) {
		this.totalOrderAmount = totalOrderAmount;
	}

	public float getTotalEcoTaxAmount() {
		return totalEcoTaxAmount;
	}

	public void setTotalEcoTaxAmount(float totalEcoTaxAmount) {
		this.totalEcoTaxAmount = totalEcoTaxAmount;
	}

	public float getTotalPrivateCopyLevy() {
		return totalPrivateCopyLevy;
	}

	public void setTotalPrivateCopyLevy(float totalPrivateCopyLevy) {
		this.totalPrivateCopyLevy = totalPrivateCopyLevy;
	}

    public String getFormattedDeliveryCost() { return formattedDeliveryCost; }

    public void setFormattedDeliveryCost(String formattedDeliveryCost) { this.formattedDeliveryCost = formattedDeliveryCost; }

    /**
     * May return null, since the field is a boxed Long that defaults to null.
     */
    public Long getmDateFromLong() { return mDateFromLong; }

    public void setmDateFromLong(Long mDateFromLong) { this.mDateFromLong = mDateFromLong; }

    /**
     * Display text only; the numeric freight value lives in mFreighCharges and is read through
     * getmFreighCharges.
     */
    public String getFormattedFreightCharges() {
        return formattedFreightCharges;
    }

    public void setFormattedFreightCharges(String formattedFreightCharges) {
        this.formattedFreightCharges = formattedFreightCharges;
    }

    /**
     * userDV, userDVEmail and userDVContactName form one group, and userFA with its email and
     * contact name form another; each field is set on its own, so a group may be only partly
     * filled.
     */
    public String getUserDV() {
        return userDV;
    }

    public void setUserDV(String userDV) {
        this.userDV = userDV;
    }

    public String getUserDVEmail() {
        return userDVEmail;
    }

    public void setUserDVEmail(String userDVEmail) {
        this.userDVEmail = userDVEmail;
    }

    public String getUserDVContactName() {
        return userDVContactName;
    }

    public void setUserDVContactName(String userDVContactName) {
        this.userDVContactName = userDVContactName;
    }

    /**
     * Same three-field pattern as the userDV group above, independent of it.
     */
    public String getUserFA() {
        return userFA;
    }

    public void setUserFA(String userFA) {
        this.userFA = userFA;
    }

    public String getUserFAEmail() {
        return userFAEmail;
    }

    public void setUserFAEmail(String userFAEmail) {
        this.userFAEmail = userFAEmail;
    }

    public String getUserFAContactName() {
        return userFAContactName;
    }

    public void setUserFAContactName(String userFAContactName) {
        this.userFAContactName = userFAContactName;
    }
}
