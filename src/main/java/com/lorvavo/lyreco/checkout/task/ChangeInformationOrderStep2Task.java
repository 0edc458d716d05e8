/*
 * Submits the shipping step from a background thread, passing the first shipping request entity to
 * CheckoutService. Success and failure both come back as an AsyncTaskResult, holding either the
 * step-two response or the caught exception.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepShippingRequestEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class ChangeInformationOrderStep2Task extends AbstractAsyncTask<ChangeInformationStepShippingRequestEntity, Void, AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity>> {

    private static final String TAG = ChangeInformationOrderStep2Task.class.getName();

    /**
     * Binding, request code and context go to AbstractAsyncTask, which supplies the mContext read
     * in doInBackground.
     */
    public ChangeInformationOrderStep2Task(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity> doInBackground(ChangeInformationStepShippingRequestEntity... p_requests) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity> atr = null;
        try {
            // Extra arguments are ignored; an empty argument list fails on index zero and ends up
            // wrapped by the catch.
            atr = new AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity>(checkoutService.changeInformationOrderStep2(p_requests[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsChangeInformationOrderStep2ResponseEntity>(e);
        }
        return atr;
    }
}
