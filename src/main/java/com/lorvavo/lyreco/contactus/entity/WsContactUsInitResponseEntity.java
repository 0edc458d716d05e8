/*
 * Web service response for the contact-form initial load, adding a ContactUsInitEntity payload,
 * held in result, to the shared base response.
 */
package com.lorvavo.lyreco.contactus.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsContactUsInitResponseEntity extends AbstractWsResponseEntity {

    protected ContactUsInitEntity result;

    public ContactUsInitEntity getResult() {
        return result;
    }

    public void setResult(ContactUsInitEntity result) {
        this.result = result;
    }

}
