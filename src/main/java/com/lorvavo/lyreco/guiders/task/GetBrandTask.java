/*
 * Fetches the brand list in the task's background step. A GuidersService made from the inherited
 * mContext makes the call, and the envelope or the caught exception is returned inside an
 * AsyncTaskResult.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.WsGuidersBrandListResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class GetBrandTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsGuidersBrandListResponseEntity>> {

    private static final String TAG = GetBrandTask.class.getName();

    public GetBrandTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsGuidersBrandListResponseEntity> doInBackground(String... params) {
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
