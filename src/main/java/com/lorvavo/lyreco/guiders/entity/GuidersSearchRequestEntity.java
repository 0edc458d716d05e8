package com.lorvavo.lyreco.guiders.entity;

/**
 * Brand and model codes of a guide search, sent as the form fields brand and guiderModel.
 */
public class GuidersSearchRequestEntity {

    private String brand;
    private String model;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
