/*
 * Loads a brand's model list in the task's background step. It uses params[0] as the brand
 * reference and returns the envelope or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class GetModelsTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsGuidersModelsListResponseEntity>> {

    private static final String TAG = GetBrandTask.class.getName();

    public GetModelsTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsGuidersModelsListResponseEntity> doInBackground(String... params) {
        GuidersService guidersService = new GuidersService(mContext);
        AsyncTaskResult<WsGuidersModelsListResponseEntity> result;

        try {
            // Example: with params ["X"], getModelsListService("X") runs. With an empty params
            // array, the index error is caught and logged, and the result holds that exception
            // instead of a response.
            result = new AsyncTaskResult<>(guidersService.getModelsListService(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsGuidersModelsListResponseEntity>(e);
        }

        return result;
    }
}
