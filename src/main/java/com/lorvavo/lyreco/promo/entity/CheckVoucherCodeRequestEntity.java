package com.lorvavo.lyreco.promo.entity;

/**
 * Document de saisie de la page de code promo
 *
 */
public class CheckVoucherCodeRequestEntity {

	/**
	 * Every field is a plain string, sent exactly as it was set.
	 */
	protected String kuunr; //numero de compte
	protected String lc; //Langue du site
	protected String uuid; //uuid unique de l'appareil
	protected String vkorg; //code pays du compte
	protected String voucherCode; //valeur du code promo s'il est present (non obligatoire lors de l'appel depuis le passe commande)

	/**
	 * Accessors do no checking, so any field stays null until it is set.
	 */
	public String getLc() {
		return lc;
	}
	public void setLc(String lc) {
		this.lc = lc;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getVkorg() {
		return vkorg;
	}
	public void setVkorg(String vkorg) {
		this.vkorg = vkorg;
	}
	public String getKuunr() {
		return kuunr;
	}
	public void setKuunr(String kuunr) {
		this.kuunr = kuunr;
	}
	public String getVoucherCode() {
		return voucherCode;
	}
	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}


}
