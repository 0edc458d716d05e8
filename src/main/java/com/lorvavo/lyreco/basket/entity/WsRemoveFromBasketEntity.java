/*
 * Adds no members, so it carries only what AbstractWsResponseEntity holds.
 */
package com.lorvavo.lyreco.basket.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsRemoveFromBasketEntity extends AbstractWsResponseEntity {

}
