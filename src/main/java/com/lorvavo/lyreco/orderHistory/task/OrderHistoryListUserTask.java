/*
 * Fetches the signed-in user's order history list on a background thread through
 * AbstractAsyncTask. The response, or the exception raised, is wrapped in an AsyncTaskResult, and
 * the controller and request type go to the base class.
 */
package com.lorvavo.lyreco.orderHistory.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orderHistory.entity.WsOrderHistoryListUserResponseEntity;
import com.lorvavo.lyreco.orderHistory.service.OrderHistoryService;

public class OrderHistoryListUserTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsOrderHistoryListUserResponseEntity>> {

    private static final String TAG = OrderHistoryListUserTask.class.getName();

    public OrderHistoryListUserTask(BindedController controller, int requestType, Context context) {
        super(controller, requestType, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderHistoryListUserResponseEntity> doInBackground(String... params) {
        AsyncTaskResult result;
        OrderHistoryService orderHistoryService = new OrderHistoryService(mContext);
        try {
            // The string parameters are never read, because the list call takes no arguments, so
            // the task may be executed with none.
            result = new AsyncTaskResult<>(orderHistoryService.orderHistoryListUser());
            return result;
        } catch (Exception e) {
            // Failures are logged and returned as an error result rather than thrown, so the
            // receiver must check the result for an exception.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
            return result;
        }
    }
}
