/*
 * One-method contract whose implementers load the voucher offer list.
 */
package com.lorvavo.lyreco.promo.interfaces;

public interface IVoucherCodeController {

    public void getVoucherOfferList();

}
