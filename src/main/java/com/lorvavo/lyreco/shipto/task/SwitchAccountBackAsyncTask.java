/*
 * Calls ShipToService.switchAccountBack in the background with no input. It hands back the login
 * result response, or the exception the call threw, wrapped in an AsyncTaskResult.
 */
package com.lorvavo.lyreco.shipto.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.shipto.entity.WsSwitchAccountBackEntity;
import com.lorvavo.lyreco.shipto.service.ShipToService;

public class SwitchAccountBackAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsSwitchAccountBackEntity>> {

	private final static String TAG = SwitchAccountBackAsyncTask.class.getName();

	public SwitchAccountBackAsyncTask(BindedController bind, int requestCode, Context mContext) {
		super(bind, requestCode, mContext);
	}

	@Override
	protected AsyncTaskResult<WsSwitchAccountBackEntity> doInBackground(Void... args) {
		AsyncTaskResult<WsSwitchAccountBackEntity> res = null;

		ShipToService service = new ShipToService(mContext);
		try {
			// No arguments are read, so the task can be executed with none.
			res = new AsyncTaskResult<WsSwitchAccountBackEntity>(service.switchAccountBack());
		} catch (Exception exception) {
			// Any exception from the service is logged under this class's tag and then returned as
			// the error result.
			Log.e(TAG, exception.getMessage(), exception);
			res = new AsyncTaskResult<WsSwitchAccountBackEntity>(exception);
		}
		return res;
	}

}
