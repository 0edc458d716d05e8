/*
 * Empties the basket referenced by the stored login data in the background. The outcome comes back
 * as an AsyncTaskResult carrying either the purge response or the caught exception.
 */
package com.lorvavo.lyreco.basket.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.basket.entity.WsPurgeBasketResponseEntity;
import com.lorvavo.lyreco.basket.service.BasketService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class PurgeBasketAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsPurgeBasketResponseEntity>> {

    private static final String TAG = PurgeBasketAsyncTask.class.getName();

    public PurgeBasketAsyncTask(BindedController boundController, int eventId, Context context) {
        super(boundController, eventId, context);
    }

    @Override
    protected AsyncTaskResult<WsPurgeBasketResponseEntity> doInBackground(Void... params) {

        BasketService basketService = new BasketService(mContext);

        AsyncTaskResult<WsPurgeBasketResponseEntity> taskResult;

        try {
            // No parameters are used; the basket to purge is resolved from the stored login data,
            // so this needs a logged-in state.
            taskResult = new AsyncTaskResult<WsPurgeBasketResponseEntity>(basketService.purgeBasket());
        } catch (Exception e) {
            // Errors are logged and wrapped, never rethrown, so doInBackground always returns a
            // result object.
            Log.e(TAG, e.getMessage(), e);
            taskResult = new AsyncTaskResult<WsPurgeBasketResponseEntity>(e);
        }

        return taskResult;
    }
}
