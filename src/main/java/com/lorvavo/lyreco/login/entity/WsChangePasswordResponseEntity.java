/*
 * Adds nothing to AbstractWsResponseEntity; it gives the change-password reply its own type.
 */
package com.lorvavo.lyreco.login.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsChangePasswordResponseEntity extends AbstractWsResponseEntity {

}
