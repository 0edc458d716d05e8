/*
 * A plain holder for a list of BrandsEntity. The setter stores the caller's reference and the
 * getter returns it, so edits made through either one show in both.
 */
package com.lorvavo.lyreco.guiders.entity;

import java.util.List;

public class GuidersEntity {
    private List<BrandsEntity> mBrandsEntityList;

    public List<BrandsEntity> getmBrandsEntityList() {
        return mBrandsEntityList;
    }

    public void setmBrandsEntityList(List<BrandsEntity> mBrandsEntityList) {
        this.mBrandsEntityList = mBrandsEntityList;
    }
}
