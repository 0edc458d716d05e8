package com.lorvavo.lyreco.promo.entity;

import java.io.Serializable;

/**
 * Model contenant la réponse du webservice
 *
 */
public class CheckVoucherCodeResponseEntity implements Serializable {

	protected String mMessage; // Message à afficher
	protected String mVoucherCode; //Code promo entré par l'utilisateur (peut ne pas être présent si l'appel ne vient pas de la page code promo)
	protected DealsEntity[] mDeals; //Offres liées au code promo
	protected boolean mValidVoucherCode; //Indique si le code promo est valide ou non
	/**
	 * No meaning for particular codes is given here, and it is 0 when the server does not set it.
	 */
	protected int mReturnCode;

	public int getmReturnCode() {
		return mReturnCode;
	}
	public void setmReturnCode(int mReturnCode) {
		this.mReturnCode = mReturnCode;
	}
	public String getmMessage() {
		return mMessage;
	}
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}
	public String getmVoucherCode() {
		return mVoucherCode;
	}
	public void setmVoucherCode(String mVoucherCode) {
		this.mVoucherCode = mVoucherCode;
	}
	/**
	 * Uses the get prefix rather than is, and returns false when the field was never set.
	 */
	public boolean getmValidVoucherCode() {
		return mValidVoucherCode;
	}
	public void setmValidVoucherCode(boolean mValidVoucherCode) {
		this.mValidVoucherCode = mValidVoucherCode;
	}
	public DealsEntity[] getmDeals() {
		return mDeals;
	}
	public void setmDeals(DealsEntity[] mDeal) {
		this.mDeals = mDeal;
	}

}
