package com.lorvavo.lyreco.home.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Entity de réponse de l'affichage de l'avis important
 *
 */
public class WSSpecialNoticeResponseEntity
	extends AbstractWsResponseEntity {

}
