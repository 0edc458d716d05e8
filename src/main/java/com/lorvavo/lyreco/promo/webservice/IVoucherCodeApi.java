/*
 * Declares two synchronous voucher endpoints: a GET that sends the code as the voucherCode query
 * parameter, and a bodiless POST that removes the current code.
 */
package com.lorvavo.lyreco.promo.webservice;

import com.lorvavo.lyreco.promo.entity.WsCheckVoucherCodeResponseEntity;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Voucher code WS
 */
public interface IVoucherCodeApi {

    @GET("/services/WS_CheckVoucherCode{param}")
    public WsCheckVoucherCodeResponseEntity checkVoucherCode(@Query("voucherCode") String voucherCode);

    @POST("/services/WS_RemoveVoucherCode{param}")
    public WsResponseEntity deleteVoucherCode();

}
