package com.lorvavo.lyreco.promo.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Model utilisé dans le panier
 *
 */
public class VoucherEntity implements Serializable {

	private String voucherCode; // Code de bon d'achat
	private boolean validVoucherCode; // Status du code de bon d'achat
	/**
	 * Separate from validVoucherCode. Both default to false and are set independently.
	 */
	private boolean voucherCodeMatchWithMassSimulateResult; // Condition
	/**
	 * Null until set. The map must itself be serializable for this entity to serialize.
	 */
	private Map<String, String> dealsMap; //Les propositions commerciales liées au code promo

	public String getVoucherCode() {
		return voucherCode;
	}
	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}
	public boolean isValidVoucherCode() {
		return validVoucherCode;
	}
	public void setValidVoucherCode(boolean validVoucherCode) {
		this.validVoucherCode = validVoucherCode;
	}
	public Map<String, String> getDealsMap() {
		return dealsMap;
	}
	public void setDealsMap(Map<String, String> dealsMap) {
		this.dealsMap = dealsMap;
	}
	public boolean isVoucherCodeMatchWithMassSimulateResult() {
		return voucherCodeMatchWithMassSimulateResult;
	}
	public void setVoucherCodeMatchWithMassSimulateResult(boolean voucherCodeMatchWithMassSimulateResult) {
		this.voucherCodeMatchWithMassSimulateResult = voucherCodeMatchWithMassSimulateResult;
	}
}
