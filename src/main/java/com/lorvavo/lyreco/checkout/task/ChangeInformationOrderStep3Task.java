/*
 * Submits the billing step in the background through CheckoutService, sending the first billing
 * request entity. The step-three response, or any exception the call throws, is wrapped in an
 * AsyncTaskResult, so the background work always hands back one object.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepBillingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class ChangeInformationOrderStep3Task extends AbstractAsyncTask<ChangeInformationStepBillingRequestEntity, Void, AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity>> {

    private static final String TAG = ChangeInformationOrderStep3Task.class.getName();

    public ChangeInformationOrderStep3Task(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity> doInBackground(ChangeInformationStepBillingRequestEntity... p_requests) {
        // A new service is built on each run, so it picks up the context's current authenticated
        // state.
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity> atr = null;
        try {
            // Only p_requests[0] is used; calling execute with no entity throws here and is caught
            // below.
            atr = new AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity>(checkoutService.changeInformationOrderStep3(p_requests[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsChangeInformationOrderStep3ResponseEntity>(e);
        }
        return atr;
    }
}
