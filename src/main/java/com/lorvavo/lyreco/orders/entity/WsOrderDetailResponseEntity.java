/*
 * Extends AbstractWsResponseEntity with an OrderDetailResultEntity payload, reachable through
 * getResult, and a public error-code constant callers can compare against.
 */
package com.lorvavo.lyreco.orders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsOrderDetailResponseEntity extends AbstractWsResponseEntity {
    public static final String ERROR_CODE_NO_DETAIL = "ERROR_311";

    protected OrderDetailResultEntity result;

    public OrderDetailResultEntity getResult() {
        return result;
    }

    public void setResult(OrderDetailResultEntity result) {
        this.result = result;
    }

}
