package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS change information order step 2 response.
 */
public class WsChangeInformationOrderStep2ResponseEntity extends AbstractWsResponseEntity {

    /** Info return about the date. */
    public static final String DATE_INFO_CODE            = "INFO_100";

    /** Error return when the date is invalid. */
    public static final String INVALIDE_DATE_ERROR_CODE = "ERR_453";

    /** Error return when the CGV is not checked. */
    public static final String CGV_ERROR_CODE           = "ERR_454";
}
