/*
 * Wraps the response to the add-to-cart and substitution calls of the quick order API. It keeps a
 * QuickOrderAddToBasketResponseEntity as result, beside the fields inherited from
 * AbstractWsResponseEntity, and declares two info code constants.
 */
package com.lorvavo.lyreco.quickOrder.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsQuickOrderAddToCartResponseEntity extends AbstractWsResponseEntity {
    public static final String INFO_CODE_SUBSTIT = "INFO_431";
    public static final String INFO_CODE_WARN = "WARN_251";

    protected QuickOrderAddToBasketResponseEntity result;

    public QuickOrderAddToBasketResponseEntity getResult() {
        return result;
    }

    public void setResult(QuickOrderAddToBasketResponseEntity result) {
        this.result = result;
    }
}
