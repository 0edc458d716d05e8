/*
 * Calls MyListService.addList with a CreateMyListEntity and returns either the list response or
 * the caught exception, each wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.CreateMyListEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class AddMyListAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsMyListResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public AddMyListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    /**
     * Only params[0] is read; an empty array throws inside the try and comes back as a wrapped
     * exception.
     */
    protected AsyncTaskResult<WsMyListResponseEntity> doInBackground(CreateMyListEntity... params) {
        AsyncTaskResult<WsMyListResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            result = new AsyncTaskResult<>(myListService.addList(params[0]));
        } catch (Exception e) {
            // Any exception is logged and kept in the result, so the method returns instead of
            // throwing.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
