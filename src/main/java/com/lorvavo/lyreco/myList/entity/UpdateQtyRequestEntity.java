package com.lorvavo.lyreco.myList.entity;

/**
 * Request to change the quantity of one list line (noLine is the line id, lineId the product
 * code).
 */
public class UpdateQtyRequestEntity {

    private String lineId;
    private String myListId;
    private Long noLine;
    private Integer qty;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getMyListId() {
        return myListId;
    }

    public void setMyListId(String myListId) {
        this.myListId = myListId;
    }

    public Long getNoLine() {
        return noLine;
    }

    public void setNoLine(Long noLine) {
        this.noLine = noLine;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }
}
