package com.lorvavo.lyreco.myList.interfaces;

/**
 * Opens the details of the list tapped in a list-names popup.
 */
public interface IMyListNameDisplayDetail {
    void displayMyListNameDetail(String listId);
}
