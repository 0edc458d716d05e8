/*
 * Holds the single AddressEntity carried as the result of the shipping address search response.
 */
package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.login.entity.AddressEntity;

public class ShipToListEntity {

	protected AddressEntity address;

	public AddressEntity getAddress() {
		return address;
	}
	public void setAddress(AddressEntity value) {
		this.address = value;
	}
}
