/*
 * Blocking gateway from the order tasks to the order web service. Each method builds an
 * authenticated IOrdersApi for the stored context and returns the decoded response directly. The
 * network request therefore runs on the calling thread, and any failure propagates to the caller;
 * the tasks in this package call these methods from doInBackground.
 */
package com.lorvavo.lyreco.orders.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.orders.entity.OrderValidateEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderDetailResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;
import com.lorvavo.lyreco.orders.webservice.IOrdersApi;

public class OrdersService {

    private static final String TAG = OrdersService.class.getName();
    protected Context mContext;

    public OrdersService(Context mContext) {
        this.mContext = mContext;
    }

    public WsOrderListUserResponseEntity orderListUser() {
        // A fresh authenticated client is built on every call, and nothing is cached between
        // requests.
        final IOrdersApi ordersApi = ServiceGenerator.createAuthenticatedService(IOrdersApi.class, mContext);
        return ordersApi.orderListUser();
    }

    public WsOrderDetailResponseEntity orderDetail(final String orderNumber) {
        final IOrdersApi ordersApi = ServiceGenerator.createAuthenticatedService(IOrdersApi.class, mContext);
        return ordersApi.orderDetail(orderNumber);
    }

    public WsOrderValidateResponseEntity orderValidate(final OrderValidateEntity orderValidateEntity) {
        final IOrdersApi ordersApi = ServiceGenerator.createAuthenticatedService(IOrdersApi.class, mContext);
        // Unpacks the entity into query parameters in the order the API declares them; the
        // entity's order id is sent as the orderNumber parameter.
        return ordersApi.orderValidate(orderValidateEntity.getValidateStatus(), orderValidateEntity.getIdOrder(), orderValidateEntity.getMessageRefuse(), orderValidateEntity.isFromPush());
    }
}
