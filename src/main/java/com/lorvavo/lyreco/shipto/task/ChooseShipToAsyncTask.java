/*
 * Runs ShipToService.chooseShipTo off the main thread. It wraps either the response or the thrown
 * exception in an AsyncTaskResult, so a failure comes back as a value instead of escaping the
 * task.
 */
package com.lorvavo.lyreco.shipto.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.service.ShipToService;

public class ChooseShipToAsyncTask
		extends AbstractAsyncTask<String, Void, AsyncTaskResult<WsChooseShippingAddressResponseEntity>> {

	private static final String TAG = ChooseShipToAsyncTask.class.getName();

	public ChooseShipToAsyncTask(BindedController bind, int requestCode,
			Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsChooseShippingAddressResponseEntity> doInBackground(String... params) {
		AsyncTaskResult<WsChooseShippingAddressResponseEntity> res = null;
		ShipToService service = new ShipToService(mContext);
		try {
			// Expects three strings in order: account number, switch-to-validate flag and target
			// order id; with fewer, the index error is caught below and returned as the error
			// result.
			res = new AsyncTaskResult<WsChooseShippingAddressResponseEntity>(
					service.chooseShipTo(params[0], params[1], params[2]));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			res = new AsyncTaskResult<WsChooseShippingAddressResponseEntity>(e);
		}
		return res;
	}
}
