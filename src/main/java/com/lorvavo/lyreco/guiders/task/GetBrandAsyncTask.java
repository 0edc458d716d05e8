/*
 * A task that loads the brand list through a new GuidersService and returns it inside an
 * AsyncTaskResult, or wraps the exception if the load fails.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.WsGuidersBrandListResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class GetBrandAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsGuidersBrandListResponseEntity>> {

    private static final String TAG = GetBrandAsyncTask.class.getName();

    public GetBrandAsyncTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsGuidersBrandListResponseEntity> doInBackground(String... params) {
        // A new service is built on each run from the inherited mContext.
        GuidersService guidersService = new GuidersService(mContext);
        AsyncTaskResult<WsGuidersBrandListResponseEntity> result;

        try {
            result = new AsyncTaskResult<>(guidersService.getBrandListService());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsGuidersBrandListResponseEntity>(e);
        }

        return result;
    }
}
