/*
 * Removes one basket line in the background through BasketService and returns an AsyncTaskResult
 * with the removal response or the exception.
 */
package com.lorvavo.lyreco.basket.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.basket.entity.RemoveFromBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.WsRemoveFromBasketEntity;
import com.lorvavo.lyreco.basket.service.BasketService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class RemoveFromBasketAsyncTask extends AbstractAsyncTask<RemoveFromBasketRequestEntity, Void, AsyncTaskResult<WsRemoveFromBasketEntity>> {

    private static final String TAG = RemoveFromBasketAsyncTask.class.getName();

    public RemoveFromBasketAsyncTask(BindedController boundController, int eventId, Context context) {
        super(boundController, eventId, context);
    }

    @Override
    protected AsyncTaskResult<WsRemoveFromBasketEntity> doInBackground(RemoveFromBasketRequestEntity... params) {

        BasketService basketService = new BasketService(mContext);

        AsyncTaskResult<WsRemoveFromBasketEntity> taskResult;

        try {
            // Only params[0] is used. Its product code and non-null line id pick the line, while
            // the basket id comes from the login entity.
            taskResult = new AsyncTaskResult<WsRemoveFromBasketEntity>(basketService.removeItemFromBasket(params[0]));
        } catch (Exception e) {
            // A null line id, missing login data or a failed call all end here: logged with the
            // stack trace and returned as an error result.
            Log.e(TAG, e.getMessage(), e);
            taskResult = new AsyncTaskResult<WsRemoveFromBasketEntity>(e);
        }

        return taskResult;
    }
}
