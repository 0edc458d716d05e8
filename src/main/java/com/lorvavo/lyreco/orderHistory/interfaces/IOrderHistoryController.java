/*
 * Declares the actions an order-history controller must offer: each takes a product line, a list
 * id, a product with a unit count, or a row position, and none returns a value.
 */
package com.lorvavo.lyreco.orderHistory.interfaces;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;

public interface IOrderHistoryController {
    void getListName(ProductLineEntity productLine);

    void getList(ProductLineEntity productLine);

    void displayMyListNameDetail(String idMyList);

    void openUomList(SmallProductEntity smallProductEntity, int nbUom);

    void displayOrderHistoryDetail(int position);

    void redirectToProductPage(ProductLineEntity productLine);

}
