/*
 * Declares two callbacks, each taking a query string, for inside and customer accounts.
 */
package com.lorvavo.lyreco.shipto.interfaces;

public interface ISortShipToController
{

	public void sortShipToOnInsideAccount(String query);

	public void sortShipToOnCustomerAccount(String query);
}
