/*
 * A task for a guider search by brand and model. The first GuidersSearchRequestEntity parameter
 * goes to GuidersService.getSearchResult, which sends its brand and model to the API, and the
 * matching products come back in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchRequestEntity;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class SearchGuidersAsyncTask extends AbstractAsyncTask<GuidersSearchRequestEntity, Void, AsyncTaskResult<WsSearchGuidersResponseEntity>> {

    private static final String TAG = GetBrandAsyncTask.class.getName();

    public SearchGuidersAsyncTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsSearchGuidersResponseEntity> doInBackground(GuidersSearchRequestEntity... params) {
        GuidersService guidersService = new GuidersService(mContext);
        AsyncTaskResult<WsSearchGuidersResponseEntity> result;

        try {
            // A missing request, either an empty params array or a null first element, throws
            // inside the try (an index error or NullPointerException) and comes back as an error
            // result.
            result = new AsyncTaskResult<>(guidersService.getSearchResult(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsSearchGuidersResponseEntity>(e);
        }

        return result;
    }
}
