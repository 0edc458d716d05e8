/*
 * Adds no fields to AbstractWsResponseEntity, so it carries only what the base class maps.
 */
package com.lorvavo.lyreco.passwordPolicy.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsChangeMyPasswordResponseEntity  extends AbstractWsResponseEntity {
}
