/*
 * Sends a quantity change for a quick-order line from a background thread. The first
 * QuickOrderChangeQtyRequestEntity passed to execute goes to changeQtyResponseEntity. The
 * response, or any exception, is returned inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.quickOrder.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderChangeQtyRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.WsQuickOrderChangeQtyResponseEntity;
import com.lorvavo.lyreco.quickOrder.service.QuickOrderService;

public class ChangeQtyAsyncTask extends AbstractAsyncTask<QuickOrderChangeQtyRequestEntity, Void, AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity>> {

    private static final String TAG = DeleteQuickOrderAsyncTask.class.getName();

    public ChangeQtyAsyncTask(BindedController bind, int id, Context mContext) {
        super(bind, id, mContext);
    }

    @Override
    protected AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity> doInBackground(QuickOrderChangeQtyRequestEntity... responses) {
        AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity> results = null;

        // A fresh service is built on each run from the task's context.
        QuickOrderService service = new QuickOrderService(mContext);
        try
        {
            // Only the first request is sent and extra arguments are ignored. An empty call fails
            // with an index exception, which is caught and returned as an error.
            results = new AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity>(service.changeQtyResponseEntity(responses[0]));
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage(), e);
            results = new AsyncTaskResult<WsQuickOrderChangeQtyResponseEntity>(e);
        }


        return results;
    }
}
