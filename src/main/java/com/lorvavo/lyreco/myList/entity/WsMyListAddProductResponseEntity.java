package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Response of adding a product to a list: the lists that now hold the product.
 */
public class WsMyListAddProductResponseEntity extends AbstractWsResponseEntity {

    private MyListsOfProductEntity result;

    public MyListsOfProductEntity getResult() {
        return result;
    }

    /**
     * The lists holding the product.
     */
    public static class MyListsOfProductEntity {

        private MyListEntity[] mMyLists;

        public MyListEntity[] getmMyLists() {
            return mMyLists;
        }
    }
}
