/*
 * Extends AbstractWsResponseEntity with the same OrderListUserResultEntity payload type the list
 * response uses, so both responses expose orders identically.
 */
package com.lorvavo.lyreco.orders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderValidateResponseEntity extends AbstractWsResponseEntity {


    protected OrderListUserResultEntity result;

    public OrderListUserResultEntity getResult() {
        return result;
    }

    public void setResult(OrderListUserResultEntity result) {
        this.result = result;
    }
}
