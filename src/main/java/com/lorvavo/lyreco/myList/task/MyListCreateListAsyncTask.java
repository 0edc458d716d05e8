/*
 * Creates a list from a CreateMyListEntity through MyListService.addList. It returns the list
 * response or the caught exception inside an AsyncTaskResult.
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

public class MyListCreateListAsyncTask extends AbstractAsyncTask<CreateMyListEntity, Void, AsyncTaskResult<WsMyListResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListCreateListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListResponseEntity> doInBackground(CreateMyListEntity... params) {
        AsyncTaskResult<WsMyListResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // Only params[0] is read, and addList converts its share value to text; an empty
            // params array throws inside the try.
            result = new AsyncTaskResult<>(myListService.addList(params[0]));
        } catch (Exception e) {
            // Logging precedes wrapping; the returned result then holds the exception in place of
            // a response, and nothing is rethrown.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
