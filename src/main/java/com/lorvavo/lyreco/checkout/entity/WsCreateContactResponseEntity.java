package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS create contact response.
 */
public class WsCreateContactResponseEntity extends AbstractWsResponseEntity {

    /** Error return when parameters are missing. */
    public static final String MISSING_PARAMETERS = "ERR_01";

    /** The result entity. */
    protected ContactEntity    result;

    /**
     * @return result.
     */
    public ContactEntity getResult() {
        // Null until setResult is called. The ERR_01 code declared here travels in the same
        // response, beside this result.
        return result;
    }

    /**
     * Setter result.
     * 
     * @param result
     *            result to set.
     */
    public void setResult(ContactEntity result) {
        this.result = result;
    }
}
