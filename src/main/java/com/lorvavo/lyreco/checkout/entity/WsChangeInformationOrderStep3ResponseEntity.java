package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * Ws change information order step 3 response.
 */
public class WsChangeInformationOrderStep3ResponseEntity extends AbstractWsResponseEntity {

}
