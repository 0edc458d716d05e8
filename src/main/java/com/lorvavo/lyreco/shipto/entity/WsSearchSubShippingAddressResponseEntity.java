/*
 * Response type whose result is one AddressEntity; ShipToService.getSubShipToList returns it as
 * received from the sub shipping address call.
 */
package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;
import com.lorvavo.lyreco.login.entity.AddressEntity;

public class WsSearchSubShippingAddressResponseEntity extends AbstractWsResponseEntity{
	
	protected AddressEntity result;

	public AddressEntity getResult() {
		return result;
	}

	public void setResult(AddressEntity result) {
		this.result = result;
	}

}
