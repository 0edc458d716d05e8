/*
 * Wraps the two voucher web calls in blocking methods that must run off the main thread. Each
 * method builds an authenticated client for IVoucherCodeApi from the stored context and calls it
 * on the calling thread. It returns the parsed response entity. Any exception from the call is
 * logged and swallowed, so callers get null instead of an exception.
 */
package com.lorvavo.lyreco.promo.service;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.promo.entity.WsCheckVoucherCodeResponseEntity;
import com.lorvavo.lyreco.promo.webservice.IVoucherCodeApi;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;

public class VoucherCodeService {

    /**
     * Debug tag.
     */
    private static final String TAG = VoucherCodeService.class.getName();
    /**
     * Android context.
     */
    protected Context mContext;

    /**
     * Service constructor
     *
     * @param context
     */
    public VoucherCodeService(Context context) {
        this.mContext = context;
    }

    /**
     * return WsCheckVoucherCodeResponseEntity
     *
     * @param voucherCode
     * @return
     */
    public WsCheckVoucherCodeResponseEntity checkVoucherCode(String voucherCode) {
        IVoucherCodeApi voucherCodeApi = ServiceGenerator.createAuthenticatedService(IVoucherCodeApi.class, mContext);
        // Stays null if the web call throws, and that null is the only failure signal callers
        // receive.
        WsCheckVoucherCodeResponseEntity entity = null;
        try {
            entity = voucherCodeApi.checkVoucherCode(voucherCode);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Log.i("TEST", e.getMessage());
        }
        return entity;
    }

    /**
     * return WsResponseEntity
     *
     * @return
     */
    public WsResponseEntity deleteVoucherCode() {
        IVoucherCodeApi voucherCodeApi = ServiceGenerator.createAuthenticatedService(IVoucherCodeApi.class, mContext);
        WsResponseEntity entity = null;
        try {
            // Same null-on-failure rule as checkVoucherCode; this call sends no argument.
            entity = voucherCodeApi.deleteVoucherCode();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Log.i("TEST", e.getMessage());
        }
        return entity;
    }
}
