/*
 * A list of ModelsEntity carried as the result of WsGuidersModelsListResponseEntity. Unlike the
 * brand lists, it has no response base class.
 */
package com.lorvavo.lyreco.guiders.entity;

import java.util.List;

public class ModelsListResponseEntity{

    private List<ModelsEntity> mModelList;

    public List<ModelsEntity> getmModelList() {
        return mModelList;
    }

    public void setmModelList(List<ModelsEntity> mModelList) {
        this.mModelList = mModelList;
    }
}
