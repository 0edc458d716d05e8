/*
 * Loads the password policy off the main thread. doInBackground creates a PasswordPolicyService
 * with the task's context and wraps its response in an AsyncTaskResult. Any exception is logged
 * and wrapped into an AsyncTaskResult instead, so the task hands back a result object in both
 * cases. The constructor passes the BindedController, request code and context to
 * AbstractAsyncTask.
 */
package com.lorvavo.lyreco.passwordPolicy.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.passwordPolicy.entity.WsGetRegexpsResponseEntity;
import com.lorvavo.lyreco.passwordPolicy.service.PasswordPolicyService;
import com.lorvavo.lyreco.quickOrder.task.AddQuickOrderToCartAsyncTask;

public class GetRegexpsAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsGetRegexpsResponseEntity>> {

    private static final String TAG = AddQuickOrderToCartAsyncTask.class.getName();

    public GetRegexpsAsyncTask(BindedController bind, int mRqCode, Context ctx) {
        super(bind, mRqCode, ctx);
    }

    @Override
    protected AsyncTaskResult<WsGetRegexpsResponseEntity> doInBackground(String... params) {
        PasswordPolicyService service = new PasswordPolicyService(mContext);
        try {
            AsyncTaskResult<WsGetRegexpsResponseEntity> result=new AsyncTaskResult<>(service.getRegexps());
            return result;
        } catch (Exception e) {
            // Catching here keeps network or parsing failures from escaping doInBackground; the
            // exception travels inside the result, so whoever reads it must check for an error
            // before using the response.
            Log.e(TAG, e.getMessage(), e);
            return new AsyncTaskResult<>(e);
        }
    }
}
