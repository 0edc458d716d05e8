package com.lorvavo.lyreco.guiders.entity;

/**
 * A printer model of one brand: its code (sent as guiderModel) and its label.
 */
public class ModelsEntity {

    private String mCode;
    private String mDescription;

    public String getmCode() {
        return mCode;
    }

    public String getmDescription() {
        return mDescription;
    }
}
