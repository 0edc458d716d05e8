package com.lorvavo.lyreco.contactus.webservice;

import com.lorvavo.lyreco.contactus.entity.WsContactUsInitResponseEntity;
import com.lorvavo.lyreco.contactus.entity.WsContactUsSendResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface pour appel des webservices Lyreco red concernant le contact
 * 
 * 
 */
public interface IContactUsApi {

    /**
     * Contact us: Initial loading (red)
     */
    @GET("/services/WS_ViewContactUS{param}")
    WsContactUsInitResponseEntity contactUsInit();

    /**
     * Contact us: Initial loading (red) (anonymous request)
     */
    @POST("/versionning/WS_ContactUsInit{param}")
    @FormUrlEncoded
    WsContactUsInitResponseEntity contactUsInitAnonymous(@Field("langCountry") String lang);

    /**
     * Contact us: Send email (red)
     */
    @POST("/services/WS_SubmitContactUS{param}")
    WsContactUsSendResponseEntity contactUsSend(@Query("title") String title,
            @Query("firstName") String firstName, @Query("lastName") String lastName,
            @Query("company") String company, @Query("phoneNumber") String phoneNumber,
            @Query("email") String email, @Query("contactMe") String contactMe,
            @Query("subject") String subject, @Query("comments") String comments);

    /**
     * Contact us: Send email (red) (anonymous request)
     */
    @POST("/versionning/WS_ContactUsSend{param}")
    @FormUrlEncoded
    WsContactUsSendResponseEntity contactUsSendAnonymous(@Field("langCountry") String lang,
            @Field("title") String title, @Field("firstName") String firstName,
            @Field("lastName") String lastName, @Field("company") String company,
            @Field("phoneNumber") String phoneNumber, @Field("email") String email,
            @Field("contactMe") String contactMe, @Field("subject") String subject,
            @Field("comments") String comments);
}
