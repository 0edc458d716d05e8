/*
 * Retrofit declaration of a form-encoded POST that sends noDisplay as a string field and returns
 * the parsed response entity.
 */
package com.lorvavo.lyreco.home.webservice;

import com.lorvavo.lyreco.home.entity.WSSpecialNoticeResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ISpecialNoticeApi {

	@FormUrlEncoded
	@POST("/versionning/services/WS_NoDisplaySpecialNotice{param}")
	public WSSpecialNoticeResponseEntity diplaySpecialNotice(@Field("noDisplay") String noDisplay);
	
}
