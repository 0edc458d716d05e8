/*
 * Holds the arguments for changing the quantity of a quick order line.
 * QuickOrderService.changeQtyResponseEntity converts mNo and mQty with String.valueOf and sends
 * them to the API with mReference and mLineNote.
 */
package com.lorvavo.lyreco.quickOrder.entity;

public class QuickOrderChangeQtyRequestEntity {
    private String mReference;
    private int mNo;
    private int mQty;
    private String mLineNote;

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

    public int getmQty() {
        return mQty;
    }

    public void setmQty(int mQty) {
        this.mQty = mQty;
    }

    public String getmLineNote() {
        return mLineNote;
    }

    public void setmLineNote(String mLineNote) {
        this.mLineNote = mLineNote;
    }
}
