/*
 * The result payload of WsSearchGuidersResponseEntity: the product lines a guider search found,
 * kept as an array that the getter exposes directly.
 */
package com.lorvavo.lyreco.guiders.entity;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

public class GuidersSearchReferenceEntity {
    private ProductLineEntity[] products;

    public ProductLineEntity[] getProducts() {
        return products;
    }

    public void setProducts(ProductLineEntity[] products) {
        this.products = products;
    }
}
