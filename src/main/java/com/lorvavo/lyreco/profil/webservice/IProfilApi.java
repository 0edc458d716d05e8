package com.lorvavo.lyreco.profil.webservice;

import com.lorvavo.lyreco.profil.entity.WsCustomerInformationResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Api de gestion du compte de l'acheteur
 */
public interface IProfilApi {

	/**
	 * Vue de la page du profil de l'acheteur
	 * 
	 * @return les informations du compte de l'acheteur
	 */
	@GET("/services/WS_CustomerInformation{param}")
	public WsCustomerInformationResponseEntity getCustomerInformations();

	/**
	 * Envoi de la page charge par GET avec les informations renseignees par l'acheteur doit il renvoie les informations du compte de
	 * l'acheteur apres mise a jour
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChangeCustomerInformation{param}")
	public WsCustomerInformationResponseEntity changeCustomerInformations(
			@Field("contactName") String contactName, 
			@Field("password") String password,
			@Field("confirmPassword") String passwordConfirmation, 
			@Field("contactPhoneNumber") String contactPhoneNumber, 
			@Field("email") String contactEmail,
			@Field("emailApprover") String emailApprover, 
			@Field("emailFinalApprover") String emailFinalApprover, 
			@Field("poNumber") String poNumber,
			@Field("poNumberMandatory") String poNumberMandatory, 
			@Field("sendByDefault") String sendByDefault, 
			@Field("hidePromoMail") String hidePromoMail, 
			@Field("emailLanguages") String emailLanguage);

}
