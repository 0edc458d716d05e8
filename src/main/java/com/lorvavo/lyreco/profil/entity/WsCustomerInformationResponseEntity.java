/*
 * Wraps a CustomerInformationsEntity as the response result on top of the base response fields.
 * INFO_SUCCESS_UPDATE_CODE is a fixed code string that callers can compare against.
 */
package com.lorvavo.lyreco.profil.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsCustomerInformationResponseEntity extends AbstractWsResponseEntity {

    public static final String INFO_SUCCESS_UPDATE_CODE = "INFO_410";

    protected CustomerInformationsEntity result;

    public CustomerInformationsEntity getResult() {
        return result;
    }

    public void setResult(CustomerInformationsEntity result) {
        this.result = result;
    }
}
