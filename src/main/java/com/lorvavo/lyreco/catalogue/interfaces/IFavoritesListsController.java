/*
 * Callback that receives the filtered favourites lists as a list of list-detail response entities.
 */
package com.lorvavo.lyreco.catalogue.interfaces;

import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;

import java.util.List;

public interface IFavoritesListsController {
    void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities);
}
