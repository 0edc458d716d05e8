/*
 * Deletes one list by id through MyListService.deleteList. The service's list response or the
 * caught exception is returned inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class DeleteListAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsMyListResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public DeleteListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListResponseEntity> doInBackground(String... params) {
        AsyncTaskResult<WsMyListResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // params[0] is the list id and any extra strings are ignored; with no arguments the
            // index error is caught below like any other failure.
            result = new AsyncTaskResult<>(myListService.deleteList(params[0]));
        } catch (Exception e) {
            // Logging happens before wrapping, so each failure is recorded once here and then
            // passed on in the result.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
