/*
 * Fetches the step-two order information in the background, with no input, since CheckoutService
 * reads the basket id itself. The response or the caught exception is handed back inside an
 * AsyncTaskResult.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.WsInformationOrderStep2ResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetInformationOrderStep2Task extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsInformationOrderStep2ResponseEntity>> {

    private static final String TAG = GetInformationOrderStep2Task.class.getName();

    public GetInformationOrderStep2Task (BindedController p_bind, int p_requestCode, Context p_context) {
        super(p_bind, p_requestCode, p_context);
    }

    @Override
    protected AsyncTaskResult<WsInformationOrderStep2ResponseEntity> doInBackground(Void... p_request) {
        CheckoutService checkoutService = new CheckoutService(mContext);
        AsyncTaskResult<WsInformationOrderStep2ResponseEntity> atr = null;
        try {
            // Failures from the basket lookup or the request are both caught and returned as the
            // exception variant of the result.
            atr = new AsyncTaskResult<WsInformationOrderStep2ResponseEntity>(checkoutService.getInformationOrderStep2());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            atr = new AsyncTaskResult<WsInformationOrderStep2ResponseEntity>(e);
        }
        return atr;
    }
}
