package com.lorvavo.lyreco.myList.entity;

import java.io.Serializable;

/**
 * One list of the user's lists screen, as the server sends it. Serializable because the lists
 * travel in the intent that opens the details screen.
 */
public class MyListDetailListResponseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mId;
    private String mName;
    private String mDescription;
    private String mCustomer;
    private String mUserContactName;
    private String mUserCreate;
    private String mDateCreate;
    private Long mDateCreateLong;
    private int mNbLines;
    /**
     * "INHERITED" and "SHARED" mark a shared list.
     */
    private String mSharedLevel;
    private String mType;
    private boolean mCreatedByUser;

    public String getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public String getmDescription() {
        return mDescription;
    }

    public String getmCustomer() {
        return mCustomer;
    }

    public String getmUserContactName() {
        return mUserContactName;
    }

    public String getmUserCreate() {
        return mUserCreate;
    }

    public String getmDateCreate() {
        return mDateCreate;
    }

    public Long getmDateCreateLong() {
        return mDateCreateLong;
    }

    public int getmNbLines() {
        return mNbLines;
    }

    public String getmSharedLevel() {
        return mSharedLevel;
    }

    public String getmType() {
        return mType;
    }

    public boolean ismCreatedByUser() {
        return mCreatedByUser;
    }

    /**
     * The spinner of the add-to-favourites dialog shows, and reads back, the list name this way.
     */
    @Override
    public String toString() {
        return mName;
    }
}
