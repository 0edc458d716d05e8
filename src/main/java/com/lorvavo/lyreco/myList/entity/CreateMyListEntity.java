package com.lorvavo.lyreco.myList.entity;

/**
 * Form of a new list: name, note and share code (2 private, 1 team, 0 everyone).
 */
public class CreateMyListEntity {

    private String listName;
    private String listNote;
    private int share;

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

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
