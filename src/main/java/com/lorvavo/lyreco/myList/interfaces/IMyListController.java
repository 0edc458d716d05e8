package com.lorvavo.lyreco.myList.interfaces;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;

import java.util.List;

/**
 * Actions of the lists screen and the list details screen, called from their row adapters.
 */
public interface IMyListController {
    void displayMyListDetail(int position);

    void addToSB(String listId);

    void openUomList(SmallProductEntity smallProduct, int qty);

    void deleteList(String listId);

    void deleteProductFromList(DeleteProductRequestEntity deleteProductRequestEntity, boolean productsOnError);

    void redirectToProductPage(ProductLineEntity productLine);

    void setMyListDetailFilteredListResponseEntities(List<MyListDetailListResponseEntity> myListDetailFilteredListResponseEntities);

    void openQOQuantitySelector(ProductLineEntity productLine);

    /**
     * Boolean, not boolean: the implementers declare the boxed types, and the adapter's
     * primitive arguments box.
     */
    void addProductToBasket(Boolean forceWarning, Boolean ignoreSubstitution, ProductLineEntity productLine);

    void changeProductLineUom(ProductLineEntity productLine, UomEntity selectedUom);

    void openCommentDialog(ProductLineEntity productLine);
}
