package com.lorvavo.lyreco.push.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Reply of the subscribe endpoint: the inherited type, code and description only.
 */
public class PushResponseEntity extends AbstractWsResponseEntity {

}
