/*
 * Describes one quick order line as it appears in the lists of QuickOrderListDetailResponseEntity
 * and QuickOrderAddToBasketResponseEntity. It implements Serializable, like the list holder, and
 * has plain getters and setters. Until a setter runs, the int fields are 0 and the string fields
 * are null.
 */
package com.lorvavo.lyreco.quickOrder.entity;

import java.io.Serializable;

public class QuickOrderResponseEntity implements Serializable {

    /**
     * The line number is an int and stays 0 until setmNo is called.
     */
    private int mNo;
    private String mProduct;
    private String mDescription;
    /**
     * mOrderUnitQty is kept apart from mOrderQty, so code that reads a quantity must pick the
     * right field.
     */
    private int mOrderUnitQty;
    private String mOrderUnitDescription;
    private int mOrderQty;
    private String mLineNote;
    /**
     * mErrorMessage and mIntervalQtyMessage are plain strings with no flag beside them, so a null
     * value is the only sign that a message is absent, and nothing here checks for it.
     */
    private String mErrorMessage;
    private String mIntervalQtyMessage;
    /**
     * mOrderUnitCode and mOrderUnitDescription have independent setters, and nothing here keeps
     * the two consistent.
     */
    private String mOrderUnitCode;

    public String getmProduct() {
        return mProduct;
    }

    public void setmProduct(String mProduct) {
        this.mProduct = mProduct;
    }

    public String getmOrderUnitDescription() {
        return mOrderUnitDescription;
    }

    public void setmOrderUnitDescription(String mOrderUnitDescription) {
        this.mOrderUnitDescription = mOrderUnitDescription;
    }

    public int getmOrderUnitQty() {
        return mOrderUnitQty;
    }

    public void setmOrderUnitQty(int mOrderUnitQty) {
        this.mOrderUnitQty = mOrderUnitQty;
    }

    public int getmOrderQty() {
        return mOrderQty;
    }

    public void setmOrderQty(int mOrderQty) {
        this.mOrderQty = mOrderQty;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    public int getmNo() {
        return mNo;
    }

    public void setmNo(int mNo) {
        this.mNo = mNo;
    }

    public String getmLineNote() {
        return mLineNote;
    }

    public void setmLineNote(String mLineNote) {
        this.mLineNote = mLineNote;
    }

    public String getmErrorMessage() {
        return mErrorMessage;
    }

    public void setmErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public String getmIntervalQtyMessage() {
        return mIntervalQtyMessage;
    }

    public void setmIntervalQtyMessage(String mIntervalQtyMessage) {
        this.mIntervalQtyMessage = mIntervalQtyMessage;
    }

    public String getmOrderUnitCode() {
        return mOrderUnitCode;
    }

    public void setmOrderUnitCode(String mOrderUnitCode) {
        this.mOrderUnitCode = mOrderUnitCode;
    }

}
