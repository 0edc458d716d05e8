/*
 * Carries the add-to-basket outcome as the result of the common response base.
 */
package com.lorvavo.lyreco.myList.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

/**
 * Response of the add-list-to-basket and substitution calls.
 */
public class WsMyListAddToSbResponseEntity extends AbstractWsResponseEntity {

    /**
     * Only the getter exposes it; this class has no setter.
     */
    private MyListAddToSbResponseEntity result;

    public MyListAddToSbResponseEntity getResult() {
        return result;
    }
}
