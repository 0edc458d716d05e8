/*
 * Runs the order injection call off the main thread. doInBackground builds a CheckoutService from
 * the context held by the base task and returns the injectOrder response wrapped in an
 * AsyncTaskResult. If the call throws, the exception is wrapped the same way, so the bound
 * controller always gets one result object.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.WsInjectOrderResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

/**
 * 
 * task to inject the order
 * 
 */
public class InjectOrderTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsInjectOrderResponseEntity>> {
	
	/**
	 * LOG
	 */
    private static final String TAG = InjectOrderTask.class.getName();

	/**
	 * 
	 * constructor
	 * @param bind binded controller
	 * @param requestCode request code
	 * @param context context
	 */
	public InjectOrderTask(BindedController bind, int requestCode, Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsInjectOrderResponseEntity> doInBackground(Void... params) {
		CheckoutService checkoutService = new CheckoutService(mContext);
		AsyncTaskResult<WsInjectOrderResponseEntity> result;
		// Any Exception from the service is logged and returned as the result instead of being
		// thrown, so a failure reaches the caller as data rather than ending the task.
		try {
			result = new AsyncTaskResult<WsInjectOrderResponseEntity>(checkoutService.injectOrder());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsInjectOrderResponseEntity>(e);
		}
		return result;
	}

	

}
