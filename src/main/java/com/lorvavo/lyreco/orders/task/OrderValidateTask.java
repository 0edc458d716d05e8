/*
 * Background task that sends a validate or refuse decision for one order through OrdersService. It
 * returns an AsyncTaskResult holding either the service response or the caught exception.
 */
package com.lorvavo.lyreco.orders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.orders.entity.OrderValidateEntity;
import com.lorvavo.lyreco.orders.entity.WsOrderValidateResponseEntity;
import com.lorvavo.lyreco.orders.service.OrdersService;

public class OrderValidateTask extends AbstractAsyncTask<OrderValidateEntity, Void, AsyncTaskResult<WsOrderValidateResponseEntity>> {

    private static final String TAG = OrderValidateTask.class.getName();

    public OrderValidateTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsOrderValidateResponseEntity> doInBackground(final OrderValidateEntity... params) {
        final OrdersService ordersService = new OrdersService(mContext);
        AsyncTaskResult<WsOrderValidateResponseEntity> result;
        try {
            // Only the first OrderValidateEntity is sent, and any extra entities passed to execute
            // are ignored. A null entity fails inside the service with an exception that is caught
            // below.
            result = new AsyncTaskResult<WsOrderValidateResponseEntity>(ordersService.orderValidate(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsOrderValidateResponseEntity>(e);
        }
        return result;
    }
}
