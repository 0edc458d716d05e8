/*
 * A task for a guider search by a single reference string. params[0] is passed to
 * GuidersService.getSearchGuidersResult, and the response envelope, whose result lists the
 * matching product lines, is returned inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.guiders.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.guiders.entity.WsSearchGuidersResponseEntity;
import com.lorvavo.lyreco.guiders.service.GuidersService;

public class SearchGuidersReferenceAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsSearchGuidersResponseEntity>> {

    private static final String TAG = GetBrandAsyncTask.class.getName();

    public SearchGuidersReferenceAsyncTask(BindedController controller, int requestCode, Context context) {
        super(controller, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsSearchGuidersResponseEntity> doInBackground(String... params) {
        GuidersService guidersService = new GuidersService(mContext);
        AsyncTaskResult<WsSearchGuidersResponseEntity> result;

        try {
            // Only the first parameter is used, and any others are ignored. Failures, including an
            // empty params array, are logged under TAG and returned wrapped rather than thrown.
            result = new AsyncTaskResult<>(guidersService.getSearchGuidersResult(params[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsSearchGuidersResponseEntity>(e);
        }

        return result;
    }
}
