/*
 * Wraps the three order-history web calls as blocking methods: listing the user's orders, fetching
 * one order's detail, and adding an order to the basket. Each method builds a fresh authenticated
 * client from the stored context through ServiceGenerator and returns the response entity as
 * received. Any failure thrown by the client reaches the caller, so the task classes call these
 * methods and catch those failures.
 */
package com.lorvavo.lyreco.orderHistory.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryAddToBasketRequestEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryAddToBasketResponseEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryDetailResponseEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryListUserResponseEntity;
import com.lorvavo.lyreco.orderHistory.webservice.IOrderHistoryApi;

public class OrderHistoryService {
    private static final String TAG = OrderHistoryService.class.getName();
    /**
     * The context is kept only so that each call can build its authenticated client. It must stay
     * valid for as long as the service is used.
     */
    protected Context mContext;

    public OrderHistoryService(Context context) {
        this.mContext = context;
    }

    public WsOrderHistoryListUserResponseEntity orderHistoryListUser() {
        IOrderHistoryApi orderHistoryApi = ServiceGenerator.createAuthenticatedService(IOrderHistoryApi.class, mContext);
        return orderHistoryApi.orderHistoryListUser();
    }

    public WsOrderHistoryDetailResponseEntity orderHistoryDetail(String orderHistoryNumber) {
        IOrderHistoryApi orderHistoryApi = ServiceGenerator.createAuthenticatedService(IOrderHistoryApi.class, mContext);
        return orderHistoryApi.orderHistoryDetail(orderHistoryNumber);
    }

    public WsOrderHistoryAddToBasketResponseEntity orderHistoryAddToBasket(OrderHistoryAddToBasketRequestEntity orderHistoryAddToBasketRequestEntity) {
        IOrderHistoryApi orderHistoryApi = ServiceGenerator.createAuthenticatedService(IOrderHistoryApi.class, mContext);
        // The request entity's two booleans are sent as the strings "true" or "false".
        // isRespondSubstit fills the viaSubstit query and isAcceptSubstit fills acceptSubstit, so
        // a request with both flags set yields viaSubstit=true and acceptSubstit=true.
        return orderHistoryApi.orderHistoryAddToBasket(String.valueOf(orderHistoryAddToBasketRequestEntity.isRespondSubstit()), String.valueOf(orderHistoryAddToBasketRequestEntity.isAcceptSubstit()));
    }
}
