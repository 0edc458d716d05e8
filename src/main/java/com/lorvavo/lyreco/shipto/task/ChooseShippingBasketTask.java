/*
 * Runs ShipToService.chooseShippingBasket in the background with the keep-current-basket flag. It
 * returns the response or the caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.shipto.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.WsChooseShippingBasketResponseEntity;
import com.lorvavo.lyreco.shipto.service.ShipToService;

public class ChooseShippingBasketTask
		extends AbstractAsyncTask<Boolean, Void, AsyncTaskResult<WsChooseShippingBasketResponseEntity>> {

	private static final String TAG = ChooseShippingBasketTask.class.getName();

	public ChooseShippingBasketTask(BindedController bind, int requestCode,
			Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsChooseShippingBasketResponseEntity> doInBackground(Boolean... params) {
		AsyncTaskResult<WsChooseShippingBasketResponseEntity> res = null;
		// A new service is built on each run from the inherited context.
		ShipToService service = new ShipToService(mContext);
		try {
			// Only the first parameter is read; a null Boolean throws on unboxing and, like any
			// service failure, is logged and wrapped as the error result.
			res = new AsyncTaskResult<WsChooseShippingBasketResponseEntity>(service.chooseShippingBasket(params[0].booleanValue()));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			res = new AsyncTaskResult<WsChooseShippingBasketResponseEntity>(e);
		}
		return res;
	}
}
