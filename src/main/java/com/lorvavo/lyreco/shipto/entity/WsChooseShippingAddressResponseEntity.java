package com.lorvavo.lyreco.shipto.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Response to choosing a ship-to.
 */
public class WsChooseShippingAddressResponseEntity extends AbstractWsResponseEntity
{
	/**
	 * Public so callers can compare these values with the server's codes; changing one changes
	 * which responses callers recognise.
	 */
	public static final String ORDER_BLOC_ERROR_CODE = "ERR_131";
	public static final String CONTACT_SUPPORT_ERROR_CODE = "ERR_132";
	public static final String CHOOSE_BASKET_ERROR_CODE = "INFO_131";
	public static final String SPECIAL_PRODUCT_ERROR_CODE = "INFO_133";

	
	protected CategoriesListEntity result;

	/**
	 * Gets the value of the result property.
	 *
	 * @return
	 *     possible object is
	 *     {@link CategoriesListEntity }
	 *
	 */
	public CategoriesListEntity getResult() {
		return result;
	}

	/**
	 * Sets the value of the result property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link CategoriesListEntity }
	 *
	 */
	public void setResult(CategoriesListEntity value) {
		this.result = value;
	}

}
