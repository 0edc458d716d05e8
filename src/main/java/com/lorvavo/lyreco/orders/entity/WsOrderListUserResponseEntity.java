/*
 * Extends AbstractWsResponseEntity with an OrderListUserResultEntity payload and a public
 * info-code constant; result stays null until setResult is called.
 */
package com.lorvavo.lyreco.orders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderListUserResponseEntity extends AbstractWsResponseEntity {
    public static final String INFO_CODE_NO_ORDER = "INFO_301";
    
    protected OrderListUserResultEntity result;

    public OrderListUserResultEntity getResult() {
        return result;
    }

    public void setResult(OrderListUserResultEntity result) {
        this.result = result;
    }
}
