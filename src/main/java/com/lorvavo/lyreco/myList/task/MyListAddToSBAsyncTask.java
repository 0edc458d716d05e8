/*
 * Passes a list id to MyListService.addToSBList. The response or the caught exception comes back
 * wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListAddToSBAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsMyListAddToSbResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListAddToSBAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListAddToSbResponseEntity> doInBackground(String... params) {
        AsyncTaskResult<WsMyListAddToSbResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // params[0] must hold the list id; further strings are ignored, and an empty array
            // leads to a caught index error.
            result = new AsyncTaskResult<>(myListService.addToSBList(params[0]));
        } catch (Exception e) {
            // Any exception is logged, then wrapped so the caller inspects the result rather than
            // catching a throw.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
