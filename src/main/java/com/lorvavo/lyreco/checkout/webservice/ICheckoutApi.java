package com.lorvavo.lyreco.checkout.webservice;

import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep1ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsCreateContactResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsDeleteContactResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsEmailConfirmOrderResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsGetCalendarDeliveryResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep1ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.entity.WsInjectOrderResponseEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 
 * checkout webservices
 *
 */
public interface ICheckoutApi {

	/**
	 * webservice api to get the information for order step 1
	 * 
	 * @param idBasket basket id
	 * @return information order step
	 */
	@FormUrlEncoded
	@POST("/services/WS_OrderInformationStep{param}")
	WsInformationOrderStep1ResponseEntity getInformationOrderStep1(
			@Field("idBasket") String idBasket);
	
	/**
	 * webservice api to get the information for order step 2
	 * 
	 * @param idBasket basket id
	 * @return information order step 2
	 */
	@FormUrlEncoded
	@POST("/services/WS_DeliveryInformationStep{param}")
	WsInformationOrderStep2ResponseEntity getInformationOrderStep2(
			@Field("idBasket") String idBasket);
	
	/**
	 * webservice api to get the information for order step 3
	 * 
	 * @param idBasket basket id
	 * @return information order step3
	 */
	@FormUrlEncoded
	@POST("/services/WS_BillingInformationStep{param}")
	WsInformationOrderStep3ResponseEntity getInformationOrderStep3(
			@Field("idBasket") String idBasket);
	
	/**
	 * webservice api to create contact
	 * 
	 * @param contactFirstName first name
	 * @param contactName name
	 * @param contactTitle title
	 * @return id of the contact if no error
	 */
	@FormUrlEncoded
	@POST("/services/WS_CreateContact{param}")
	WsCreateContactResponseEntity createContact(
			@Field("idTitle") String contactTitle, @Field("firstName") String contactFirstName, @Field("lastName") String contactName);
	
	/**
	 * webservice api to delete contact
	 * 
	 * @param idContact id contact
	 * @return error code
	 */
	@FormUrlEncoded
	@POST("/services/WS_DeleteContact{param}")
	WsDeleteContactResponseEntity deleteContact(
			@Field("idContactPerson") String idContact);

	
	/**
	 * webservice api to change step 1
	 * 
	 * @param purchaseOrderNumber
	 * @param customerPONumber
	 * @param lineNote
	 * @param bpoNumber
	 * @param requisitionNumber
	 * @param contactName
	 * @param userEmail
	 * @param validatorEmail
	 * @param emailList
	 * @param languageEmailChooseList
	 * @param specialProduct
	 * @param goBack
	 * @return error code
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChangeOrderInformationStep{param}")
	WsChangeInformationOrderStep1ResponseEntity changeInformationOrderStep1(@Field("purchaseOrderNumber") String purchaseOrderNumber,
			@Field("customerPONumber") String customerPONumber, @Field("lineNote") String lineNote, @Field("bpoNumber") String bpoNumber,
			@Field("requisitionNumber") String requisitionNumber, @Field("contactName") String contactName, @Field("userEmail") String userEmail,
			@Field("validatorEmail") String validatorEmail, @Field("emailList") String emailList, @Field("languageEmailChooseList") String languageEmailChooseList, 
			@Field("specialProduct") String specialProduct, @Field("goBack") String goBack);
	
	/**
	 * webservice api to change step 2
	 * 
	 * @param deliveryDate
	 * @param idContactPerson
	 * @param name1
	 * @param name2
	 * @param name3
	 * @param name4
	 * @param street
	 * @param telephoneNumber
	 * @param town
	 * @param zipCode
	 * @param bypassRiskyDay
	 * @param goBack
	 * @return error code
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChangeDeliveryInformationStep{param}")
	WsChangeInformationOrderStep2ResponseEntity changeInformationOrderStep2(@Field("deliveryDate") String deliveryDate, 
			@Field("idContactPerson") String idContactPerson, @Field("name1") String name1, @Field("name2") String name2,
			@Field("name3") String name3, @Field("name4") String name4, @Field("street") String street,
			@Field("telephoneNumber") String telephoneNumber, @Field("town") String town, @Field("zipCode") String zipCode,
			@Field("bypassRiskyDay") String bypassRiskyDay, @Field("goBack") String goBack);
	
	/**
	 * webservice api to change step 3
	 * 
	 * @param businessCostCenter
	 * @param cardNumber
	 * @param cardType
	 * @param expirationDate
	 * @param idCard
	 * @param acceptTermsAndConditions
	 * @param goBack
	 * @return error code
	 */
	@FormUrlEncoded
	@POST("/services/WS_ChangeBillingInformationStep{param}")
	WsChangeInformationOrderStep3ResponseEntity changeInformationOrderStep3(@Field("businessCostCenter") String businessCostCenter,
			@Field("cardNumber") String cardNumber, @Field("cardType") String cardType, @Field("expirationDate") String expirationDate,
			@Field("idCard") String idCard, @Field("acceptTermsAndConditions") String acceptTermsAndConditions, @Field("goBack") String goBack);

	
	
	/**
	 * webservice api to get the calendar delivery
	 * 
	 * @param idBasket basket id
	 * @return calendar order step
	 */
	@FormUrlEncoded
	@POST("/services/WS_GetCalendarDelivery{param}")
	WsGetCalendarDeliveryResponseEntity getCalendarDelivery(
			@Field("idBasket") String idBasket);
	
	/**
	 * webservice api to inject order
	 * 
	 * @param idBasket basket id
	 * @return inject order response
	 */
	@FormUrlEncoded
	@POST("/services/WS_InjectOrder{param}")
	WsInjectOrderResponseEntity injectOrder(
			@Field("idBasket") String idBasket);
	
	/**
	 * webservice api to send order details by mail
	 * 
	 * @param purchaseOrderNumber order number
	 * @param userEnteredEmail email of the user
	 * @param withImage true if the email should contain images
	 * @return OK
	 */
	@FormUrlEncoded
	@POST("/services/WS_EmailConfirmOrder{param}")
	WsEmailConfirmOrderResponseEntity requestEmailConfirmOrder(@Field("purchaseOrderNumber") String purchaseOrderNumber,
			@Field("userEnteredEmail") String userEnteredEmail, @Field("withImage") String withImage);
	
}
