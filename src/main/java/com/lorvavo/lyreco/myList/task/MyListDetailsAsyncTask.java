/*
 * Loads one list's contents by id through MyListService.getListDetails. The detail response or the
 * caught exception is returned in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListDetailsAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsMyListDetailResponseEntity>>{

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListDetailsAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListDetailResponseEntity> doInBackground(String... params) {
        AsyncTaskResult<WsMyListDetailResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // params[0] is taken as the list id and passed unchanged; extra strings are ignored,
            // and an empty array fails inside the try.
            result = new AsyncTaskResult<>(myListService.getListDetails(params[0]));
        } catch (Exception e) {
            // Any exception is logged and stored in the result, so callers read failures from it.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
