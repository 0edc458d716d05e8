/*
 * A serializable list of BrandsEntity items, carried as the result payload of
 * WsGuidersBrandListResponseEntity. The getter returns the stored list itself, not a copy.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.io.Serializable;
import java.util.List;

public class BrandsListResponseEntity extends AbstractWsResponseEntity implements Serializable{

    private List<BrandsEntity> mBrands;

    public List<BrandsEntity> getmBrands() {
        return mBrands;
    }

    public void setmBrands(List<BrandsEntity> mBrands) {
        this.mBrands = mBrands;
    }
}
