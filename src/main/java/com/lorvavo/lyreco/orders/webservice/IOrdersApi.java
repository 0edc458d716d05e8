/*
 * Retrofit declaration of the order web-service calls. Each is a blocking GET whose arguments
 * travel as query parameters and whose response is converted into the return entity.
 */
package com.lorvavo.lyreco.orders.webservice;

import com.lorvavo.lyreco.orders.entity.WsOrderDetailResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IOrdersApi {

    @GET("/services/WS_OrderListUser{param}")
    public WsOrderListUserResponseEntity orderListUser();

    @GET("/services/WS_OrderDetail{param}")
    public WsOrderDetailResponseEntity orderDetail(@Query(value = "orderNumber") final String orderNumber);


    /**
     * fromPush is sent as a boolean query value, either true or false.
     */
    @GET("/services/WS_OrderValidate{param}")
    public WsOrderValidateResponseEntity orderValidate(@Query(value = "validateStatus") final String validateStatus, @Query(value = "orderNumber") final String orderNumber, @Query(value = "messageRefuse") final String messageRefuse, @Query(value = "fromPush") final boolean fromPush);
}
