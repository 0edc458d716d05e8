/*
 * Fetches the shipping address list for one request entity in the background. It returns the
 * service response, or the exception the service threw, inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.shipto.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.shipto.entity.ShipToListRequestEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.service.ShipToService;

public class GetShipToListAsyncTask
		extends AbstractAsyncTask<ShipToListRequestEntity, Void, AsyncTaskResult<WsSearchShippingAddressResponseEntity>> {

	private static final String TAG = GetShipToListAsyncTask.class.getName();

	public GetShipToListAsyncTask(BindedController bind, int requestCode,
			Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsSearchShippingAddressResponseEntity> doInBackground(ShipToListRequestEntity... params) {
		// res stays null only until one of the two branches assigns it, so every path returns a
		// non-null result.
		AsyncTaskResult<WsSearchShippingAddressResponseEntity> res = null;
		ShipToService service = new ShipToService(mContext);
		try {
			// Only params[0] is used; a missing or null request raises an exception inside the
			// try, which is logged and returned as the error result rather than thrown.
			res = new AsyncTaskResult<WsSearchShippingAddressResponseEntity>(service.getShipToList(params[0]));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			res = new AsyncTaskResult<WsSearchShippingAddressResponseEntity>(e);
		}
		return res;
	}
}
