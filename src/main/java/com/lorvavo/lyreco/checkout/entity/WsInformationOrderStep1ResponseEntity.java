package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS information order step 1 response.
 */
public class WsInformationOrderStep1ResponseEntity extends AbstractWsResponseEntity {

    /** Error return for the order. */
    public static final String           ORDER_ERROR_CODE = "ERR_441";

    /** Data of the response. */
    protected InformationStepOrderEntity result;

    /**
     * @return result.
     */
    public InformationStepOrderEntity getResult() {
        // Null until set. ORDER_ERROR_CODE shares the value ERR_441 with other responses here, so
        // compare it only within this class.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(InformationStepOrderEntity result) {
        this.result = result;
    }
}
