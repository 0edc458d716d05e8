/*
 * Loads the quick-order list detail off the UI thread. doInBackground calls
 * QuickOrderService.getList and returns the response, or any exception it raised, wrapped in an
 * AsyncTaskResult.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderListDetailResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class GetQuickOrderAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsQuickOrderListDetailResponseEntity>> {

    private static final String TAG = AddToListQuickOrderAsyncTask.class.getName();

    public GetQuickOrderAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderListDetailResponseEntity> doInBackground(String... responses) {
        AsyncTaskResult<WsQuickOrderListDetailResponseEntity> results = null;
        // The service is created per execution from the context held by the task.
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            results = new AsyncTaskResult<WsQuickOrderListDetailResponseEntity>(service.getList());
        }
        catch (Exception e)
        {
            // Catching Exception covers runtime failures as well. Every outcome, good or bad,
            // reaches the caller as a result object instead of an uncaught throw.
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderListDetailResponseEntity>(e);
        }

        return results;
    }
}
