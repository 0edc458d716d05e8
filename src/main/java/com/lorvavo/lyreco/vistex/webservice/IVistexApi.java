package com.lorvavo.lyreco.vistex.webservice;

import com.lorvavo.lyreco.vistex.entity.WsCheckGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.entity.WsSubmitGiftsResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Webservice for the Vistex gift choices.
 */
public interface IVistexApi {

    /**
     * Get the gift choice blocks of a basket
     *
     * @param idBasket (String) idBasket
     * @return the WsCheckGiftsResponseEntity
     */
    @FormUrlEncoded
    @POST("/services/WS_CheckGifts{param}")
    WsCheckGiftsResponseEntity getGiftsChoiceBlocks(
            @Field("idBasket") String idBasket
    );

    /**
     * Submit a gift choice
     *
     * @param uniqueIdBlock (String) uniqueIdBlock
     * @param uniqueId (String) uniqueId
     * @param requiredQuantity (String) selected quantity
     * @return the WsSubmitGiftsResponseEntity
     */
    @FormUrlEncoded
    @POST("/services/WS_SubmitGifts{param}")
    WsSubmitGiftsResponseEntity submitGiftChoice(
            @Field("uniqueIdBlock") String uniqueIdBlock,
            @Field("uniqueId") String uniqueId,
            @Field("selectedQuantity") String requiredQuantity
    );
}
