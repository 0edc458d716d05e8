/*
 * Retrofit interface declaring the three order-history GET endpoints. Each method returns its
 * parsed response entity directly, so each call blocks until the request finishes.
 */
package com.lorvavo.lyreco.orderHistory.webservice;

import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryAddToBasketResponseEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryDetailResponseEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryListUserResponseEntity;

import retrofit.http.GET;
import retrofit.http.Query;

public interface IOrderHistoryApi {

    @GET("/services/WS_OrderHistory{param}")
    public WsOrderHistoryListUserResponseEntity orderHistoryListUser();

    @GET("/services/WS_OrderHistoryDetail{param}")
    public WsOrderHistoryDetailResponseEntity orderHistoryDetail(@Query("orderHistoryNumber") String orderHistoryNumber);

    @GET("/services/WS_OrderHistoryAddToSB{param}")
    public WsOrderHistoryAddToBasketResponseEntity orderHistoryAddToBasket(@Query("viaSubstit") String viaSubstit, @Query("acceptSubstit") String acceptSubstit);
}
