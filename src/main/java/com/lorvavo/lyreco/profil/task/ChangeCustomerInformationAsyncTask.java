/*
 * Submits the edited profile in the background by passing the first execute argument to
 * ProfilService.changeCustomerInformations. The response, or any exception thrown, is wrapped in a
 * single AsyncTaskResult. That way the result side always receives one object and can tell success
 * from failure.
 */
package com.lorvavo.lyreco.profil.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.profil.entity.CustomerInformationsEntity;
import com.lorvavo.lyreco.profil.entity.WsCustomerInformationResponseEntity;
import com.lorvavo.lyreco.profil.service.ProfilService;

/**
 * Task qui met à jour les préférences de l'utilisateur sur le catalogue.
 *
 */
public class ChangeCustomerInformationAsyncTask extends AbstractAsyncTask<CustomerInformationsEntity, Void, AsyncTaskResult<WsCustomerInformationResponseEntity>> {

	private static final String TAG = ChangeCustomerInformationAsyncTask.class.getName();

	/**
	 * @see AbstractAsyncTask
	 */
	public ChangeCustomerInformationAsyncTask(BindedController bind, int requestCode, Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsCustomerInformationResponseEntity> doInBackground(CustomerInformationsEntity... params) {

		ProfilService profilService = new ProfilService(mContext);

		AsyncTaskResult<WsCustomerInformationResponseEntity> result;
		try {
			// Only params[0] is used. Calling execute with no argument throws an
			// ArrayIndexOutOfBoundsException, which the catch below turns into an error result.
			result = new AsyncTaskResult<WsCustomerInformationResponseEntity>(profilService.changeCustomerInformations(params[0]));
		} catch (Exception e) {
			// The exception is logged and then kept in the result instead of being rethrown, so a
			// network or parsing failure never ends the task abruptly.
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsCustomerInformationResponseEntity>(e);
		}
		return result;
	}

}
