package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.util.List;

/**
 * Response carrying the user's lists (list, create and delete calls). The result may be null.
 */
public class WsMyListResponseEntity extends AbstractWsResponseEntity {

    private MyListResultEntity result;

    public MyListResultEntity getResult() {
        return result;
    }

    /**
     * The lists visible to the user.
     */
    public static class MyListResultEntity {

        private List<MyListDetailListResponseEntity> myList;

        public List<MyListDetailListResponseEntity> getMyList() {
            return myList;
        }
    }
}
