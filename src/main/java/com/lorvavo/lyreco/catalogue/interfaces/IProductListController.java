package com.lorvavo.lyreco.catalogue.interfaces;

import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.SortItem;

/**
 * The product list asks to its controller to open the UomList fragment.
 * This interface helps to decouple the View from the Controller.
 * This code also prevent the View to access directly methods of controller. 
 */
public interface IProductListController {

    void openUomList(SmallProductEntity clickedProduct);
    void getList(SmallProductEntity clickedProduct);
    void getListName(SmallProductEntity productSelectedInArgument);
    void sortList(SortItem sortItem);

    /**
     * Paging is left to the controller, keeping with the view–controller split described above.
     */
    void loadMoreProducts();
    void displayMyListNameDetail(String name);
}
