/*
 * Single callback that asks the implementer to reorder orders by a sort-type string.
 */
package com.lorvavo.lyreco.orders.interfaces;

public interface ISortOrderController {
    void sortOrders(final String sortType);
}
