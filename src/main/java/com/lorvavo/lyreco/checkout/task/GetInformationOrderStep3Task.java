/*
 * Fetches the step-three order information off the UI thread through CheckoutService, which takes
 * the basket id from the login entity. The response or any exception thrown on the way comes back
 * wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep3ResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetInformationOrderStep3Task extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsInformationOrderStep3ResponseEntity>> {

    private static final String TAG = GetInformationOrderStep3Task.class.getName();

    public GetInformationOrderStep3Task(BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsInformationOrderStep3ResponseEntity> doInBackground(Void... aVoid) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsInformationOrderStep3ResponseEntity> atr = null;
        try {
            // Arguments to execute are unused; a missing basket id or a failed request becomes the
            // exception variant of the result.
            atr = new AsyncTaskResult<WsInformationOrderStep3ResponseEntity>(checkoutService.getInformationOrderStep3());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsInformationOrderStep3ResponseEntity>(e);
        }
        return atr;
    }
}
