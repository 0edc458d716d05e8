package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Response carrying one list with its lines (view, line delete, quantity and unit changes).
 */
public class WsMyListDetailResponseEntity extends AbstractWsResponseEntity {

    private MyListDetailEntity result;

    public MyListDetailEntity getResult() {
        return result;
    }
}
