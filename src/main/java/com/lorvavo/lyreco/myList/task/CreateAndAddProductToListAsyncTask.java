/*
 * Creates a list and adds a product to it in one call through MyListService.createAndAddList. It
 * returns the add-product response or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class CreateAndAddProductToListAsyncTask extends AbstractAsyncTask<AddAndCreateListRequestEntity, Void, AsyncTaskResult<WsMyListAddProductResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public CreateAndAddProductToListAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListAddProductResponseEntity> doInBackground(AddAndCreateListRequestEntity... params) {
        AsyncTaskResult<WsMyListAddProductResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // Only the first request entity is used; an empty params array throws inside the try
            // and is returned wrapped, like any other failure.
            result = new AsyncTaskResult<>(myListService.createAndAddList(params[0]));
        } catch (Exception e) {
            // The exception is logged, then stored so the caller receives it in the result rather
            // than as a throw.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
