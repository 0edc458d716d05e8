/*
 * Holds the result of an order-history list request on top of the shared web-service response
 * base: an order count, a total amount as a float and as display text, and the list of orders.
 * Every value is stored and returned as given; nothing here counts the list or sums the amounts.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderHistoryListUserResultEntity extends AbstractWsResponseEntity implements Serializable {

    /**
     * Set independently of orderHistoryList, so it need not equal the list size.
     */
    private int nbOrderHistory;
    private float totalOrderHistoryAmount;
    private String formattedTotalOrderHistoryAmount;
    private List<OrderHistoryEntity> orderHistoryList;

    public int getNbOrderHistory() {
        return nbOrderHistory;
    }

    public void setNbOrderHistory(int nbOrderHistory) {
        this.nbOrderHistory = nbOrderHistory;
    }

    public float getTotalOrderHistoryAmount() {
        return totalOrderHistoryAmount;
    }

    public void setTotalOrderHistoryAmount(float totalOrderHistoryAmount) {
        this.totalOrderHistoryAmount = totalOrderHistoryAmount;
    }

    public String getFormattedTotalOrderHistoryAmount() {
        return formattedTotalOrderHistoryAmount;
    }

    public void setFormattedTotalOrderHistoryAmount(
            String formattedTotalOrderHistoryAmount) {
        this.formattedTotalOrderHistoryAmount = formattedTotalOrderHistoryAmount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's data; it is
     * null until set.
     */
    public List<OrderHistoryEntity> getOrderHistoryList() {
        return orderHistoryList;
    }

    public void setOrderHistoryList(List<OrderHistoryEntity> orderHistoryList) {
        this.orderHistoryList = orderHistoryList;
    }

}
