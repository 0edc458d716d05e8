/*
 * Runs LoginService.sendNewPassword off the main thread. Any exception is logged and returned
 * inside an AsyncTaskResult instead of being thrown, so the bound controller receives either the
 * response or the error.
 */
package com.lorvavo.lyreco.login.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.WsChangePasswordResponseEntity;
import com.lorvavo.lyreco.login.service.LoginService;

public class ChangePasswordTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsChangePasswordResponseEntity>> {
    private static final String TAG = ChangePasswordTask.class.getName();

    public ChangePasswordTask(BindedController bind, int requestCode, Context ctx) {
        super(bind, requestCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsChangePasswordResponseEntity> doInBackground(String... params) {
        LoginService srv = new LoginService(mContext);

        try {
            // params must hold, in order, the old password, the new password and its confirmation.
            // With fewer than three, the index error is caught below like any other failure.
            return new AsyncTaskResult<>(srv.sendNewPassword(params[0], params[1], params[2]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }
}
