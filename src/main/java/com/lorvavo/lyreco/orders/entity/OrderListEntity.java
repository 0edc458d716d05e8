/*
 * Describes one order as a summary row, with identifiers, dates, totals, approval messages and
 * approver, and flags for validation right and tax inclusion. Apart from equals and hashCode,
 * every member just stores or returns a field. Those two treat rows as the same order when their
 * orderNumber strings match. Rows are collected in the List held by OrderListUserResultEntity,
 * where that identity rule governs contains, indexOf and remove.
 */
package com.lorvavo.lyreco.orders.entity;

public class OrderListEntity {

    protected String purchaseOrderNumber;
    protected String orderDate;
    protected String orderAccountName;
    protected String orderNumber;
    protected String userName;
    protected float totalOrderAmount;
    protected float totalOrderAmountHT;
    protected float totalEcoTaxAmount;
    protected float tvaAmount;
    /**
     * The message array is stored and returned by reference, never copied, so edits through the
     * getter change this row.
     */
    protected String[] messageListFinalApproval;
    protected boolean validateOrderRight;
    protected String approver;
    protected String urlValidatePicto;
    protected String formattedTotalOrderAmountHT;
    protected String formattedTotalEcoTaxAmount;
    /**
     * Boxed Long alongside the text orderDate, so it can be null when no numeric timestamp was
     * supplied; unboxing a null into a long throws NullPointerException.
     */
    protected Long orderDateTime;
    protected String formattedTotalOrderAmount;
    /**
     * taxInclusive is only a stored flag; nothing here switches between totalOrderAmount and
     * totalOrderAmountHT based on it.
     */
    protected boolean taxInclusive;
    protected String formattedTotalPrivateCopyLevy;
    /**
     * Nullable, so callers must tell null from 0.0f before arithmetic; auto-unboxing a null throws
     * NullPointerException.
     */
    protected Float totalPrivateCopyLevy;

    public Float getTotalPrivateCopyLevy() {
        return totalPrivateCopyLevy;
    }

    public void setTotalPrivateCopyLevy(Float totalPrivateCopyLevy) {
        this.totalPrivateCopyLevy = totalPrivateCopyLevy;
    }

    public String getFormattedTotalPrivateCopyLevy() {
        return formattedTotalPrivateCopyLevy;
    }

    public void setFormattedTotalPrivateCopyLevy(String formattedTotalPrivateCopyLevy) {
        this.formattedTotalPrivateCopyLevy = formattedTotalPrivateCopyLevy;
    }

    public boolean isValidateOrderRight() {
        return validateOrderRight;
    }

    public void setValidateOrderRight(boolean validateOrderRight) {
        this.validateOrderRight = validateOrderRight;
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

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public String getUrlValidatePicto() {
        return urlValidatePicto;
    }

    public void setUrlValidatePicto(String urlValidatePicto) {
        this.urlValidatePicto = urlValidatePicto;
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

    public float getTvaAmount() {
        return tvaAmount;
    }

    public void setTvaAmount(float tvaAmount) {
        this.tvaAmount = tvaAmount;
    }

    public String[] getMessageListFinalApproval() {
        return messageListFinalApproval;
    }

    public void setMessageListFinalApproval(String[] messageListFinalApproval) {
        this.messageListFinalApproval = messageListFinalApproval;
    }

    public String getFormattedTotalOrderAmountHT() {
        return formattedTotalOrderAmountHT;
    }

    public void setFormattedTotalOrderAmountHT(String formattedTotalOrderAmountHT) {
        this.formattedTotalOrderAmountHT = formattedTotalOrderAmountHT;
    }

    public String getFormattedTotalEcoTaxAmount() {
        return formattedTotalEcoTaxAmount;
    }

    public void setFormattedTotalEcoTaxAmount(String formattedTotalEcoTaxAmount) {
        this.formattedTotalEcoTaxAmount = formattedTotalEcoTaxAmount;
    }

    public Long getOrderDateTime() {
        return orderDateTime;
    }

    public void setOrderDateTime(Long orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    public boolean isTaxInclusive() {
        return taxInclusive;
    }

    public void setTaxInclusive(boolean taxInclusive) {
        this.taxInclusive = taxInclusive;
    }

    /**
     * Identity rests on orderNumber alone: two rows with orderNumber "A1" are equal even if every
     * amount differs, so a HashSet keeps only the first. Comparing getClass rather than using
     * instanceof means an instance never equals a subclass instance. orderNumber must be set on
     * this object first, or the call throws NullPointerException; a null orderNumber on the other
     * object just yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OrderListEntity that = (OrderListEntity) o;
        return orderNumber.equals(that.orderNumber);
    }

    /**
     * Hashes the same single field that equals uses, keeping equal rows in the same bucket.
     * Changing orderNumber after a row is placed in a hash-based collection leaves it filed under
     * the old hash, so later lookups miss it.
     */
    @Override
    public int hashCode() {
        return orderNumber.hashCode();
    }
}
