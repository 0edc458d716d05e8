/*
 * Sends the order confirmation email request in the background. doInBackground passes the first
 * request entity given to execute to CheckoutService.requestEmailConfirmOrder. It wraps either the
 * response or any thrown exception in an AsyncTaskResult for the bound controller.
 */
package com.lorvavo.lyreco.checkout.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.checkout.entity.EmailConfirmOrderRequestEntity;
import com.lorvavo.lyreco.checkout.entity.WsEmailConfirmOrderResponseEntity;
import com.lorvavo.lyreco.checkout.service.CheckoutService;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;

/**
 * 
 * task to request the order confirmation email
 * 
 */
public class RequestEmailConfirmOrderTask extends AbstractAsyncTask<EmailConfirmOrderRequestEntity, Void, AsyncTaskResult<WsEmailConfirmOrderResponseEntity>> {
	
	/**
	 * LOG
	 */
	private static final String TAG = RequestEmailConfirmOrderTask.class.getName();

	/**
	 * 
	 * constructor
	 * @param activity activity
	 * @param requestCode request code
	 * @param context context
	 */
	public RequestEmailConfirmOrderTask(BindedController activity, int requestCode, Context context) {
		super(activity, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsEmailConfirmOrderResponseEntity> doInBackground(EmailConfirmOrderRequestEntity...params) {
		CheckoutService checkoutService = new CheckoutService(mContext);
		AsyncTaskResult<WsEmailConfirmOrderResponseEntity> result;
		try {
			// Only params[0] is read, and any further entities are ignored. Calling execute with
			// no entity throws ArrayIndexOutOfBoundsException inside this try, so it comes back as
			// an error result instead of crashing the task.
			result = new AsyncTaskResult<WsEmailConfirmOrderResponseEntity>(checkoutService.requestEmailConfirmOrder(params[0]));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsEmailConfirmOrderResponseEntity>(e);
		}
		return result;
	}

	

}
