/*
 * Response to a contact-form submission; it adds no fields to the base response.
 */
package com.lorvavo.lyreco.contactus.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsContactUsSendResponseEntity extends AbstractWsResponseEntity {

}
