/*
 * Callbacks for showing an order's detail and for validating or refusing an order.
 */
package com.lorvavo.lyreco.orders.interfaces;

public interface IOrderController {

    void displayDetail(int orderIndex);

    void validateOrder(final String validateStatus, final int requestId);

    void refuseOrder(final String orderNumber, final String message);
}
