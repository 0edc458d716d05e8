/*
 * Carries one validation request for an order: a status string, the order id, a refusal message
 * and the fromPush flag. Fields are private with plain accessors; nothing checks that the status
 * holds any particular value or that idOrder is non-null.
 */
package com.lorvavo.lyreco.orders.entity;

public class OrderValidateEntity {
    private String validateStatus;
    private String idOrder;
    private String messageRefuse;
    private boolean fromPush;

    public String getValidateStatus() {
        return validateStatus;
    }

    public void setValidateStatus(String validateStatus) {
        this.validateStatus = validateStatus;
    }

    public String getIdOrder() {
        return idOrder;
    }

    public void setIdOrder(String idOrder) {
        this.idOrder = idOrder;
    }

    public String getMessageRefuse() {
        return messageRefuse;
    }

    public void setMessageRefuse(String messageRefuse) {
        this.messageRefuse = messageRefuse;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }
}
