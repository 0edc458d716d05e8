/*
 * Identifies a quick order line to delete. QuickOrderService.deleteResponseEntity sends mReference
 * and mNo to the API, with mNo converted to a string.
 */
package com.lorvavo.lyreco.quickOrder.entity;

public class QuickOrderRemoveRequestEntity {
    private String mReference;
    private int mNo;

    public String getmReference() {
        return mReference;
    }

    public void setmReference(String mReference) {
        this.mReference = mReference;
    }

    public int getmNo() {
        return mNo;
    }

    public void setmNo(int mNo) {
        this.mNo = mNo;
    }
}
