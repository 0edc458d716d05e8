package com.lorvavo.lyreco.push.service;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.push.entity.PushEntity;
import com.lorvavo.lyreco.push.entity.PushResponseEntity;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;
import com.lorvavo.lyreco.push.webservice.IPushApi;

/**
 * Blocking wrappers over IPushApi. Call them off the main thread, as the tasks in this package do.
 */
public class PushService {

	/** Tag for log. **/
	private static final String TAG = PushService.class.getName();

	protected Context mContext;

	public PushService(Context context) {
		mContext = context;
	}

	/**
	 * Suscribe to Gcm Notifications
	 */
	public PushResponseEntity subscribeToGcm(PushEntity params) {
		IPushApi user = ServiceGenerator.createAuthenticatedServicePush(IPushApi.class, mContext);
		// A failed call is logged and thrown on, so the calling task returns it as the error.
		PushResponseEntity test = null;
		try {
			test = user.subscribe(params);
		} catch (Exception e) {
	        Log.e(TAG, e.getMessage(), e);
	        Log.i("TEST", e.getMessage());
	        throw e;
		}
		return test;
	}

	/**
	 * Remove Device from GcmNotifications
	 */
	public WsResponseEntity removeDevice(PushEntity params) {
		// As in subscribeToGcm, exceptions from this call propagate to the caller.
		IPushApi user = ServiceGenerator.createAuthenticatedServicePush(IPushApi.class, mContext);
		return user.removeDevice(params);
	}
	
	/**
	 * Remove User from GcmNotifications
	 */
	public WsResponseEntity removeUser(PushEntity params) {
		IPushApi user = ServiceGenerator.createAuthenticatedServicePush(IPushApi.class, mContext);
		return user.removeUser(params);
	}
	
	/**
	 * Suscribed or not to GcmNotifications
	 */
	public WsResponseEntity isSubscribe(PushEntity params) {
		IPushApi user = ServiceGenerator.createAuthenticatedServicePush(IPushApi.class, mContext);
		return user.isSubscribe(params);
	}
}
