/*
 * Loads a page of products for a category search off the main thread. doInBackground passes the
 * first parameter entity to CatalogueService. The service sends the entity's sub-category code,
 * characteristic, keyword, page number and sort fields, with the current address's account number,
 * to the catalogue web service.
 */
package com.lorvavo.lyreco.catalogue.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.catalogue.entity.ProductListParameterRequestEntity;
import com.lorvavo.lyreco.catalogue.entity.WsSearchListProductResponseEntity;
import com.lorvavo.lyreco.catalogue.service.CatalogueService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

public class GetProductListForCategorieCodeAsyncTask extends AbstractAsyncTask<ProductListParameterRequestEntity, Void, AsyncTaskResult<WsSearchListProductResponseEntity>> {

	private static final String TAG = GetProductListForCategorieCodeAsyncTask.class.getName();

	public GetProductListForCategorieCodeAsyncTask(BindedController bind, int action, Context context) {
		super(bind, action, context);
	}
	
	@Override
	protected AsyncTaskResult<WsSearchListProductResponseEntity> doInBackground(ProductListParameterRequestEntity... params) {
		AsyncTaskResult<WsSearchListProductResponseEntity> result = null;
		CatalogueService catalogueService = new CatalogueService(mContext);
		try {
			WsSearchListProductResponseEntity wsSearchListProductResponseEntity = catalogueService.getProductListForCategorieCode(params[0]);
			result = new AsyncTaskResult<WsSearchListProductResponseEntity>(wsSearchListProductResponseEntity);
		} catch (Exception e) {
			// Any exception from the service or the web call is logged and returned inside the
			// result rather than thrown, so the receiver must check which one it holds.
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsSearchListProductResponseEntity>(e);
		}
		return result;
	}

}
