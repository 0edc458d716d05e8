/*
 * Checks a voucher code on the task's background thread. It passes the first string parameter to
 * VoucherCodeService and wraps the outcome in an AsyncTaskResult holding either the response
 * entity or an exception.
 */
package com.lorvavo.lyreco.promo.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.promo.entity.WsCheckVoucherCodeResponseEntity;
import com.lorvavo.lyreco.promo.service.VoucherCodeService;

public class CheckVoucherCodeAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsCheckVoucherCodeResponseEntity>> {
    /**
     * Debug tag.
     */
    private static final String TAG = MyListAsyncTask.class.getName();

    /**
     * Default constructor.
     *
     * @param controller
     * @param context
     */
    public CheckVoucherCodeAsyncTask(final BindedController controller, final int taskCode, final Context context) {
        super(controller, taskCode, context);
    }

    @Override
    protected AsyncTaskResult<WsCheckVoucherCodeResponseEntity> doInBackground(String... params) {
        VoucherCodeService myserv = new VoucherCodeService(mContext);
        AsyncTaskResult<WsCheckVoucherCodeResponseEntity> res;
        try {
            // The service logs and swallows web call failures, so a failed request arrives here as
            // a result holding null rather than an error; readers of the result should check for
            // both.
            res = new AsyncTaskResult<WsCheckVoucherCodeResponseEntity>(myserv.checkVoucherCode(params[0]));
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Reached for failures outside the service's own try block, such as calling execute
            // with no parameters, where params[0] throws.
            res = new AsyncTaskResult<WsCheckVoucherCodeResponseEntity>(e);
        }
        return res;
    }
}
