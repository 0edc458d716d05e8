package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Response to the ship-to search; the address comes wrapped in a ShipToListEntity.
 */
public class WsSearchShippingAddressResponseEntity extends AbstractWsResponseEntity {
	
	/**
	 * Public code callers compare against when an account has no shipping address.
	 */
	public static final String NO_SHIPPING_ADDRESS_ERROR_CODE = "ERR_121";

	protected ShipToListEntity result;

	/**
	 * Gets the value of the result property.
	 *
	 * @return
	 *     possible object is
	 *     {@link ShipToListEntity }
	 *
	 */
	public ShipToListEntity getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ShipToListEntity }
	 *
	 */
	public void setResult(ShipToListEntity value) {
		this.result = value;
	}
}
