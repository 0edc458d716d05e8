/*
 * Declares, as a Retrofit interface, the server calls for password recovery, mail to customer
 * service, login, logout and password change. Retrofit generates the implementation, and because
 * each method returns its response entity directly instead of taking a callback, each call runs
 * its request on the calling thread and returns the parsed reply.
 */
package com.lorvavo.lyreco.login.webservice;

import com.lorvavo.lyreco.login.entity.WsChangePasswordResponseEntity;
import com.lorvavo.lyreco.login.entity.WsForgottenPasswordResponseEntity;
import com.lorvavo.lyreco.login.entity.WsLoginResponseEntity;
import com.lorvavo.lyreco.login.entity.WsLogoutResponseEntity;
import com.lorvavo.lyreco.login.entity.WsSendEmailToCsResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ILoginApi {

    /**
     * Every argument here is appended to the query string, so the boolean honeyConfirm is sent as
     * true or false.
     */
    @GET("/services/password-recovery/check-login-email")
    public WsForgottenPasswordResponseEntity requestNewPassword(@Query("lc") String lc, @Query("honeyConfirm") boolean honeyConfirm,
                                                                @Query("login") String username, @Query("email") String email, @Query("uuid") String uuid);

    /**
     * Although this is a POST, all nine arguments, including the int account number, go into the
     * query string and not into a request body.
     */
    @POST("/services/password-recovery/send-mail-cs")
    public WsSendEmailToCsResponseEntity sendMailToCs(@Query("lc") String lc, @Query("honeyConfirm") boolean honeyConfirm, @Query("uuid") String uuid, @Query("login") String login, @Query("email") String email, @Query("userFirstName") String userFirstName, @Query("userLastName") String userLastName, @Query("userPhoneNumber") String userPhoneNumber, @Query("userAccountNumber") int userAccountNumber);

    /**
     * FormUrlEncoded sends each Field argument as a name=value pair in the POST body instead of in
     * the URL.
     */
    @FormUrlEncoded
    @POST("/versionning/WS_Authentification{param}")
    public WsLoginResponseEntity login(@Field("login") String login,
                                       @Field("password") String password,
                                       @Field("langCountry") String langCountry,
                                       @Field("forceLogin") String forceLogin,
                                       @Field("forTab") String forTab);


    @GET("/versionning/WS_Logout{param}")
    public WsLogoutResponseEntity logout();

    /**
     * Uses the same form body encoding as login, so the three password values stay out of the URL.
     */
    @FormUrlEncoded
    @POST("/versionning/services/WS_ChangePassword{param}")
    public WsChangePasswordResponseEntity sendNewPassword(
            @Field("actualPassword") String actualPassword,
            @Field("newPassword") String newPassword,
            @Field("confirmNewPassword") String confirmNewPassword
    );




}
