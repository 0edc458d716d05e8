/*
 * Holds one deal's promo id and its trad text, which VoucherCodeOfferAdapter displays per row.
 */
package com.lorvavo.lyreco.promo.entity;

public class DealsEntity {

	private String idPromo;
	private String trad;

	public String getIdPromo() {
		return idPromo;
	}
	public void setIdPromo(String idPromo) {
		this.idPromo = idPromo;
	}
	public String getTrad() {
		return trad;
	}
	public void setTrad(String trad) {
		this.trad = trad;
	}

}
