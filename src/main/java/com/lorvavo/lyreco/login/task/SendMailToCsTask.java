/*
 * Sends a contact request to customer service through LoginService.sendMailToCs in the background.
 * Exceptions are logged and returned inside the AsyncTaskResult rather than thrown.
 */
package com.lorvavo.lyreco.login.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.SendMailToCsRequestEntity;
import com.lorvavo.lyreco.login.entity.WsSendEmailToCsResponseEntity;
import com.lorvavo.lyreco.login.service.LoginService;

public class SendMailToCsTask extends AbstractAsyncTask<SendMailToCsRequestEntity, Void, AsyncTaskResult<WsSendEmailToCsResponseEntity>> {
    private static final String TAG = ForgottenPasswordTask.class.getName();

    public SendMailToCsTask(BindedController bind, int requestCode, Context ctx) {
        super(bind, requestCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsSendEmailToCsResponseEntity> doInBackground(SendMailToCsRequestEntity... params) {
        LoginService srv = new LoginService(mContext);

        try {
            // Only the first request entity is sent. If none is passed, the index error is caught
            // and returned as a failure.
            return new AsyncTaskResult<>(srv.sendMailToCs(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }
}
