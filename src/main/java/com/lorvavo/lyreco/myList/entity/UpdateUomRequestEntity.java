package com.lorvavo.lyreco.myList.entity;

/**
 * Request to change the unit or the comment of one list line (noLine is the line id, lineId the
 * product code).
 */
public class UpdateUomRequestEntity {

    private String lineId;
    private String myListId;
    private Long noLine;
    private String uom;
    private String note;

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

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
