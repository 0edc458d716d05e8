/*
 * Retrofit interface for the push service: each method posts its PushEntity as the request body to
 * a path under /services and converts the reply to the declared return type.
 */
package com.lorvavo.lyreco.push.webservice;

import com.lorvavo.lyreco.push.entity.PushEntity;
import com.lorvavo.lyreco.push.entity.PushResponseEntity;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;

import retrofit.http.Body;
import retrofit.http.POST;

public interface IPushApi {

	@POST("/services/subscribe")
	PushResponseEntity subscribe(@Body PushEntity push);
	
	@POST("/services/removeDevice")
	WsResponseEntity removeDevice(@Body PushEntity push);
	
	@POST("/services/removeUser")
	WsResponseEntity removeUser(@Body PushEntity push);
	
	@POST("/services/subscriber")
	WsResponseEntity isSubscribe(@Body PushEntity push);
	
}
