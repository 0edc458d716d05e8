/*
 * Background task that loads the user order list through OrdersService, returning an
 * AsyncTaskResult that holds either the response or the exception thrown while fetching it.
 */
package com.lorvavo.lyreco.orders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orders.entity.WsOrderListUserResponseEntity;
import com.lorvavo.lyreco.orders.service.OrdersService;

public class OrderListUserTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsOrderListUserResponseEntity>> {

    private static final String TAG = OrderListUserTask.class.getName();

    public OrderListUserTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderListUserResponseEntity> doInBackground(final String... params) {
        // Any params passed to execute are ignored, because the request takes no arguments.
        final OrdersService ordersService = new OrdersService(mContext);
        AsyncTaskResult<WsOrderListUserResponseEntity> result;
        try {
            result = new AsyncTaskResult<WsOrderListUserResponseEntity>(ordersService.orderListUser());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsOrderListUserResponseEntity>(e);
        }
        return result;
    }
}
