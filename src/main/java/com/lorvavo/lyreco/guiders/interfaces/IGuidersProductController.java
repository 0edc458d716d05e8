/*
 * A controller contract for guider product actions: open a product's Uom list, show the list names
 * that hold a product reference, and fetch lists or list names for a product line.
 */
package com.lorvavo.lyreco.guiders.interfaces;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;

public interface IGuidersProductController {
    void openUomList(SmallProductEntity productEntitie);
    void displayMyListNameDetail(String productReference);
    void getList(ProductLineEntity productLine);
    void getListName(ProductLineEntity productLine);
}
