/*
 * Runs LoginService.requestNewPassword in the background for one CheckLoginEmailEntity. A thrown
 * exception, including a bad or missing entity, is logged and handed back wrapped in the result
 * rather than escaping the task.
 */
package com.lorvavo.lyreco.login.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.CheckLoginEmailEntity;
import com.lorvavo.lyreco.login.entity.WsForgottenPasswordResponseEntity;
import com.lorvavo.lyreco.login.service.LoginService;

public class ForgottenPasswordTask extends AbstractAsyncTask<CheckLoginEmailEntity, Void, AsyncTaskResult<WsForgottenPasswordResponseEntity>> {
    private static final String TAG = ForgottenPasswordTask.class.getName();

    public ForgottenPasswordTask(BindedController bind, int requestCode, Context ctx) {
        super(bind, requestCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsForgottenPasswordResponseEntity> doInBackground(CheckLoginEmailEntity... params) {
        LoginService srv = new LoginService(mContext);

        try {
            // Only the first parameter is used, and any extra entities are ignored. A null
            // response from the service is passed through as a normal value.
            return new AsyncTaskResult<>(srv.requestNewPassword(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }
}
