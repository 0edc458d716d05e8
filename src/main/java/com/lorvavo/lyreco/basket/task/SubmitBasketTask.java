/*
 * Submits the basket referenced by the stored login data in the background, returning an
 * AsyncTaskResult that holds either the submit response or the exception raised.
 */
package com.lorvavo.lyreco.basket.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.basket.entity.WsSubmitBasketResponseEntity;
import com.lorvavo.lyreco.basket.service.BasketService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class SubmitBasketTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsSubmitBasketResponseEntity>> {

    private static final String TAG = SubmitBasketTask.class.getName();

    public SubmitBasketTask(BindedController boundController, int eventId, Context context) {
        super(boundController, eventId, context);
    }

    @Override
    protected AsyncTaskResult<WsSubmitBasketResponseEntity> doInBackground(Void... params) {

        BasketService basketService = new BasketService(mContext);

        AsyncTaskResult<WsSubmitBasketResponseEntity> taskResult;

        try {
            // No input is needed; BasketService resolves the basket id itself and throws if no
            // login entity is stored.
            taskResult = new AsyncTaskResult<WsSubmitBasketResponseEntity>(basketService.submitBasket());
        } catch (Exception e) {
            // The exception is logged with its stack trace and kept in the result rather than
            // rethrown.
            Log.e(TAG, e.getMessage(), e);
            taskResult = new AsyncTaskResult<WsSubmitBasketResponseEntity>(e);
        }

        return taskResult;
    }
}
