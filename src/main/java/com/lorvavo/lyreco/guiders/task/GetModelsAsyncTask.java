/*
 * A task that loads the models of one brand. The first string parameter is the brand reference
 * passed to GuidersService.getModelsListService, and the response or the failure is wrapped in an
 * AsyncTaskResult.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.WsGuidersModelsListResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class GetModelsAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsGuidersModelsListResponseEntity>> {

    private static final String TAG = GetBrandAsyncTask.class.getName();

    public GetModelsAsyncTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsGuidersModelsListResponseEntity> doInBackground(String... params) {
        GuidersService guidersService = new GuidersService(mContext);
        AsyncTaskResult<WsGuidersModelsListResponseEntity> result;

        try {
            // params[0] is read inside the try, so running with no parameters raises
            // ArrayIndexOutOfBoundsException, which is caught and returned as an error result like
            // any API failure.
            result = new AsyncTaskResult<>(guidersService.getModelsListService(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsGuidersModelsListResponseEntity>(e);
        }

        return result;
    }
}
