/*
 * Sends the ship-to web service calls through an authenticated IShipToApi built from the stored
 * context, and returns the response entities as received. Each method creates a fresh API instance
 * per call, so nothing is cached between calls. Exceptions from the API propagate to the caller,
 * and the task classes catch them. A successful ship-to choice also has a side effect: the
 * returned categories become the current catalogue in the Registry.
 */
package com.lorvavo.lyreco.shipto.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.login.entity.WsChooseShippingBasketResponseEntity;
import com.lorvavo.lyreco.shipto.entity.ShipToListRequestEntity;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchSubShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSwitchAccountBackEntity;
import com.lorvavo.lyreco.shipto.webservice.IShipToApi;

public class ShipToService {

	private static final String TAG = ShipToService.class.getName();

	protected Context mContext;

	public ShipToService(Context context) {
		mContext = context;
	}

	public WsSearchSubShippingAddressResponseEntity getSubShipToList(ShipToListRequestEntity subShipToListRequestEntity) {
		IShipToApi api = ServiceGenerator.createAuthenticatedService(IShipToApi.class, mContext);
		
		// Only the account number is sent; the request's internal-ref flag is not used by this
		// call.
		WsSearchSubShippingAddressResponseEntity result = api.getSearchSubShippingAddress(subShipToListRequestEntity.getAccountNumber());
		
		return result;
	}

	public WsSearchShippingAddressResponseEntity getShipToList(ShipToListRequestEntity shipToListRequestEntity) {
		IShipToApi api = ServiceGenerator.createAuthenticatedService(IShipToApi.class, mContext);
		// The internal-ref flag travels as the string "true" or "false"; a null account number is
		// passed through as null.
		return api.getShipToList(shipToListRequestEntity.getAccountNumber() == null ? null : shipToListRequestEntity.getAccountNumber(), 
				String.valueOf(shipToListRequestEntity.isInternalRef()));
	}

	public WsChooseShippingAddressResponseEntity chooseShipTo(String accountNumber, String switchToValidate, String targetOrderId) {
		IShipToApi api = ServiceGenerator.createAuthenticatedService(IShipToApi.class, mContext);
		// switchToValidate counts as true only when it equals "true" exactly, so null, "TRUE" or
		// "yes" all become false.
		WsChooseShippingAddressResponseEntity response = api.chooseShipTo(accountNumber, "true".equals(switchToValidate), targetOrderId == null ? null : targetOrderId);
		// The catalogue is replaced only when a response arrived and reports success, and this
		// happens before the response reaches the caller.
		if(response != null && response.isResponsSuccess()) {
			Registry.getInstance(mContext.getApplicationContext()).setCurrentCatalogue(response.getResult().getCategories());
		}
		return response;
	}

	public WsChooseShippingBasketResponseEntity chooseShippingBasket(boolean keepCurrentShippingBasket) {
		IShipToApi api = ServiceGenerator.createAuthenticatedService(IShipToApi.class, mContext);
		return api.chooseShipBasket(String.valueOf(keepCurrentShippingBasket));
	}

	public WsSwitchAccountBackEntity switchAccountBack() {
		IShipToApi api = ServiceGenerator.createAuthenticatedService(IShipToApi.class, mContext);
		return api.switchAccountBack();
	}

}
