/*
 * Runs LoginService.logout off the main thread with no input. Whatever logout returns, including
 * null, is wrapped as a value, and any exception is logged and wrapped instead.
 */
package com.lorvavo.lyreco.login.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.WsLogoutResponseEntity;
import com.lorvavo.lyreco.login.service.LoginService;

public class LogoutTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsLogoutResponseEntity>> {
    private static final String TAG = LogoutTask.class.getName();

    public LogoutTask(BindedController bind, int requestCode, Context ctx) {
        super(bind, requestCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsLogoutResponseEntity> doInBackground(Void... params) {
        LoginService srv = new LoginService(mContext);

        try {
            // Local session data is cleared inside logout, so it is already gone by the time the
            // result reaches the controller.
            return new AsyncTaskResult<>(srv.logout());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }
}
