package com.lorvavo.lyreco.myList.interfaces;

/**
 * Receives the sort label chosen in the lists' sort menu.
 */
public interface ISortMyListController {
    void sortMyList(String sortType);
}
