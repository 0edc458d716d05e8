package com.lorvavo.lyreco.vistex.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.vistex.entity.SubmitGiftChoiceRequestEntity;
import com.lorvavo.lyreco.vistex.entity.WsCheckGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.entity.WsSubmitGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.webservice.IVistexApi;

/**
 * Business layers for vistex API
 */
public class VistexService {
    /**
     * Service tag
     */
    private static final String TAG = VistexService.class.getName();
    /**
     * Context
     */
    protected Context mContext;

    /**
     * Default constructor
     */
    public VistexService(Context context) {
        this.mContext = context;
    }

    /**
     * Get the gift choice blocks of the current basket
     *
     * @return the WsCheckGiftsResponseEntity
     */
    public WsCheckGiftsResponseEntity getGiftsChoiceBlocks() {
        // A new authenticated client is built on each call. The request runs synchronously, so
        // this must be called off the main thread.
        IVistexApi vistexApi = ServiceGenerator.createAuthenticatedService(IVistexApi.class, mContext);

        // The basket id comes from the login entity in the application-wide registry. If there is
        // no login entity or basket id, this throws, and the calling task catches it.
        return vistexApi.getGiftsChoiceBlocks(
                Registry.getInstance(this.mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString()
        );
    }

    /**
     * Submit a gift choice
     *
     * @param giftChoiceRequestEntity the gift choice to submit
     * @return the WsSubmitGiftsResponseEntity
     */
    public WsSubmitGiftsResponseEntity submitGiftsChoiceBlocks(SubmitGiftChoiceRequestEntity giftChoiceRequestEntity) {
        IVistexApi vistexApi = ServiceGenerator.createAuthenticatedService(IVistexApi.class, mContext);

        // Form fields are sent as strings, so the ids and the quantity are converted with
        // String.valueOf.
        return vistexApi.submitGiftChoice(
                String.valueOf(giftChoiceRequestEntity.getUniqueIdBlock()),
                String.valueOf(giftChoiceRequestEntity.getUniqueId()),
                String.valueOf(giftChoiceRequestEntity.getSelectedQuantity())
        );
    }
}
