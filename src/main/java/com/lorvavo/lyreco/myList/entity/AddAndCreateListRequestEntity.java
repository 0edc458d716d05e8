package com.lorvavo.lyreco.myList.entity;

/**
 * Request to create a list and add one product to it. The share code is 2 private, 1 team,
 * 0 everyone; isShare returns that code, which is sent as text.
 */
public class AddAndCreateListRequestEntity {

    private String listName;
    private String listNote;
    private int share;
    private String idItem;
    private int qtyItem;
    private String uomItem;
    private Long sbLineItem;

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListNote() {
        return listNote;
    }

    public void setListNote(String listNote) {
        this.listNote = listNote;
    }

    public int isShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public int getQtyItem() {
        return qtyItem;
    }

    public void setQtyItem(int qtyItem) {
        this.qtyItem = qtyItem;
    }

    public String getUomItem() {
        return uomItem;
    }

    public void setUomItem(String uomItem) {
        this.uomItem = uomItem;
    }

    public Long getSbLineItem() {
        return sbLineItem;
    }

    public void setSbLineItem(Long sbLineItem) {
        this.sbLineItem = sbLineItem;
    }
}
