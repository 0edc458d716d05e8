package com.lorvavo.lyreco.vistex.entity;

import java.io.Serializable;

/**
 * Product shown with a promotion reinsurance; only the first picture is displayed.
 */
public class ProductToDisplayEntity implements Serializable {

	private String[] promoProductPictureUrl;

	public String[] getPromoProductPictureUrl() {
		return promoProductPictureUrl;
	}
}
