package com.lorvavo.lyreco.myList.interfaces;

import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;

/**
 * Callbacks of the add-to-favourites dialog: add the product to a chosen list, or create a list
 * and add it there.
 */
public interface IAddToFavoritesDialog {
    void addProductToMyList(String listId, String listName);

    void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity, String listName);
}
