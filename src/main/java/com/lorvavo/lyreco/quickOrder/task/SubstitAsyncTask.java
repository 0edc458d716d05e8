/*
 * Sends a QuickOrderSubstitRequestEntity to the service's substitResponseEntity call in the
 * background. The reply has the same response type as the add-to-cart task. The reply, or the
 * caught exception, is returned in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderSubstitRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderAddToCartResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class SubstitAsyncTask extends AbstractAsyncTask<QuickOrderSubstitRequestEntity, Void, AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>> {

    private static final String TAG = AddToListQuickOrderAsyncTask.class.getName();

    public SubstitAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> doInBackground(QuickOrderSubstitRequestEntity... responses) {
        AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> results = null;
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            // Needs one request argument. Without it, the index exception is caught below and
            // returned as an error result, like any service failure.
            results = new AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>(service.substitResponseEntity(responses[0]));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>(e);
        }

        return results;
    }
}
