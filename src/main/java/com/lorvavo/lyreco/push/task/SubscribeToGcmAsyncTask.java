/*
 * Background task that subscribes a user and device to push notifications through PushService. It
 * sends the first PushEntity argument and returns the server's PushResponseEntity inside an
 * AsyncTaskResult. Any exception is logged and carried in the result instead, so the caller checks
 * the result rather than catching anything.
 */
package com.lorvavo.lyreco.push.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.push.entity.PushEntity;
import com.lorvavo.lyreco.push.entity.PushResponseEntity;
import com.lorvavo.lyreco.push.service.PushService;

public class SubscribeToGcmAsyncTask extends AbstractAsyncTask<PushEntity, Void, AsyncTaskResult<PushResponseEntity>> {

	/** Tag for log. **/
	private static final String TAG = SubscribeToGcmAsyncTask.class.getName();

	public SubscribeToGcmAsyncTask(BindedController bind, final int requestCode, final Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<PushResponseEntity> doInBackground(PushEntity... params) {
		PushService service = new PushService(mContext);
		AsyncTaskResult<PushResponseEntity> result;
		try {
			// Extra arguments are ignored, and an empty argument list fails here and ends up as an
			// error result.
			PushResponseEntity test = service.subscribeToGcm(params[0]);
			result = new AsyncTaskResult<PushResponseEntity>(test);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<PushResponseEntity>(e);
		}
		return result;
	}
}
