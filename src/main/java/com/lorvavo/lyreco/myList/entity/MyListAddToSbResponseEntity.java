package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

/**
 * Result of adding a list to the basket: the pending substitution with the hash value that
 * answers it, and the lines that could not be added.
 */
public class MyListAddToSbResponseEntity {

    private AddToBasketResponseEntity substitution;
    private String hashVal;
    private ProductLineEntity[] productsOnErrorList;

    public AddToBasketResponseEntity getSubstitution() {
        return substitution;
    }

    public String getHashVal() {
        return hashVal;
    }

    public ProductLineEntity[] getProductsOnErrorList() {
        return productsOnErrorList;
    }
}
