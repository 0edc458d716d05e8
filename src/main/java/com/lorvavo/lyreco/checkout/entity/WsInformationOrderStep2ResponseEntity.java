package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS information order step 2 response.
 */
public class WsInformationOrderStep2ResponseEntity extends AbstractWsResponseEntity {

    /** Error return for the order. */
    public static final String            ORDER_ERROR_CODE = "ERR_441";

    /** Data of the response. */
    protected InformationStepShippingEntity result;

    /**
     * @return result.
     */
    public InformationStepShippingEntity getResult() {
        // Carries the shipping-step data. ORDER_ERROR_CODE has the same value, ERR_441, as the
        // step 1 response and others.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(InformationStepShippingEntity result) {
        this.result = result;
    }
}
