/*
 * Changes a line's unit and note through MyListService.updateUom. It returns the refreshed list
 * detail or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.UpdateUomRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListUpdateUomAsyncTask extends AbstractAsyncTask<UpdateUomRequestEntity, Void, AsyncTaskResult<WsMyListDetailResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListUpdateUomAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListDetailResponseEntity> doInBackground(UpdateUomRequestEntity... params) {
        AsyncTaskResult<WsMyListDetailResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // Only params[0] is read; its line number, line id, unit and note are turned into text
            // by the service, while the list id passes through.
            result = new AsyncTaskResult<>(myListService.updateUom(params[0]));
        } catch (Exception e) {
            // Any exception is logged and then wrapped, so callers get the failure in the result
            // instead of as a throw.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
