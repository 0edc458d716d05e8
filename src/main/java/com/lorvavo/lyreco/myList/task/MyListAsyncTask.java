/*
 * Fetches the user's lists through MyListService.getList. It returns the response or the caught
 * exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsMyListResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListResponseEntity> doInBackground(String... params) {
        AsyncTaskResult<WsMyListResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // getList takes no arguments, so the params passed to the task are never read; an
            // empty array is fine here.
            result = new AsyncTaskResult<>(myListService.getList());
        } catch (Exception e) {
            // The exception is logged and wrapped, so the result holds either the list response or
            // the failure.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
