/*
 * Runs the order-history add-to-basket call on a background thread through AbstractAsyncTask. The
 * call's outcome is wrapped in an AsyncTaskResult that holds either the response entity or the
 * exception raised. The controller, request type and context are passed through to the base class
 * unchanged.
 */
package com.lorvavo.lyreco.orderHistory.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryAddToBasketRequestEntity;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryAddToBasketResponseEntity;
import com.lorvavo.lyreco.orderHistory.service.OrderHistoryService;

public class OrderHistoryAddToBasketTask extends
        AbstractAsyncTask<OrderHistoryAddToBasketRequestEntity, Void, AsyncTaskResult<WsOrderHistoryAddToBasketResponseEntity>> {

    /**
     * Log entries from this task are tagged with OrderHistoryDetailTask's class name.
     */
    private static final String TAG = OrderHistoryDetailTask.class.getName();

    public OrderHistoryAddToBasketTask(BindedController controller, int requestType, Context context) {
        super(controller, requestType, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderHistoryAddToBasketResponseEntity> doInBackground(OrderHistoryAddToBasketRequestEntity... params) {
        AsyncTaskResult result;
        OrderHistoryService orderHistoryService = new OrderHistoryService(mContext);
        try {
            // Only the first request entity is used and any further ones are ignored. Executing
            // the task with no argument throws an index exception, which the catch below turns
            // into an error result.
            result = new AsyncTaskResult<>(orderHistoryService.orderHistoryAddToBasket(params[0]));
            return result;
        } catch (Exception e) {
            // Every exception, network or otherwise, is logged and returned as an error result
            // rather than thrown. The receiver must therefore check the result for an exception
            // before reading the response.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
            return result;
        }
    }
}
