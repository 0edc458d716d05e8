/*
 * Retrofit interface for the password policy endpoint. getRegexps is a GET whose JSON body is read
 * into a WsGetRegexpsResponseEntity and returned to the caller.
 */
package com.lorvavo.lyreco.passwordPolicy.webservice;

import com.lorvavo.lyreco.passwordPolicy.entity.WsGetRegexpsResponseEntity;

import retrofit.http.GET;

public interface IChangeMyPassword {


    @GET("/services/WS_PasswordPolicyRules{param}")
    WsGetRegexpsResponseEntity getRegexps();
}
