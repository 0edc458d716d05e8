package com.lorvavo.lyreco.checkout.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * 
 * WS delete contact response.
 */
public class WsDeleteContactResponseEntity extends AbstractWsResponseEntity {

}
