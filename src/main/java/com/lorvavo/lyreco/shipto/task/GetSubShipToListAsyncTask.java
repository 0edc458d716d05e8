/*
 * Loads the single sub shipping address for the request's account number in the background; the
 * service call ignores the request's internal-ref flag.
 */
package com.lorvavo.lyreco.shipto.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.shipto.entity.ShipToListRequestEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchSubShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.service.ShipToService;

public class GetSubShipToListAsyncTask
		extends AbstractAsyncTask<ShipToListRequestEntity, Void, AsyncTaskResult<WsSearchSubShippingAddressResponseEntity>> {

	private static final String TAG = GetSubShipToListAsyncTask.class.getName();

	public GetSubShipToListAsyncTask(BindedController bind, int requestCode,
			Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsSearchSubShippingAddressResponseEntity> doInBackground(ShipToListRequestEntity... params) {
		// Both branches assign res, so callers always get a result object and must check it for an
		// error rather than catch one.
		AsyncTaskResult<WsSearchSubShippingAddressResponseEntity> res = null;
		ShipToService service = new ShipToService(mContext);
		try {
			// Only params[0] is read; if it is missing or null, the exception is raised inside the
			// try and comes back wrapped instead of being thrown.
			res = new AsyncTaskResult<WsSearchSubShippingAddressResponseEntity>(service.getSubShipToList(params[0]));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			res = new AsyncTaskResult<WsSearchSubShippingAddressResponseEntity>(e);
		}
		return res;
	}
}
