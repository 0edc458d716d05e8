/*
 * Turns quick order requests into calls on IQuickOrderApi. Every method builds a fresh
 * authenticated API proxy from the stored Context through ServiceGenerator, unpacks its request
 * entity into string arguments and returns the typed response entity directly. No state besides
 * the Context is kept between calls, so the methods can be called in any order.
 */
package com.lorvavo.lyreco.quickOrder.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderChangeQtyRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderRemoveRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderSubstitRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderAddToCartResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderChangeQtyResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderDeleteResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderListDetailResponseEntity;
import com.lorvavo.lyreco.quickOrder.webservice.IQuickOrderApi;

public class QuickOrderService {

    private static final String TAG = QuickOrderService.class.getName();

    protected Context mContext;

    /**
     * The Context is kept for the life of the service and is passed to ServiceGenerator on every
     * call.
     */
    public QuickOrderService(Context context) {
        mContext = context;
    }

    public WsQuickOrderListDetailResponseEntity getList() {
        // The proxy is built on each call and is not cached in a field, so every request goes
        // through ServiceGenerator.createAuthenticatedService again.
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        return quickOrderApi.getList();
    }

    /**
     * productReference is passed unchanged, and the result has the same list response type as
     * getList.
     */
    public WsQuickOrderListDetailResponseEntity addToList(String productReference) {
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        return quickOrderApi.addToList(productReference);
    }

    public WsQuickOrderDeleteResponseEntity deleteResponseEntity(QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity) {
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        return quickOrderApi.deleteResponseEntity(quickOrderRemoveRequestEntity.getmReference(), String.valueOf(quickOrderRemoveRequestEntity.getmNo()));
    }

    /**
     * The call takes no arguments, so no line selection or quantity is sent from this side.
     */
    public WsQuickOrderAddToCartResponseEntity addToCartResponseEntity() {
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        return quickOrderApi.addToCartResponseEntity();
    }

    public WsQuickOrderChangeQtyResponseEntity changeQtyResponseEntity(QuickOrderChangeQtyRequestEntity quickOrderChangeQtyRequestEntity) {
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        // Both ints become strings, so mNo 3 and mQty 12 give "3" and "12". mLineNote is passed as
        // it is, including null.
        return quickOrderApi.changeQtyResponseEntity(quickOrderChangeQtyRequestEntity.getmReference(), String.valueOf(quickOrderChangeQtyRequestEntity.getmNo()), String.valueOf(quickOrderChangeQtyRequestEntity.getmQty()), quickOrderChangeQtyRequestEntity.getmLineNote());
    }

    public WsQuickOrderAddToCartResponseEntity substitResponseEntity(QuickOrderSubstitRequestEntity quickOrderChangeQtyEntity) {
        IQuickOrderApi quickOrderApi = ServiceGenerator.createAuthenticatedService(IQuickOrderApi.class, mContext);
        // This call returns the add-to-cart response type, so a substitution result is read like
        // an add-to-cart result. The boolean is sent as "true" or "false".
        return quickOrderApi.substitList(String.valueOf(quickOrderChangeQtyEntity.getQuickOrderSubstitNo()), String.valueOf(quickOrderChangeQtyEntity.isAcceptSubstit()));
    }
}
