/*
 * Declares one callback that re-sorts order history by a criteria string.
 */
package com.lorvavo.lyreco.orderHistory.interfaces;

public interface ISortOrderHistoryController {
    void sortOrderHistory(String criteria);
}
