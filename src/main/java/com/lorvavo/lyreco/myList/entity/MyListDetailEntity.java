package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

import java.util.List;

/**
 * One list with its header and its product lines.
 */
public class MyListDetailEntity {

    private String mName;
    private String mCustomer;
    private String mType;
    private int mNbLines;
    private String mDateCreate;
    private String mDescription;
    /**
     * True when the user owns the list and may delete it and its lines.
     */
    private boolean mOwnerMyList;
    private boolean mCreatedByUser;
    private List<ProductLineEntity> mFavoritesList;

    public String getmName() {
        return mName;
    }

    public String getmCustomer() {
        return mCustomer;
    }

    public String getmType() {
        return mType;
    }

    public int getmNbLines() {
        return mNbLines;
    }

    public String getmDateCreate() {
        return mDateCreate;
    }

    public String getmDescription() {
        return mDescription;
    }

    public boolean ismOwnerMyList() {
        return mOwnerMyList;
    }

    public boolean getmCreatedByUser() {
        return mCreatedByUser;
    }

    public List<ProductLineEntity> getmFavoritesList() {
        return mFavoritesList;
    }
}
