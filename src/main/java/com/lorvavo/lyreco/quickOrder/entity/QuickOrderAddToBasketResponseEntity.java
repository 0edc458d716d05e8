/*
 * Pairs the per-line quick order results with a basket response kept under the name substitution;
 * WsQuickOrderAddToCartResponseEntity carries it as its result, and it holds data only.
 */
package com.lorvavo.lyreco.quickOrder.entity;

import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;

import java.util.List;

public class QuickOrderAddToBasketResponseEntity {

    private List<QuickOrderResponseEntity> mQuickOrderLineResultUser;
    /**
     * Holds a basket response, separate from the line list, and stays null until setSubstitution
     * is called.
     */
    private AddToBasketResponseEntity substitution;

    public List<QuickOrderResponseEntity> getmQuickOrderLineResultUser() {
        return mQuickOrderLineResultUser;
    }

    public void setmQuickOrderLineResultUser(List<QuickOrderResponseEntity> mQuickOrderLineResultUser) {
        this.mQuickOrderLineResultUser = mQuickOrderLineResultUser;
    }

    public AddToBasketResponseEntity getSubstitution() {
        return substitution;
    }

    public void setSubstitution(AddToBasketResponseEntity substitution) {
        this.substitution = substitution;
    }
}
