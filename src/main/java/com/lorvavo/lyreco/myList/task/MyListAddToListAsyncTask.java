/*
 * Adds one product to an existing list through MyListService.addProductToMyList. It returns the
 * add-product response or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.AddToMyListRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListAddToListAsyncTask extends AbstractAsyncTask<AddToMyListRequestEntity, Void, AsyncTaskResult<WsMyListAddProductResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListAddToListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListAddProductResponseEntity> doInBackground(AddToMyListRequestEntity... params) {
        AsyncTaskResult<WsMyListAddProductResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // The single request entity in params[0] supplies list id, item id, quantity, unit and
            // SB line; further entities are ignored.
            result = new AsyncTaskResult<>(myListService.addProductToMyList(params[0]));
        } catch (Exception e) {
            // The failure is logged and then carried in the result, so this method ends normally
            // in both the success and the error case.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
