/*
 * Fetches one product's details off the main thread. doInBackground builds a CatalogueService from
 * the task's context and asks it for the detail of a product code and UOM code. It returns either
 * the response or the caught exception, wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.catalogue.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.catalogue.entity.WsDetailProductResponseEntity;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetDetailProductAsyncTask extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsDetailProductResponseEntity>> {

    private static final String TAG = GetDetailProductAsyncTask.class.getName();

    public GetDetailProductAsyncTask(BindedController bind, int action, Context context) {
        super(bind, action, context);
    }

    @Override
    protected AsyncTaskResult<WsDetailProductResponseEntity> doInBackground(String... params) {
        AsyncTaskResult<WsDetailProductResponseEntity> result = null;
        CatalogueService catalogueService = new CatalogueService(mContext);
        try {
            // params[0] is the product code and params[1] the UOM code; passing fewer than two
            // values throws, and that exception is wrapped like a service failure.
            WsDetailProductResponseEntity wsDetailProductResponseEntity =  catalogueService.getProductDetail(params[0], params[1]);
            result = new AsyncTaskResult<WsDetailProductResponseEntity>(wsDetailProductResponseEntity);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsDetailProductResponseEntity>(e);
        }
        return result;
    }

}
