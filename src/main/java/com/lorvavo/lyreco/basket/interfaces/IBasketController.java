/*
 * Declares the actions a basket controller offers. Each one takes a product line, a product code
 * with quantity and comment, a list name, or a removal request.
 */
package com.lorvavo.lyreco.basket.interfaces;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.RemoveFromBasketRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;

public interface IBasketController {
    public void changeProductLineUom(ProductLineEntity productLine, UomEntity newUom);
    /**
     * AddReferenceDialog calls this only with a non-blank code and a quantity above zero, and it
     * closes itself first.
     */
    public void addReferenceToBasket(String productCode, int quantity, String comment);
    public void getUomsList(ProductLineEntity productLineEntity, int requestCode);
    public void displayMyListNameDetail(String name);
    public void getList(ProductLineEntity productLineEntity);
    public void getListName(ProductLineEntity productLineEntity);
    public void removeItemAndRefreshBasket(RemoveFromBasketRequestEntity requestEntity);

    public void redirectToProductPage(ProductLineEntity productLine);

    public void openQuantitySelector(ProductLineEntity productLine);
	public void openCommentDialog(ProductLineEntity productLine);
}
