/*
 * Runs the special notice web service call off the main thread through the AbstractAsyncTask base.
 * doInBackground builds a SpecialNoticeService on the task's context and sends it the first
 * request entity. It wraps either the response or the thrown exception in an AsyncTaskResult, so
 * the caller gets one result object either way.
 */
package com.lorvavo.lyreco.home.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.home.entity.SpecialNoticeRequestEntity;
import com.lorvavo.lyreco.home.entity.WSSpecialNoticeResponseEntity;
import com.lorvavo.lyreco.home.service.SpecialNoticeService;

public class SpecialNoticeTask 
		extends AbstractAsyncTask<SpecialNoticeRequestEntity, Void, AsyncTaskResult<WSSpecialNoticeResponseEntity>> {

	/**
	 * TAG log utilisé pour le Logcat
	 */
	private static final String TAG = SpecialNoticeTask.class.getName();

	/**
	 * @param object
	 * @param code
	 */
	public SpecialNoticeTask (BindedController object, int code, Context context) {
		super (object, code, context);
	}

	@Override
	protected AsyncTaskResult<WSSpecialNoticeResponseEntity> doInBackground(SpecialNoticeRequestEntity... params) {
		SpecialNoticeService mSpecialNoticeService = new SpecialNoticeService(this.mContext);
		AsyncTaskResult<WSSpecialNoticeResponseEntity> result;
		// Only params[0] is read; executing with no entity throws ArrayIndexOutOfBoundsException,
		// which the catch turns into an error result.
		try {
			// On fait l'appel du service de display special notice
			result = new AsyncTaskResult<WSSpecialNoticeResponseEntity>(
					mSpecialNoticeService.displaySpecialNotice(params[0])
			);
		} catch (Exception e) {
			Log.e (TAG, e.getMessage (), e);
			result = new AsyncTaskResult<WSSpecialNoticeResponseEntity> (e);
		}
		return result;
	}

}
