/*
 * Makes the two contact-form web service calls: loading the initial form data and submitting a
 * message, each in an anonymous or an authenticated variant. The anonymous flag picks between a
 * public client, which also sends the language read from shared preferences, and an authenticated
 * client, which sends no language. The interface methods return their response types directly, so
 * each call blocks the caller's thread; the async tasks call it from doInBackground. Any exception
 * from the client propagates to the caller.
 */
package com.lorvavo.lyreco.contactus.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.contactus.entity.ContactUsSendRequestEntity;
import com.lorvavo.lyreco.contactus.entity.WsContactUsInitResponseEntity;
import com.lorvavo.lyreco.contactus.entity.WsContactUsSendResponseEntity;
import com.lorvavo.lyreco.contactus.webservice.IContactUsApi;

public class ContactUsService {

    private static final String TAG = ContactUsService.class.getName();
    /**
     * Context supplied once by the constructor and used both to build the web service clients and
     * to read the stored language.
     */
    protected Context           mContext;

    public ContactUsService(Context pContext) {
        mContext = pContext;
    }

    /**
     * Appel le service de chargement des données initiales de contact (red)
     */
    public WsContactUsInitResponseEntity contactUsInit(boolean anonymous) {
        WsContactUsInitResponseEntity result;
        // In anonymous mode a public client posts the value of getLangueLyreco as the langCountry
        // form field; otherwise an authenticated client issues a GET with no arguments.
        if (anonymous) {
            SharedPreferencesService sp = new SharedPreferencesService(mContext);
            IContactUsApi contactUsAPI = ServiceGenerator.createPublicService(
                    IContactUsApi.class, mContext);
            result = contactUsAPI.contactUsInitAnonymous(sp.getLangueLyreco());
        } else {
            IContactUsApi contactUsAPI = ServiceGenerator.createAuthenticatedService(
                    IContactUsApi.class, mContext);
            result = contactUsAPI.contactUsInit();
        }
        return result;
    }

    /**
     * Appel le service d'envoi du mail de contact (red)
     */
    public WsContactUsSendResponseEntity contactUsSend(ContactUsSendRequestEntity contactUsEntity,
            boolean anonymous) {

        WsContactUsSendResponseEntity result;

        // Each null field is sent as an empty string, so the server always receives all nine
        // values, and getRequest fills the contactMe parameter. For example, a request with only
        // the email set sends that email plus eight empty strings. A null contactUsEntity throws
        // before any call is made.
        if (anonymous) {
            SharedPreferencesService sp = new SharedPreferencesService(mContext);
            IContactUsApi contactUsAPI = ServiceGenerator.createPublicService(
                    IContactUsApi.class, mContext);
            result = contactUsAPI.contactUsSendAnonymous(sp.getLangueLyreco(),
                    (contactUsEntity.getTitle() == null ? "" : contactUsEntity.getTitle()),
                    (contactUsEntity.getFirstName() == null ? "" : contactUsEntity.getFirstName()),
                    (contactUsEntity.getLastName() == null ? "" : contactUsEntity.getLastName()),
                    (contactUsEntity.getCompany() == null ? "" : contactUsEntity.getCompany()),
                    (contactUsEntity.getPhone() == null ? "" : contactUsEntity.getPhone()),
                    (contactUsEntity.getEmail() == null ? "" : contactUsEntity.getEmail()),
                    (contactUsEntity.getRequest() == null ? "" : contactUsEntity.getRequest()),
                    (contactUsEntity.getSubject() == null ? "" : contactUsEntity.getSubject()),
                    (contactUsEntity.getComments() == null ? "" : contactUsEntity.getComments()));
        } else {
            IContactUsApi contactUsAPI = ServiceGenerator.createAuthenticatedService(
                    IContactUsApi.class, mContext);
            // Same nine fields as the anonymous branch, sent as query parameters instead of form
            // fields and without the language.
            result = contactUsAPI.contactUsSend(
                    (contactUsEntity.getTitle() == null ? "" : contactUsEntity.getTitle()),
                    (contactUsEntity.getFirstName() == null ? "" : contactUsEntity.getFirstName()),
                    (contactUsEntity.getLastName() == null ? "" : contactUsEntity.getLastName()),
                    (contactUsEntity.getCompany() == null ? "" : contactUsEntity.getCompany()),
                    (contactUsEntity.getPhone() == null ? "" : contactUsEntity.getPhone()),
                    (contactUsEntity.getEmail() == null ? "" : contactUsEntity.getEmail()),
                    (contactUsEntity.getRequest() == null ? "" : contactUsEntity.getRequest()),
                    (contactUsEntity.getSubject() == null ? "" : contactUsEntity.getSubject()),
                    (contactUsEntity.getComments() == null ? "" : contactUsEntity.getComments()));
        }

        return result;
    }
}
