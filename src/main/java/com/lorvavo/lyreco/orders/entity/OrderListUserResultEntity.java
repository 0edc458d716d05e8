/*
 * Groups a user's order list with summary figures: a pending-order count, an overall total with
 * its formatted text, the figures of an initial basket, a redirect value and an account number.
 * Each field is set and read independently, and no count or total is derived from orderList. So
 * nbPendingOrder need not match the list size unless the producer makes it so.
 */
package com.lorvavo.lyreco.orders.entity;

import java.util.List;

public class OrderListUserResultEntity  {

    /**
     * Boxed Long, so an absent basket id is null, while the int count and float price beside it
     * default to 0 and 0.0f when unset.
     */
    protected Long idBasketInitial;
    protected int nbShoppingBasketItemInitial;
    protected float totalPriceOrderInitial;
    protected String formattedTotalPriceOrderInitial;
    protected int nbPendingOrder;
    protected float totalOrderAmount;
    protected String formattedTotalOrderAmount;
    /**
     * The list is stored and returned as the same object, so adding to or removing from it through
     * getOrderList changes this result. Matching inside it follows OrderListEntity.equals on
     * orderNumber.
     */
    protected List<OrderListEntity> orderList;
    protected String redirect;
    protected String mAccountNumber;
    
    public Long getIdBasketInitial() {
		return idBasketInitial;
	}

	public void setIdBasketInitial(Long idBasketInitial) {
		this.idBasketInitial = idBasketInitial;
	}

	public int getNbShoppingBasketItemInitial() {
		return nbShoppingBasketItemInitial;
	}

	public void setNbShoppingBasketItemInitial(int nbShoppingBasketItemInitial) {
		this.nbShoppingBasketItemInitial = nbShoppingBasketItemInitial;
	}

	public float getTotalPriceOrderInitial() {
		return totalPriceOrderInitial;
	}

	public void setTotalPriceOrderInitial(float totalPriceOrderInitial) {
		this.totalPriceOrderInitial = totalPriceOrderInitial;
	}

	public String getFormattedTotalPriceOrderInitial() {
		return formattedTotalPriceOrderInitial;
	}

	public void setFormattedTotalPriceOrderInitial(String formattedTotalPriceOrderInitial) {
		this.formattedTotalPriceOrderInitial = formattedTotalPriceOrderInitial;
	}

	public int getNbPendingOrder() {
        return nbPendingOrder;
    }

    public void setNbPendingOrder(int nbPendingOrder) {
        this.nbPendingOrder = nbPendingOrder;
    }

    public float getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public List<OrderListEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListEntity> orderList) {
        this.orderList = orderList;
    }

    public String getFormattedTotalOrderAmount() {
        return formattedTotalOrderAmount;
    }

    public void setFormattedTotalOrderAmount(String formattedTotalOrderAmount) {
        this.formattedTotalOrderAmount = formattedTotalOrderAmount;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

	public String getmAccountNumber() {
		return mAccountNumber;
	}

	public void setmAccountNumber(String mAccountNumber) {
		this.mAccountNumber = mAccountNumber;
	}


}
