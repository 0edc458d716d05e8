/*
 * Callback that takes one add-to-basket request entity from its caller.
 */
package com.lorvavo.lyreco.catalogue.interfaces;

import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;

public interface ISubStitionDialog {
    public void addToBasket(AddToBasketRequestEntity addToBasketRequestEntity);
}
