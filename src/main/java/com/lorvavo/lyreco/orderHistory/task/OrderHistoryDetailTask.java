/*
 * Fetches one order's detail on a background thread through AbstractAsyncTask. The response, or
 * the exception raised while getting it, is wrapped in an AsyncTaskResult, and the controller and
 * request type go to the base class.
 */
package com.lorvavo.lyreco.orderHistory.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryDetailResponseEntity;
import com.lorvavo.lyreco.orderHistory.service.OrderHistoryService;

public class OrderHistoryDetailTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsOrderHistoryDetailResponseEntity>> {

    private static final String TAG = OrderHistoryDetailTask.class.getName();

    public OrderHistoryDetailTask(BindedController controller, int requestType, Context context) {
        super(controller, requestType, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderHistoryDetailResponseEntity> doInBackground(String... params) {
        AsyncTaskResult result;
        OrderHistoryService orderHistoryService = new OrderHistoryService(mContext);
        try {
            // The first string argument is the order number passed to the service. Extra arguments
            // are ignored, and an empty argument list ends in the catch.
            result = new AsyncTaskResult<>(orderHistoryService.orderHistoryDetail(params[0]));
            return result;
        } catch (Exception e) {
            // Failures are logged and returned as an error result instead of being thrown, so the
            // result must be checked for an exception.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
            return result;
        }
    }
}
