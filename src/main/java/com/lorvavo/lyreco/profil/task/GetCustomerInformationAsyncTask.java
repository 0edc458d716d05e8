/*
 * Loads the buyer's profile and preferences in the background through
 * ProfilService.getCustomerInformations. The task needs no input. Either the response or any
 * exception thrown is returned inside an AsyncTaskResult, so callers check one object for success
 * or failure.
 */
package com.lorvavo.lyreco.profil.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.profil.entity.WsCustomerInformationResponseEntity;
import com.lorvavo.lyreco.profil.service.ProfilService;

/**
 * Task qui récupère les préférences de l'utilisateur sur le catalogue et de compte
 *
 */
public class GetCustomerInformationAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsCustomerInformationResponseEntity>> {

	private static final String TAG = GetCustomerInformationAsyncTask.class.getName();

	public GetCustomerInformationAsyncTask(BindedController bind, int requestCode, Context context) {
		super(bind, requestCode, context);
	}

	@Override
	protected AsyncTaskResult<WsCustomerInformationResponseEntity> doInBackground(Void... params) {

		ProfilService profilService = new ProfilService(mContext);

		AsyncTaskResult<WsCustomerInformationResponseEntity> result;
		try {
			// Wrapping the exception in the result means a failed call still reaches the result
			// side as an error, not an uncaught crash.
			result = new AsyncTaskResult<WsCustomerInformationResponseEntity>(profilService.getCustomerInformations());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			result = new AsyncTaskResult<WsCustomerInformationResponseEntity>(e);
		}
		return result;
	}
}
