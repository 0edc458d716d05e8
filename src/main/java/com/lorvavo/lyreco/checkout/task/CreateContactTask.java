/*
 * Creates a contact person off the UI thread by passing the first request entity to
 * CheckoutService.createContact. The created-contact response or the thrown exception is wrapped
 * in an AsyncTaskResult, so failures arrive as data rather than as a crash.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.CreateContactRequestEntity;
import com.lorvavo.lyreco.checkout.entity.WsCreateContactResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class CreateContactTask extends AbstractAsyncTask<CreateContactRequestEntity, Void, AsyncTaskResult<WsCreateContactResponseEntity>> {

    private static final String TAG = CreateContactTask.class.getName();

    public CreateContactTask(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsCreateContactResponseEntity> doInBackground(CreateContactRequestEntity... p_request) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsCreateContactResponseEntity> atr = null;
        try {
            // Reads only the first request; with none given, the index exception is caught and
            // wrapped like any other failure.
            atr = new AsyncTaskResult<WsCreateContactResponseEntity>(checkoutService.createContact(p_request[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsCreateContactResponseEntity>(e);
        }
        return atr;
    }
}
