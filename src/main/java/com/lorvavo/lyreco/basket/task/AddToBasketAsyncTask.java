/*
 * Runs one add-to-basket call in the background. The outcome comes back as an AsyncTaskResult
 * holding either the response or the exception, and the bound controller and event id are handed
 * to the base task.
 */
package com.lorvavo.lyreco.basket.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.service.BasketService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class AddToBasketAsyncTask extends AbstractAsyncTask<AddToBasketRequestEntity, Void, AsyncTaskResult<WsAddToBasketResponseEntity>> {

    private static final String TAG = AddToBasketAsyncTask.class.getName();

    public AddToBasketAsyncTask(BindedController boundController, int eventId, Context context) {
        super(boundController, eventId, context);
    }

    @Override
    protected AsyncTaskResult<WsAddToBasketResponseEntity> doInBackground(AddToBasketRequestEntity... params) {

        BasketService basketService = new BasketService(mContext);

        AsyncTaskResult<WsAddToBasketResponseEntity> taskResult;

        try {
            // Only the first request in params is sent. Running with none throws an index
            // exception, which the catch below turns into an error result.
            taskResult = new AsyncTaskResult<WsAddToBasketResponseEntity>(basketService.addToBasket(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            taskResult = new AsyncTaskResult<WsAddToBasketResponseEntity>(e);
        }

        return taskResult;
    }
}
