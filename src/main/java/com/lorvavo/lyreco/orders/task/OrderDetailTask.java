/*
 * Background task that fetches one order's detail through OrdersService. It wraps either the
 * response or the thrown exception in an AsyncTaskResult, so failures come back as a result value
 * rather than escaping the background thread.
 */
package com.lorvavo.lyreco.orders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orders.entity.WsOrderDetailResponseEntity;
import com.lorvavo.lyreco.orders.service.OrdersService;

public class OrderDetailTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsOrderDetailResponseEntity>> {

    private static final String TAG = OrderDetailTask.class.getName();

    public OrderDetailTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderDetailResponseEntity> doInBackground(final String... params) {
        final OrdersService ordersService = new OrdersService(mContext);
        AsyncTaskResult<WsOrderDetailResponseEntity> result;
        try {
            // Only params[0], the order number, is read. Calling execute with no argument throws
            // ArrayIndexOutOfBoundsException, which the catch below also turns into an error
            // result.
            result = new AsyncTaskResult<WsOrderDetailResponseEntity>(ordersService.orderDetail(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsOrderDetailResponseEntity>(e);
        }
        return result;
    }
}
