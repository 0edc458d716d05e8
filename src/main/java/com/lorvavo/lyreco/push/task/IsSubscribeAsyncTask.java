/*
 * Background task that asks the push server whether a user and device are subscribed.
 * doInBackground builds a PushService over the task's context and sends the first argument. It
 * wraps either the reply or any thrown exception in an AsyncTaskResult, so a failure reaches the
 * caller as a result object instead of escaping the task.
 */
package com.lorvavo.lyreco.push.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.push.entity.PushEntity;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;
import com.lorvavo.lyreco.push.service.PushService;

public class IsSubscribeAsyncTask extends AbstractAsyncTask<PushEntity, Void, AsyncTaskResult<WsResponseEntity>> {

	/** Tag for log. **/
	private static final String TAG = SubscribeToGcmAsyncTask.class.getName();

	public IsSubscribeAsyncTask(BindedController bind, final int requestCode, final Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsResponseEntity> doInBackground(PushEntity... params) {
		PushService service = new PushService(mContext);
		AsyncTaskResult<WsResponseEntity> result;
		try {
			// Only params[0] is sent; executing with no argument throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into an error result.
			result = new AsyncTaskResult<WsResponseEntity>(service.isSubscribe(params[0]));

		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsResponseEntity>(e);
		}
		return result;
	}

}
