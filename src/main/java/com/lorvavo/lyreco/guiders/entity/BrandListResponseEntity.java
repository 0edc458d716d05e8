/*
 * A web-service response that holds a list of GuidersDetailEntity under mBrands. Java
 * serialization of an instance also writes this list, so the list and its elements must be
 * serializable at runtime.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.io.Serializable;
import java.util.List;

public class BrandListResponseEntity extends AbstractWsResponseEntity implements Serializable{

    private List<GuidersDetailEntity> mBrands;

    public List<GuidersDetailEntity> getmBrands() {
        return mBrands;
    }

    public void setmBrands(List<GuidersDetailEntity> mBrands) {
        this.mBrands = mBrands;
    }
}
