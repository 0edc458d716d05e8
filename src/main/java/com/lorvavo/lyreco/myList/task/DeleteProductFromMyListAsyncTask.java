/*
 * Removes a product line from a list through MyListService.deleteProductFromList. It returns the
 * list-detail response or the caught exception wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListDetailResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class DeleteProductFromMyListAsyncTask extends AbstractAsyncTask<DeleteProductRequestEntity, Void, AsyncTaskResult<WsMyListDetailResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public DeleteProductFromMyListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListDetailResponseEntity> doInBackground(DeleteProductRequestEntity... params) {
        AsyncTaskResult<WsMyListDetailResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // Only params[0] is sent; its list id, SB line number, product code and getGetList
            // value become the call's arguments.
            result = new AsyncTaskResult<>(myListService.deleteProductFromList(params[0]));
        } catch (Exception e) {
            // Every exception, including one from an empty params array, is logged and returned
            // inside the result instead of being thrown.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
