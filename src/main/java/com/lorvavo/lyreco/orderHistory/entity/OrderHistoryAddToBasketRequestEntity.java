/*
 * Carries two boolean flags for a request that adds a past order to the basket; both stay false
 * until their setters run.
 */
package com.lorvavo.lyreco.orderHistory.entity;

public class OrderHistoryAddToBasketRequestEntity {

	private boolean respondSubstit;
	private boolean acceptSubstit;

	public boolean isRespondSubstit() {
		return respondSubstit;
	}

	public void setRespondSubstit(boolean respondSubstit) {
		this.respondSubstit = respondSubstit;
	}

	public boolean isAcceptSubstit() {
		return acceptSubstit;
	}

	public void setAcceptSubstit(boolean acceptSubstit) {
		this.acceptSubstit = acceptSubstit;
	}

}
