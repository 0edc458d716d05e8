package com.lorvavo.lyreco.contactus.entity;

/**
 * A subject of the contact form: message is shown in the spinner, code is sent with the request.
 */
public class MSubject {

    protected String code;

    protected String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
