/*
 * Fetches the units of measure available for a product off the main thread. It hands the first
 * UomListEntity's product code and UOM code to CatalogueService and wraps either the response or
 * the caught exception in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.catalogue.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.catalogue.entity.UomListEntity;
import com.lorvavo.lyreco.catalogue.entity.WsUomListResponseEntity;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetUomsOfProductAsyncTask extends AbstractAsyncTask<UomListEntity, Void, AsyncTaskResult<WsUomListResponseEntity>> {

	private static final String TAG = GetUomsOfProductAsyncTask.class.getName();

	public GetUomsOfProductAsyncTask(BindedController bind, int action, Context context) {
		super(bind, action, context);
	}
	
	@Override
	protected AsyncTaskResult<WsUomListResponseEntity> doInBackground(UomListEntity... params) {
		AsyncTaskResult<WsUomListResponseEntity> result = null;
		// A new service is built per call from the task's context; only params[0] is read, so any
		// further entities are ignored.
		CatalogueService catalogueService = new CatalogueService(mContext);
		try {
			WsUomListResponseEntity wsUomListResponseEntity = catalogueService.getUomsOfProduct(params[0]);
			result = new AsyncTaskResult<WsUomListResponseEntity>(wsUomListResponseEntity);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsUomListResponseEntity>(e);
		}
		return result;
	}

}
