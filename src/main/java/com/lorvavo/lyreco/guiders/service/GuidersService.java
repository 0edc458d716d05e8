/*
 * Wraps the guider web-service calls. Each public method builds a fresh authenticated IGuidersApi
 * proxy from the stored Context, makes one call and returns the response envelope unchanged.
 * Nothing is cached between calls. An exception from proxy creation or from the call reaches the
 * caller, and the task classes catch it and wrap it in an AsyncTaskResult. The brand list, the
 * models for a brand and the two search forms all share this path.
 */
package com.lorvavo.lyreco.guiders.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchRequestEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersBrandListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.webservice.IGuidersApi;

public class GuidersService {

    private static final String TAG = GuidersService.class.getName();

    protected Context mContext;

    /**
     * The context is kept for the life of the service and used on every call to build the
     * authenticated proxy.
     */
    public GuidersService(Context context) {
        this.mContext = context;
    }

    public WsGuidersBrandListResponseEntity getBrandListService(){
        IGuidersApi guidersAPI = ServiceGenerator.createAuthenticatedService(IGuidersApi.class, mContext);
        final WsGuidersBrandListResponseEntity wsAccountGuidersBrandsResponse = guidersAPI.getBrandsList();

        return wsAccountGuidersBrandsResponse;
    }

    public WsGuidersModelsListResponseEntity getModelsListService(String brandRef){
        IGuidersApi guidersAPI = ServiceGenerator.createAuthenticatedService(IGuidersApi.class, mContext);
        final WsGuidersModelsListResponseEntity wsAccountGuidersModelsResponse = guidersAPI.getModelsList(brandRef);

        return wsAccountGuidersModelsResponse;
    }

    public WsSearchGuidersResponseEntity getSearchGuidersResult(String reference){
        IGuidersApi guidersAPI = ServiceGenerator.createAuthenticatedService(IGuidersApi.class, mContext);
        final WsSearchGuidersResponseEntity wsSearchGuidersResultResponse= guidersAPI.getSearchGuidersResult(reference);

        return wsSearchGuidersResultResponse;
    }

    /**
     * Unpacks brand and model from the request. A null entity fails with NullPointerException
     * before any request is made.
     */
    public WsSearchGuidersResponseEntity getSearchResult(GuidersSearchRequestEntity entity){
        IGuidersApi guidersAPI = ServiceGenerator.createAuthenticatedService(IGuidersApi.class, mContext);
        final WsSearchGuidersResponseEntity wsSearchResultResponse= guidersAPI.getSearchResult(entity.getBrand(), entity.getModel());

        return wsSearchResultResponse;
    }
}
