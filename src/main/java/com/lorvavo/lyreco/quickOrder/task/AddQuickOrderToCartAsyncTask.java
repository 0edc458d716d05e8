/*
 * Runs the quick-order add-to-cart web call off the UI thread. doInBackground builds a
 * QuickOrderService from the task's context and calls addToCartResponseEntity. It returns either
 * the response or the caught exception inside one AsyncTaskResult, so the caller tells success
 * from failure by inspecting that value.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderAddToCartResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class AddQuickOrderToCartAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>> {

    private static final String TAG = AddQuickOrderToCartAsyncTask.class.getName();

    public AddQuickOrderToCartAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> doInBackground(String... responses) {
        AsyncTaskResult<WsQuickOrderAddToCartResponseEntity> results = null;
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            results = new AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>(service.addToCartResponseEntity());
        }
        catch (Exception e)
        {
            // Any exception, runtime ones included, is logged and wrapped rather than thrown. A
            // network or parsing failure therefore ends the task normally, with an error result.
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderAddToCartResponseEntity>(e);
        }

        return results;
    }
}
