package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS injection order response.
 */
public class WsInjectOrderResponseEntity extends AbstractWsResponseEntity {

    /** Error return when no order is sent. */
    public static final String NO_ORDER_CODE     = "ERR_560";

    /** Error return when there is a problem in the billing address. */
    public static final String BILLING_ERROR_CODE = "ERR_561";

    /** Data of the response. */
    protected InjectOrderEntity result;

    /**
     * @return result.
     */
    public InjectOrderEntity getResult() {
        // Holds the injected order, and is null until set. NO_ORDER_CODE and BILLING_ERROR_CODE,
        // ERR_560 and ERR_561, are the outcome codes this response declares.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(InjectOrderEntity result) {
        this.result = result;
    }
}
