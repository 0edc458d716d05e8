/*
 * Wraps the response to the delete-line call. It adds a QuickOrderListDetailResponseEntity result
 * to the inherited fields, and its INFO_CODE_NO_REF has the same value as in the list and
 * change-quantity responses.
 */
package com.lorvavo.lyreco.quickOrder.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

public class WsQuickOrderDeleteResponseEntity extends AbstractWsResponseEntity {
    public static final String INFO_CODE_NO_REF = "INFO_100";

    protected QuickOrderListDetailResponseEntity result;

    public QuickOrderListDetailResponseEntity getResult() {
        return result;
    }

    public void setResult(QuickOrderListDetailResponseEntity result) {
        this.result = result;
    }
}
