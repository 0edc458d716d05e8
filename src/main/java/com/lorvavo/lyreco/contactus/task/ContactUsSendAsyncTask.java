/*
 * Background task that submits a contact-form message through the authenticated client. Its single
 * input is the ContactUsSendRequestEntity passed to execute, and it returns an AsyncTaskResult
 * wrapping either the send response or the exception raised while sending.
 */
package com.lorvavo.lyreco.contactus.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.entity.ContactUsSendRequestEntity;
import com.lorvavo.lyreco.contactus.entity.WsContactUsSendResponseEntity;
import com.lorvavo.lyreco.contactus.service.ContactUsService;

/**
 * AsyncTask d'appel du service d'envoi d'un mail de contact (red)
 * 
 * 
 */
public class ContactUsSendAsyncTask
        extends
        AbstractAsyncTask<ContactUsSendRequestEntity, Void, AsyncTaskResult<WsContactUsSendResponseEntity>> {

    private static final String TAG = ContactUsSendAsyncTask.class.getName();

    public ContactUsSendAsyncTask(BindedController pBind, int pTaskId, Context pContext) {
        super(pBind, pTaskId, pContext);
    }

    @Override
    protected AsyncTaskResult<WsContactUsSendResponseEntity> doInBackground(
            ContactUsSendRequestEntity... params) {
        ContactUsService contactUsService = new ContactUsService(mContext);

        AsyncTaskResult<WsContactUsSendResponseEntity> asyncTaskResult;

        try {
            // Passing false routes the entity through the authenticated client, which sends the
            // nine fields as query parameters with nulls replaced by empty strings.
            WsContactUsSendResponseEntity result = contactUsService.contactUsSend(params[0], false);
            asyncTaskResult = new AsyncTaskResult<WsContactUsSendResponseEntity>(result);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            asyncTaskResult = new AsyncTaskResult<WsContactUsSendResponseEntity>(e);
        }

        return asyncTaskResult;
    }
}
