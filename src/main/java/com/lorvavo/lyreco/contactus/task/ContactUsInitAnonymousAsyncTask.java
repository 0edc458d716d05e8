/*
 * Background task that loads the initial contact-form data through ContactUsService in anonymous
 * mode, so the public client is used and the stored language is sent. Success and failure both
 * become an AsyncTaskResult, one wrapping the response and the other the exception, so nothing is
 * thrown out of doInBackground.
 */
package com.lorvavo.lyreco.contactus.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.entity.WsContactUsInitResponseEntity;
import com.lorvavo.lyreco.contactus.service.ContactUsService;

/**
 * AsyncTask d'appel du service de récupération des données de contact (red) (utilisateur non authentifié)
 *
 */
public class ContactUsInitAnonymousAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsContactUsInitResponseEntity>> {

    private static final String TAG = ContactUsInitAnonymousAsyncTask.class.getName();

    public ContactUsInitAnonymousAsyncTask(BindedController pBind, int pTaskId, Context pContext) {
        super(pBind, pTaskId, pContext);
    }

    @Override
    protected AsyncTaskResult<WsContactUsInitResponseEntity> doInBackground(Void... params) {
        ContactUsService contactUsService = new ContactUsService(mContext);

        AsyncTaskResult<WsContactUsInitResponseEntity> asyncTaskResult;

        try {
            WsContactUsInitResponseEntity result = contactUsService.contactUsInit(true);
            asyncTaskResult = new AsyncTaskResult<WsContactUsInitResponseEntity>(result);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            asyncTaskResult = new AsyncTaskResult<WsContactUsInitResponseEntity>(e);
        }

        return asyncTaskResult;
    }
}
