package com.lorvavo.lyreco.guiders.entity;

/**
 * One entry of the guide search history kept as JSON in the shared preferences. A model search
 * carries both ids; a reference search only the typed text as description.
 */
public class GuidersSearchHistoryEntity {

    private String brandId;
    private String modelId;
    private String description;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
