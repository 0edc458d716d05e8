/*
 * Removes the current voucher code on the task's background thread through VoucherCodeService and
 * wraps the response in an AsyncTaskResult; any string parameters given to execute are ignored.
 */
package com.lorvavo.lyreco.promo.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.promo.service.VoucherCodeService;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;

/**
 * Remove the voucher code
 */
public class DeleteVoucherCodeAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsResponseEntity>> {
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
    public DeleteVoucherCodeAsyncTask(final BindedController controller, final int taskCode, final Context context) {
        super(controller, taskCode, context);
    }

    @Override
    protected AsyncTaskResult<WsResponseEntity> doInBackground(String... params) {
        VoucherCodeService myserv = new VoucherCodeService(mContext);
        AsyncTaskResult<WsResponseEntity> res;
        try {
            // A failed web call shows up as a result wrapping null, because the service returns
            // null instead of throwing.
            res = new AsyncTaskResult<WsResponseEntity>(myserv.deleteVoucherCode());
        } catch (final Exception e) {
            Log.e(TAG, e.getMessage(), e);
            // Only exceptions raised outside the service's try block, such as while building the
            // client, end up here.
            res = new AsyncTaskResult<WsResponseEntity>(e);
        }
        return res;
    }
}
