/*
 * Declares the Retrofit service for guider lookups: a form-encoded POST search by brand and model,
 * a brand list, models filtered by brand id, and a keyword reference search. Each method returns
 * its parsed response entity directly, so with Retrofit 1 each call blocks the calling thread.
 */
package com.lorvavo.lyreco.guiders.webservice;

import com.lorvavo.lyreco.guiders.entity.WsGuidersBrandListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface IGuidersApi {

    /**
     * Brand and model go in the form-encoded request body, not the URL.
     */
    @FormUrlEncoded
    @POST("/services/WS_GuidersSearch{param}")
    public WsSearchGuidersResponseEntity getSearchResult(@Field("brand") final String brand,
            @Field("guiderModel") final String guiderModel);

    @GET("/services/WS_GuidersBrands{param}")
    public WsGuidersBrandListResponseEntity getBrandsList();

    /**
     * The brand id is appended as a query parameter.
     */
    @GET("/services/WS_GuidersModels{param}")
    public WsGuidersModelsListResponseEntity getModelsList(@Query("brandId") final String brandId);

    @GET("/services/WS_GuidersSearchReference{param}")
    public WsSearchGuidersResponseEntity getSearchGuidersResult(@Query("keyword") final String keyword);

}
