/*
 * Declares the blocking Retrofit calls for saved product lists. It covers reading every list or
 * one list's lines, changing a line's quantity or unit, and deleting a list or a product. It also
 * covers adding an item to an existing or new list, creating an empty list, calling addListToSB
 * and answering substitList. GET calls send their arguments as URL query parameters. POST calls
 * are form-encoded, so each @Field argument becomes one name/value pair in the request body. Each
 * method returns the parsed response entity directly, so the call blocks until the server answers.
 */
package com.lorvavo.lyreco.myList.webservice;

import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IMyListApi {
    @GET("/services/WS_MyList{param}")
    public WsMyListResponseEntity getList();

    @GET("/services/WS_ViewMyList{param}")
    public WsMyListDetailResponseEntity getListDetails(@Query("mylistId") String mylistId);

    @FormUrlEncoded
    @POST("/services/WS_MyListUpdateQty{param}")
    public WsMyListDetailResponseEntity reloadQtyMyList(@Field("noLine") String id, @Field("lineId") String idLine, @Field("mylistId") String myList, @Field("qty") String newQty);

    @FormUrlEncoded
    @POST("/services/WS_MyListUpdateUom{param}")
    public WsMyListDetailResponseEntity updtaeUomMyList(@Field("noLine") String id, @Field("lineId") String idLine, @Field("mylistId") String myList, @Field("uom") String newUom, @Field("note") String newNote);

    @FormUrlEncoded
    @POST("/services/WS_DeleteMyList{param}")
    public WsMyListResponseEntity deleteList(@Field("listIdDelete") String listIdDelete);

    @FormUrlEncoded
    @POST("/services/WS_DeleteProductFromMyList{param}")
    public WsMyListDetailResponseEntity deleteProductFromList(@Field("myListId") String myListId, @Field("noSbLine") String noSbLine, @Field("productCode") String productCode, @Field("getList") Boolean refreshDisplay);

    @FormUrlEncoded
    @POST("/services/WS_AddToMyList{param}")
    public WsMyListAddProductResponseEntity addProductToMyList(@Field("listId") String listId, @Field("idItem") String idItem, @Field("qtyItem") String qtyItem, @Field("uomItem") String uomItem, @Field("sbLineItem") String sbLineItem);

    @FormUrlEncoded
    @POST("/services/WS_CreateAndAddMyList{param}")
    public WsMyListAddProductResponseEntity createAndAddList(@Field("listName") String listName, @Field("listNote") String listNote, @Field("idItem") String idItem, @Field("qtyItem") String qtyItem,
                                                             @Field("share") String share, @Field("uomItem") String uomItem, @Field("sbLineItem") String sbLineItem);

    @FormUrlEncoded
    @POST("/services/WS_AddMyList{param}")
    public WsMyListResponseEntity addList(@Field("listName") String listName, @Field("listNote") String listNote, @Field("share") String share);

    @FormUrlEncoded
    @POST("/services/WS_MyListAddToSb{param}")
    public WsMyListAddToSbResponseEntity addListToSB(@Field("idListToAddToSb") String idListToAddToSb);
    
    /**
     * "acceptSbstit" is sent as the "acceptSubstit" query parameter.
     */
    @GET("/services/WS_MyListSubstit{param}")
    public WsMyListAddToSbResponseEntity substitList(@Query("hashVal") String hashVal, @Query("acceptSubstit") String acceptSbstit);
}
