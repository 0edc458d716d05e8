package com.lorvavo.lyreco.shipto.webservice;

import com.lorvavo.lyreco.login.entity.WsChooseShippingBasketResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchSubShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSwitchAccountBackEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * API for the ship to part
 */
public interface IShipToApi {
	
	/**
	 * WS - Search sub shipping address.
	 * 
	 * @return a WsSearchSubShippingAddressResponseEntity object
	 */
	@FormUrlEncoded
	@POST("/services/WS_SearchSubShippingAddress{param}")
	WsSearchSubShippingAddressResponseEntity getSearchSubShippingAddress(@Field("accountNumber") String accountNumber);

	/**
	 * WS - Search shipping address.
	 * 
	 * @return a WsSearchShippingAddressResponseEntity object
	 */
	@FormUrlEncoded
	@POST("/services/WS_SearchShippingAddress{param}")
	WsSearchShippingAddressResponseEntity getShipToList(@Field("accountNumber") String accountNumber,
														 @Field("isInternalRef") String isInternalRef);

	/**
	 * WS - Choose ship to.
	 * 
	 * @return a WsChooseShippingAddressResponseEntity object
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChooseShippingAddress{param}")
	WsChooseShippingAddressResponseEntity chooseShipTo(@Field("accountNumber") String accountNumber,
														@Field("switchToValidate") boolean switchToValidate,
														@Field("targetOrderId") String targetOrderId);

	/**
	 * Ws - Switch account back.
	 * 
	 * @return the WsSwitchAccountBackEntity object
	 */
	@POST("/services/WS_SwitchAccountBack{param}")
	WsSwitchAccountBackEntity switchAccountBack();
	
	/**
	 * Ws - Choose shipping basket.
	 * 
	 * @return the WsChooseShippingBasketResponseEntity object
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChangeShippingBasket{param}")
	WsChooseShippingBasketResponseEntity chooseShipBasket(@Field("keepCurrentShoppingBasket") String keepCurrentShoppingBasket);

}
