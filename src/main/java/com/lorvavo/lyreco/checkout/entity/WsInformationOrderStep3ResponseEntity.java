package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS information order step 3 response.
 */
public class WsInformationOrderStep3ResponseEntity extends AbstractWsResponseEntity {

    /** Data of the response. */
    protected InformationStepBillingEntity result;

    /**
     * @return result.
     */
    public InformationStepBillingEntity getResult() {
        // Null until set. Unlike steps 1 and 2, this response declares no error code of its own.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(InformationStepBillingEntity result) {
        this.result = result;
    }
}
