/*
 * Deletes a contact person in the background, taking its id as the first string argument and
 * passing it unchanged to CheckoutService. The delete response or any thrown exception comes back
 * wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.WsDeleteContactResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class DeleteContactTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsDeleteContactResponseEntity>> {

    private static final String TAG = DeleteContactTask.class.getName();

    public DeleteContactTask(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsDeleteContactResponseEntity> doInBackground(String... p_request) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsDeleteContactResponseEntity> atr = null;
        try {
            // Only the first id is used, so deleting several contacts needs one task per id; an
            // empty argument list throws here and is wrapped.
            atr = new AsyncTaskResult<WsDeleteContactResponseEntity>(checkoutService.deleteContact(p_request[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsDeleteContactResponseEntity>(e);
        }
        return atr;
    }
}
