/*
 * Background task that loads the initial contact-form data by calling ContactUsService with
 * anonymous set to false, so the request goes through the authenticated client.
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
 * AsyncTask d'appel du service de récupération des données de contact (red)
 *
 */
public class ContactUsInitAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsContactUsInitResponseEntity>> {

    private static final String TAG = ContactUsInitAsyncTask.class.getName();

    public ContactUsInitAsyncTask(BindedController pBind, int pTaskId, Context pContext) {
        super(pBind, pTaskId, pContext);
    }

    @Override
    protected AsyncTaskResult<WsContactUsInitResponseEntity> doInBackground(Void... params) {
        ContactUsService contactUsService = new ContactUsService(mContext);

        AsyncTaskResult<WsContactUsInitResponseEntity> asyncTaskResult;

        try {
            // Passing false selects the authenticated GET, which takes no arguments, so the task
            // needs no input parameters.
            WsContactUsInitResponseEntity result = contactUsService.contactUsInit(false);
            asyncTaskResult = new AsyncTaskResult<WsContactUsInitResponseEntity>(result);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            asyncTaskResult = new AsyncTaskResult<WsContactUsInitResponseEntity>(e);
        }

        return asyncTaskResult;
    }
}
