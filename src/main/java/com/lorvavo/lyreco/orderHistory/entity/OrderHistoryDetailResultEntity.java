/*
 * Pairs one order-history header with the array of its product lines, as the result of an order
 * detail request; both stay null until their setters run.
 */
package com.lorvavo.lyreco.orderHistory.entity;

import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

public class OrderHistoryDetailResultEntity {

	private OrderHistoryEntity mOrderHistory;

	private ProductLineEntity[] mProductList;

	public OrderHistoryEntity getmOrderHistory() {
		return mOrderHistory;
	}

	public void setmOrderHistory(OrderHistoryEntity mOrderHistory) {
		this.mOrderHistory = mOrderHistory;
	}

	public ProductLineEntity[] getmProductList() {
		return mProductList;
	}

	public void setmProductList(ProductLineEntity[] mProductList) {
		this.mProductList = mProductList;
	}

}
