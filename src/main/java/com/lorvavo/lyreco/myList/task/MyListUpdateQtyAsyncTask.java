/*
 * Changes a line's quantity through MyListService.updateQty. It returns the refreshed list detail
 * or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.UpdateQtyRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListUpdateQtyAsyncTask extends AbstractAsyncTask<UpdateQtyRequestEntity, Void, AsyncTaskResult<WsMyListDetailResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListUpdateQtyAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListDetailResponseEntity> doInBackground(UpdateQtyRequestEntity... params) {
        AsyncTaskResult<WsMyListDetailResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // params[0] supplies line number, line id, list id and quantity; the service sends all
            // but the list id as text, so a quantity of 5 goes out as "5".
            result = new AsyncTaskResult<>(myListService.updateQty(params[0]));
        } catch (Exception e) {
            // The exception is logged, then carried in the result so the method always returns a
            // value.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
