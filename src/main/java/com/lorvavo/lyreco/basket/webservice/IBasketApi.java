/*
 * Declares the Retrofit endpoints for the basket: view, purge, remove a line, submit, and add a
 * product. Each method sends a form-url-encoded POST whose fields are named by its @Field
 * annotations, and it returns the response parsed into its entity type. With no callback
 * parameter, these calls run synchronously on the calling thread.
 */
package com.lorvavo.lyreco.basket.webservice;

import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsPurgeBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsRemoveFromBasketEntity;
import com.lorvavo.lyreco.basket.entity.WsSubmitBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsViewBasketResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface IBasketApi {
	@FormUrlEncoded
	@POST("/services/WS_ViewBasket{param}")
	WsViewBasketResponseEntity getBasket(@Field("idBasket") String param);
	
	@FormUrlEncoded
	@POST("/services/WS_PurgeBasket{param}")
	WsPurgeBasketResponseEntity purgeBasket(@Field("idBasket") String param);

	@FormUrlEncoded
	@POST("/services/WS_RemoveFromBasket{param}")
	WsRemoveFromBasketEntity removeFromBasket(@Field("idBasket") String param, @Field("productCode") String productCode, @Field("idLigne") String idLigne);
	
	@FormUrlEncoded
	@POST("/services/WS_SubmitBasket{param}")
	WsSubmitBasketResponseEntity submitBasket(@Field("idBasket") String param);
	
	/**
	 * Every value travels as a string, including quantity and the forceWarning, ignoreSubstitution
	 * and getBasket flags, so callers convert them before the call.
	 */
	@FormUrlEncoded
	@POST("/services/WS_AddToBasket{param}")
	WsAddToBasketResponseEntity addToBasket(@Field("comment") String comment, @Field("forceWarning") String forceWarning, @Field("idBasket") String idBasket, @Field("idLigne") String idLigne
			, @Field("ignoreSubstitution") String ignoreSubstitution, @Field("getBasket") String getBasket, @Field("productCode") String productCode
			, @Field("quantity") String quantity, @Field("uomCode") String uomCode);
}
