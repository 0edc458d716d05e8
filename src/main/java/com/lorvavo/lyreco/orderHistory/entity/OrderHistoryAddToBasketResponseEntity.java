/*
 * Holds the result carried by an add-past-order-to-basket response: an optional substitution
 * result, a string value and the product lines that failed. Each value is kept and returned as
 * given by plain getters and setters.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class OrderHistoryAddToBasketResponseEntity extends
        AbstractWsResponseEntity {

    private AddToBasketResponseEntity substitution;
    private String hashVal;
    /**
     * Stays null until the setter runs, so a reader must check for null before iterating.
     */
    private ProductLineEntity[] productsOnErrorList;

    public AddToBasketResponseEntity getSubstitution() {
        return substitution;
    }

    public void setSubstitution(AddToBasketResponseEntity substitution) {
        this.substitution = substitution;
    }

    public String getHashVal() {
        return hashVal;
    }

    public void setHashVal(String hashVal) {
        this.hashVal = hashVal;
    }

    public ProductLineEntity[] getProductsOnErrorList() {
        return productsOnErrorList;
    }

    public void setProductsOnErrorList(ProductLineEntity[] productsOnErrorList) {
        this.productsOnErrorList = productsOnErrorList;
    }

}
