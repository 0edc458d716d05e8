/*
 * Runs the step-one order change in the background: doInBackground builds a CheckoutService from
 * the context kept by AbstractAsyncTask and submits one request entity. The response, or any
 * exception thrown on the way, is wrapped in an AsyncTaskResult, so each run returns a result
 * object instead of throwing.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.ChangeInformationStepOrderRequestEntity;
import com.lorvavo.lyreco.checkout.entity.WsChangeInformationOrderStep1ResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class ChangeInformationOrderStep1Task extends AbstractAsyncTask<ChangeInformationStepOrderRequestEntity, Void, AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity>> {

    private static final String TAG = ChangeInformationOrderStep1Task.class.getName();

    public ChangeInformationOrderStep1Task(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity> doInBackground(ChangeInformationStepOrderRequestEntity... p_requests) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity> atr = null;
        try {
            // Only the first argument is sent; executing with none throws an index exception here,
            // which the catch wraps like a network failure.
            atr = new AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity>(checkoutService.changeInformationOrderStep1(p_requests[0]));
        } catch (Exception e) {
            // Logged as well as wrapped, so the stack trace reaches the log whatever is done with
            // the result.
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsChangeInformationOrderStep1ResponseEntity>(e);
        }
        return atr;
    }
}
