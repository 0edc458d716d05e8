/*
 * Holds the quick order line list that the list, delete and change-quantity responses return as
 * their result. It extends AbstractWsResponseEntity and implements Serializable, as its
 * QuickOrderResponseEntity elements do.
 */
package com.lorvavo.lyreco.quickOrder.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.io.Serializable;
import java.util.List;

public class QuickOrderListDetailResponseEntity extends AbstractWsResponseEntity implements Serializable {

    private List<QuickOrderResponseEntity> mQuickOrderLineResultUser;

    public List<QuickOrderResponseEntity> getmQuickOrderLineResultUser() {
        return mQuickOrderLineResultUser;
    }

    public void setmQuickOrderLineResultUser(List<QuickOrderResponseEntity> mQuickOrderLineResultUser) {
        this.mQuickOrderLineResultUser = mQuickOrderLineResultUser;
    }
}
