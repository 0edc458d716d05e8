/*
 * Loads the delivery calendar in the background. No parameters are needed, because CheckoutService
 * reads the basket id from the login entity; the response or any exception, including a missing
 * basket id, is wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.WsGetCalendarDeliveryResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetCalendarDeliveryTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsGetCalendarDeliveryResponseEntity>> {

    private static final String TAG = GetCalendarDeliveryTask.class.getName();

    public GetCalendarDeliveryTask (BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsGetCalendarDeliveryResponseEntity> doInBackground(Void... p_request) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsGetCalendarDeliveryResponseEntity> atr = null;
        try {
            // Any arguments passed to execute are ignored; the call depends only on the stored
            // login state.
            atr = new AsyncTaskResult<WsGetCalendarDeliveryResponseEntity>(checkoutService.getCalendarDelivery());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsGetCalendarDeliveryResponseEntity>(e);
        }
        return atr;
    }
}
