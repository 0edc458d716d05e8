/*
 * Runs LoginService.login in the background from five string parameters. Failures are logged and
 * returned inside the AsyncTaskResult, so callers must check the result for an exception.
 */
package com.lorvavo.lyreco.login.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.WsLoginResponseEntity;
import com.lorvavo.lyreco.login.service.LoginService;

public class LoginTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsLoginResponseEntity>>{

    private static final String TAG = LoginTask.class.getName();

    public LoginTask(BindedController bind, int requestCode, Context ctx) {
        super(bind, requestCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsLoginResponseEntity> doInBackground(String... params) {
        LoginService srv = new LoginService(mContext);

        try {
            // Order is login, password, autologin, forceLogin, forTab. Boolean.valueOf(String)
            // yields true only for "true", ignoring case, so "yes" or null become false.
            return new AsyncTaskResult<>(srv.login(params[0], params[1], Boolean.valueOf(params[2]), Boolean.valueOf(params[3]), Boolean.valueOf(params[4])));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }


}
