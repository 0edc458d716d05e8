package com.lorvavo.lyreco.promo.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Model • Classe contenant la réponse du webservice après soumission du code bon d'achat
 *
 */
public class WsCheckVoucherCodeResponseEntity extends AbstractWsResponseEntity  {

	/**
	 * Null until set, so read it only after checking it is present.
	 */
	protected CheckVoucherCodeResponseEntity result;

	public CheckVoucherCodeResponseEntity getResult() {
		return result;
	}
	public void setResult(CheckVoucherCodeResponseEntity result) {
		this.result = result;
	}

}
