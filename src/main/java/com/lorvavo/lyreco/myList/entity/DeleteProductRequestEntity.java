/*
 * Each field has a plain getter and setter; nothing here validates the values.
 */
package com.lorvavo.lyreco.myList.entity;

/**
 * Request to remove one line from a list; getList asks for the list back.
 */
public class DeleteProductRequestEntity {

    private String myListId;
    /**
     * Boxed, so it stays null until set; the boolean flag instead defaults to false.
     */
    private Long noSbLine;
    private String productCode;
    private boolean getList;

    public String getMyListId() {
        return myListId;
    }

    public void setMyListId(String myListId) {
        this.myListId = myListId;
    }

    public Long getNoSbLine() {
        return noSbLine;
    }

    public void setNoSbLine(Long noSbLine) {
        this.noSbLine = noSbLine;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * The getter name doubles the prefix because the field itself is called getList.
     */
    public boolean getGetList() {
        return getList;
    }

    public void setGetList(boolean getList) {
        this.getList = getList;
    }
}
