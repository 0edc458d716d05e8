/*
 * Declares the quick order web service calls for Retrofit 1: adding a product reference to the
 * list, fetching the list, answering a substitution, adding to the cart, reloading a line's
 * product, number, quantity and note, and deleting a line. Each method returns its response entity
 * directly, so Retrofit runs the call synchronously on the calling thread and converts the
 * response body into that type.
 */
package com.lorvavo.lyreco.quickOrder.webservice;

import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderAddToCartResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderChangeQtyResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderDeleteResponseEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderListDetailResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * QuickOrder API to all ws comunnication
 */

public interface IQuickOrderApi {
    @GET("/services/WS_QuickOrder{param}")
    WsQuickOrderListDetailResponseEntity addToList(@Query("refProduit") String myParam);

    @GET("/services/WS_QuickOrderGetForm{param}")
    WsQuickOrderListDetailResponseEntity getList();

    @GET("/services/WS_QuickOrderSubstit{param}")
    WsQuickOrderAddToCartResponseEntity substitList(@Query("quickOrderSubstitNo") String myParam, @Query("acceptSubstit") String myParam2);

    @POST("/services/WS_QuickOrderAdd{param}")
    WsQuickOrderAddToCartResponseEntity addToCartResponseEntity();

    @GET("/services/WS_QuickOrderReload{param}")
    WsQuickOrderChangeQtyResponseEntity changeQtyResponseEntity(@Query("productToReload") String productToReload, @Query("noToReload") String noToReload, @Query("qtyToReload") String qtyToReload, @Query("lineNote") String lineNote);

    /**
     * Delete is the only call that sends its values as form-encoded body fields; the other calls
     * use query parameters or send none.
     */
    @FormUrlEncoded
    @POST("/services/WS_QuickOrderDelete{param}")
    WsQuickOrderDeleteResponseEntity deleteResponseEntity(@Field("productToDelete") String productToDelete, @Field("noQuickOrder") String noQuickOrder);
}
