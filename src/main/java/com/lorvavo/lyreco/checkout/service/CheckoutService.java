/*
 * Sends the checkout requests to the server, one method per endpoint. Each method asks
 * ServiceGenerator for an authenticated ICheckoutApi built from the stored context and returns
 * that endpoint's response entity directly, leaving threading to the callers; the task classes
 * call these methods from doInBackground. The read calls, order injection and the delivery
 * calendar identify the order by the basket id in the Registry login entity. The change, contact
 * and email calls send only the values they are given, flattened to string parameters.
 */
package com.lorvavo.lyreco.checkout.service;

import android.content.Context;

import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepBillingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepOrderRequestEntity;
import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepShippingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.CreateContactRequestEntity;
import com.lorvavo.lyreco.checkout.entity.EmailConfirmOrderRequestEntity;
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
import com.lorvavo.lyreco.checkout.webservice.ICheckoutApi;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.profil.entity.EmailLanguageEntity;

public class CheckoutService {

    private static final String TAG = CheckoutService.class.getName();

    /**
     * Used both to build the authenticated service and, through its application context, to reach
     * the Registry that holds the login entity.
     */
    protected Context mContext;

    public CheckoutService(Context context) {
        this.mContext = context;
    }

    /**
     * The basket id is read from the login entity at call time, so login must have stored it
     * first; if getIdBasket returns null, toString throws NullPointerException, which the calling
     * tasks catch and wrap.
     */
    public WsInformationOrderStep1ResponseEntity getInformationOrderStep1 () {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.getInformationOrderStep1(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());

    }

    /**
     * Same lookup as step one against the step-two endpoint; the id is read again on each call, so
     * a basket change between steps is picked up.
     */
    public WsInformationOrderStep2ResponseEntity getInformationOrderStep2 () {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.getInformationOrderStep2(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());

    }

    public WsInformationOrderStep3ResponseEntity getInformationOrderStep3 () {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.getInformationOrderStep3(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());
    }

    /**
     * Sends the current basket id to the injection endpoint, with the same basket-id requirement
     * as the reads.
     */
    public WsInjectOrderResponseEntity injectOrder () {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.injectOrder(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());
    }


    /**
     * No basket id is passed here; the request entity is flattened into twelve string or null
     * parameters.
     */
    public WsChangeInformationOrderStep1ResponseEntity changeInformationOrderStep1(ChangeInformationStepOrderRequestEntity p_entity) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        String emailList = "";
        // The emptiness check keeps the trailing-comma trim from running on an empty string, where
        // length minus one is -1 and substring would throw. Entries A and B build A,B, with a
        // trailing comma, which is trimmed to A,B. A null or empty list sends the empty string.
        if(p_entity.getEmailList() != null && !p_entity.getEmailList().isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            for(String email : p_entity.getEmailList()){
                strBuilder.append(email + ",");
            }
            emailList = strBuilder.toString();
            // drop the trailing comma
            emailList = emailList.substring(0, emailList.length() -1);
        }

        String emailLanguage = "";
        // Same joining for the chosen email languages, using each entry's getLanguageCountry
        // value; the two lists are joined independently and never checked against each other.
        if(p_entity.getLanguageEmailChooseList() != null && !p_entity.getLanguageEmailChooseList().isEmpty()) {
            StringBuilder strBuilder = new StringBuilder();
            for(EmailLanguageEntity email : p_entity.getLanguageEmailChooseList()){
                strBuilder.append(email.getLanguageCountry() + ",");
            }
            emailLanguage = strBuilder.toString();
            // drop the trailing comma
            emailLanguage = emailLanguage.substring(0, emailLanguage.length() -1);
        }

        // Arguments are positional and must match the ICheckoutApi parameter order; both boolean
        // flags go out as the text true or false.
        return checkoutAPI.changeInformationOrderStep1(
                p_entity.getPurchaseOrderNumber(),
                p_entity.getCustomerPONumber(),
                p_entity.getLineNote(),
                p_entity.getBpo() == null ? null : p_entity.getBpo(),
                p_entity.getRequisitionNumber(),
                p_entity.getContactName(),
                p_entity.getUserEmail(),
                p_entity.getValidatorEmail() == null ? null : p_entity.getValidatorEmail(),
                emailList,
                emailLanguage,
                p_entity.isSpecialProduct() ? "true" : "false",
                p_entity.isGoBack() ? "true" : "false");

    }

    /**
     * Sends the shipping step: delivery date, contact person, four name lines, street, phone, town
     * and zip code, then the risky-day bypass and go-back flags as true or false text.
     */
    public WsChangeInformationOrderStep2ResponseEntity changeInformationOrderStep2(ChangeInformationStepShippingRequestEntity p_entity) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.changeInformationOrderStep2(
                p_entity.getDeliveryDate(),
                p_entity.getIdContactPerson(),
                String.valueOf(p_entity.getName1()),
                String.valueOf(p_entity.getName2()),
                String.valueOf(p_entity.getName3()),
                String.valueOf(p_entity.getName4()),
                String.valueOf(p_entity.getStreet()),
                String.valueOf(p_entity.getTelephoneNumber()),
                p_entity.getTown(),
                p_entity.getZipCode(),
                p_entity.isBypassRiskyDay() ? "true" : "false",
                p_entity.isGoBack() ? "true" : "false"
        );

    }

    /**
     * Terms acceptance is sent as the text on when set and as null otherwise, while the go-back
     * flag is always true or false.
     */
    public WsChangeInformationOrderStep3ResponseEntity changeInformationOrderStep3(ChangeInformationStepBillingRequestEntity p_entity) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.changeInformationOrderStep3(
                String.valueOf(p_entity.getBusinessCostCenter()),
                String.valueOf(p_entity.getCardNumber()),
                String.valueOf(p_entity.getCardType()),
                String.valueOf(p_entity.getExpirationDate()),
                String.valueOf(p_entity.getIdCard()),
                p_entity.isAcceptTermsAndConditions() ? "on" : null,
                p_entity.isGoBack() ? "true" : "false"
        );

    }

    public WsGetCalendarDeliveryResponseEntity getCalendarDelivery() {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.getCalendarDelivery(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket().toString());

    }

    /**
     * String.valueOf on the boolean gives the same true or false text that the ternaries elsewhere
     * produce.
     */
    public WsEmailConfirmOrderResponseEntity requestEmailConfirmOrder(EmailConfirmOrderRequestEntity p_entity) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.requestEmailConfirmOrder(
                p_entity.getPurchaseOrderNumber(),
                p_entity.getUserEnteredEmail(),
                String.valueOf(p_entity.isWithImage()));

    }

    public WsCreateContactResponseEntity createContact(CreateContactRequestEntity p_entity) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.createContact(p_entity.getIdTitle(),p_entity.getFirstName(), p_entity.getLastName());
    }

    /**
     * The id is passed through unchanged, with no check for null or empty.
     */
    public WsDeleteContactResponseEntity deleteContact(String p_idContactPerson) {
        ICheckoutApi checkoutAPI = ServiceGenerator.createAuthenticatedService(ICheckoutApi.class, mContext);
        return checkoutAPI.deleteContact(p_idContactPerson);
    }
}
