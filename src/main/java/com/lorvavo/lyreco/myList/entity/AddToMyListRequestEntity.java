/*
 * Plain holder of the fields sent when one product is added to an existing list; setters fill it,
 * getters read it back, and nothing checks the values.
 */
package com.lorvavo.lyreco.myList.entity;

/**
 * Request to add one product to an existing list.
 */
public class AddToMyListRequestEntity {

    private String listId;
    private String idItem;
    private int qtyItem;
    private String uomItem;
    /**
     * Boxed Long, so it stays null when never set, unlike the int quantity, which defaults to
     * zero.
     */
    private Long sbLineItem;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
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
