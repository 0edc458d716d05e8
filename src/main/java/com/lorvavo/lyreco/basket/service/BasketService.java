/*
 * Wraps the basket web API. Each method builds an authenticated client from the stored context,
 * makes one call and returns the response object directly, so the basket tasks call it from their
 * background work. Only addToBasket takes every field from its request. The get, purge and submit
 * calls use the basket id held on the login entity in the Registry, and removal also takes its
 * basket id from there.
 */
package com.lorvavo.lyreco.basket.service;

import android.content.Context;

import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.RemoveFromBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsPurgeBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsRemoveFromBasketEntity;
import com.lorvavo.lyreco.basket.entity.WsSubmitBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsViewBasketResponseEntity;
import com.lorvavo.lyreco.basket.webservice.IBasketApi;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;

public class BasketService {
    private static final String TAG = BasketService.class.getName();

    /**
     * The application context
     */
    protected Context mContext;

    /**
     * Class constructor, set mContext attribute
     *
     * @param context The application context
     */
    public BasketService(Context context) {
        this.mContext = context;
    }

    /**
     * Add to basket call
     *
     * @param request The request object
     * @return The add to basket response
     */
    public WsAddToBasketResponseEntity addToBasket(AddToBasketRequestEntity request) {
        // A client is built on each call; nothing is cached between calls on this service.
        IBasketApi basketAPI = ServiceGenerator.createAuthenticatedService(IBasketApi.class, mContext);

        // Each optional field that is null becomes an empty string, except ignoreSubstitution,
        // which falls back to "false". The product code is passed as is. The quantity is an int,
        // so it is always sent: quantity 3 with no uom gives "3" and "".
        return basketAPI.addToBasket(
                request.getComentary() == null ? "" : request.getComentary(),
                request.getForceWarning() == null ? "" : String.valueOf(request.getForceWarning()),
                request.getIdBasket() == null ? "" : request.getIdBasket().toString(),
                request.getIdLigne() == null ? "" : request.getIdLigne().toString(),
                request.getIgnoreSubstitution() == null ? "false" : String.valueOf(request.getIgnoreSubstitution()),
                request.getGetBasket() == null ? "" : String.valueOf(request.getGetBasket()),
                request.getProductCode(),
                "" + String.valueOf(request.getQuantity()),
                request.getUomCode() == null ? "" : request.getUomCode());
    }

    public WsViewBasketResponseEntity getBasket() {
        IBasketApi basketAPI = ServiceGenerator.createAuthenticatedService(IBasketApi.class, mContext);

        // The login entity and its basket id must be non-null, or this line throws before any
        // request is made.
        return basketAPI.getBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());
    }

    public WsPurgeBasketResponseEntity purgeBasket() {
        IBasketApi basketAPI = ServiceGenerator.createAuthenticatedService(IBasketApi.class, mContext);

        return basketAPI.purgeBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());
    }

    public WsSubmitBasketResponseEntity submitBasket() {
        IBasketApi basketAPI = ServiceGenerator.createAuthenticatedService(IBasketApi.class, mContext);

        return basketAPI.submitBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());
    }

    public WsRemoveFromBasketEntity removeItemFromBasket(RemoveFromBasketRequestEntity request) {
        IBasketApi basketAPI = ServiceGenerator.createAuthenticatedService(IBasketApi.class, mContext);

        // Unlike addToBasket, the line id is not defaulted, so a null idLigne throws
        // NullPointerException here. The basket id comes from the login entity, not from the
        // request.
        return basketAPI.removeFromBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString(), request.getProductCode(), request.getIdLigne().toString());
    }
}
