/*
 * Fetches the current basket in the background and returns an AsyncTaskResult that holds either
 * the response or the exception raised while getting it. The base task receives the bound
 * controller and event id.
 */
package com.lorvavo.lyreco.basket.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.basket.entity.WsViewBasketResponseEntity;
import com.lorvavo.lyreco.basket.service.BasketService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetBasketAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsViewBasketResponseEntity>> {

    private static final String TAG = GetBasketAsyncTask.class.getName();

    public GetBasketAsyncTask(BindedController boundController, int eventId, Context context) {
        super(boundController, eventId, context);
    }

    @Override
    protected AsyncTaskResult<WsViewBasketResponseEntity> doInBackground(Void... params) {

        BasketService basketService = new BasketService(mContext);

        AsyncTaskResult<WsViewBasketResponseEntity> taskResult;

        try {
            taskResult = new AsyncTaskResult<WsViewBasketResponseEntity>(basketService.getBasket());
        } catch (Exception e) {
            // Any failure, including missing login data or basket id, is logged and returned as an
            // error result instead of leaving the background method.
            Log.e(TAG, e.getMessage(), e);
            taskResult = new AsyncTaskResult<WsViewBasketResponseEntity>(e);
        }

        return taskResult;
    }
}
