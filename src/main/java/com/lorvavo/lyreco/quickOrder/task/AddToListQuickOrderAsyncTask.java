/*
 * Adds an item to the quick-order list in the background. The first string argument goes to
 * QuickOrderService.addToList. The returned list detail, or the exception raised on the way, is
 * wrapped in an AsyncTaskResult for the caller.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderListDetailResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class AddToListQuickOrderAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsQuickOrderListDetailResponseEntity>> {

    private static final String TAG = AddToListQuickOrderAsyncTask.class.getName();

    public AddToListQuickOrderAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderListDetailResponseEntity> doInBackground(String... responses) {
        AsyncTaskResult<WsQuickOrderListDetailResponseEntity> results = null;
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            // Callers must execute the task with at least one string. With none, responses[0]
            // throws an index exception, which the catch below turns into an error result.
            results = new AsyncTaskResult<WsQuickOrderListDetailResponseEntity>(service.addToList(responses[0]));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderListDetailResponseEntity>(e);
        }

        return results;
    }
}
