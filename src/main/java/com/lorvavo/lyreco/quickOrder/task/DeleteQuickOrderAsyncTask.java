/*
 * Deletes a quick-order line in the background. The first QuickOrderRemoveRequestEntity given to
 * execute is passed to deleteResponseEntity. The task ends with an AsyncTaskResult holding either
 * the delete response or the exception caught while making the call.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderRemoveRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderDeleteResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class DeleteQuickOrderAsyncTask extends AbstractAsyncTask<QuickOrderRemoveRequestEntity, Void, AsyncTaskResult<WsQuickOrderDeleteResponseEntity>> {

    private static final String TAG = DeleteQuickOrderAsyncTask.class.getName();

    public DeleteQuickOrderAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderDeleteResponseEntity> doInBackground(QuickOrderRemoveRequestEntity... responses) {
        AsyncTaskResult<WsQuickOrderDeleteResponseEntity> results = null;
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            // Requires at least one request argument. A missing one throws inside the try block
            // and comes back as an error result rather than escaping the task.
            results = new AsyncTaskResult<WsQuickOrderDeleteResponseEntity>(service.deleteResponseEntity(responses[0]));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderDeleteResponseEntity>(e);
        }

        return results;
    }
}
