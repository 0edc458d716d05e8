package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * Ws email confirm order response.
 */
public class WsEmailConfirmOrderResponseEntity extends AbstractWsResponseEntity {

}
