/*
 * Wraps the add-past-order-to-basket result in the shared response base and defines two code
 * strings that responses may carry.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderHistoryAddToBasketResponseEntity extends
        AbstractWsResponseEntity {

    /**
     * Constants, so code that compares a response code uses one shared literal.
     */
    public static final String INFO_CODE_SUBSTIT = "INFO_431";
    public static final String INFO_CODE_ERREUR_PRODUCT = "ERR_433";

    private OrderHistoryAddToBasketResponseEntity result;

    public OrderHistoryAddToBasketResponseEntity getResult() {
        return result;
    }

    public void setResult(OrderHistoryAddToBasketResponseEntity result) {
        this.result = result;
    }

}
