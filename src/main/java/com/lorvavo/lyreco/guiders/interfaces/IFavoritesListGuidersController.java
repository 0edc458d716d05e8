/*
 * A callback contract through which a controller receives the product lines of a filtered
 * favorites list.
 */
package com.lorvavo.lyreco.guiders.interfaces;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

import java.util.List;

public interface IFavoritesListGuidersController {
    void setMyFavoritesListsGuidersFilteredResponseEntities(List<ProductLineEntity> products);
}
