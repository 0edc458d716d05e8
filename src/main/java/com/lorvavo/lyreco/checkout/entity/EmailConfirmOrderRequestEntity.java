/*
 * Holds a purchase order number, an email address the user typed and a withImage flag, all plain
 * fields with no checks.
 */
package com.lorvavo.lyreco.checkout.entity;

public class EmailConfirmOrderRequestEntity {
    
    protected String purchaseOrderNumber;
    
    protected String userEnteredEmail;
    
    /**
     * Defaults to false, so it reads false unless setWithImage(true) is called.
     */
    protected boolean withImage;

    public String getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber) {
        this.purchaseOrderNumber = purchaseOrderNumber;
    }

    public String getUserEnteredEmail() {
        return userEnteredEmail;
    }

    public void setUserEnteredEmail(String userEnteredEmail) {
        this.userEnteredEmail = userEnteredEmail;
    }

    public boolean isWithImage() {
        return withImage;
    }

    public void setWithImage(boolean withImage) {
        this.withImage = withImage;
    }

}
