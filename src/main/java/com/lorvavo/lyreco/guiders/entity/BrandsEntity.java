package com.lorvavo.lyreco.guiders.entity;

import java.io.Serializable;

/**
 * A printer brand of the cartridge guide: its code (sent as brandId) and its label.
 */
public class BrandsEntity implements Serializable {

    private String mCode;
    private String mDescription;

    public String getmCode() {
        return mCode;
    }

    public String getmDescription() {
        return mDescription;
    }

    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }
}
