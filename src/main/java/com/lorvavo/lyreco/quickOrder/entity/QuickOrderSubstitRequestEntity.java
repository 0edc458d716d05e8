/*
 * Holds a user's answer to a substitution offer. QuickOrderService.substitResponseEntity sends
 * both fields as strings through String.valueOf, so 42 and true become "42" and "true".
 */
package com.lorvavo.lyreco.quickOrder.entity;

public class QuickOrderSubstitRequestEntity {
    private boolean acceptSubstit;
    private long quickOrderSubstitNo;

    public long getQuickOrderSubstitNo() {
        return quickOrderSubstitNo;
    }

    public void setQuickOrderSubstitNo(long quickOrderSubstitNo) {
        this.quickOrderSubstitNo = quickOrderSubstitNo;
    }

    public boolean isAcceptSubstit() {
        return acceptSubstit;
    }

    public void setAcceptSubstit(boolean acceptSubstit) {
        this.acceptSubstit = acceptSubstit;
    }
}
