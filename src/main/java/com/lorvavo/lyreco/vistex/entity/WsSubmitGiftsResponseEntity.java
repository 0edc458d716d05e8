package com.lorvavo.lyreco.vistex.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * This class represents the submit gifts ws response
 *
 */
public class WsSubmitGiftsResponseEntity extends AbstractWsResponseEntity {

}
