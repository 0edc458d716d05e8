/*
 * Posts a prepared JSON string to push endpoints whose URLs are read from the app configuration,
 * then parses each reply into WsResponseEntity with Gson. The four public methods follow one
 * pattern and differ only in the configuration key and the log label. Each call builds a fresh
 * ConfigurationService and Gson and sends through UtilsWeb's authenticated POST. After logging, it
 * wraps NetworkException and JsonSyntaxException in WSException, so callers handle a single
 * checked type.
 */
package com.lorvavo.lyreco.push.webservice;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvavo.lyreco.comon.exception.NetworkException;
import com.lorvavo.lyreco.comon.exception.WSException;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;
import com.lorvavo.lyreco.utils.UtilsWeb;

public class PushWebservice {

	/** Tag for log. **/
	private static final String TAG = PushWebservice.class.getName();

	/** Context. **/
	protected Context mContext;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PushWebservice(Context context) {
		// The context is needed both for the configuration lookup and for the authenticated
		// request.
		mContext = context;
	}

	/**
	 * Subscribe to Gcm Notification
	 */
	public WsResponseEntity subscribeToGcm(String jsonParams) throws WSException {

		StringBuilder urlBuilder = new StringBuilder();
		ConfigurationService configurationService = new ConfigurationService(mContext);
		// The URL is only the configured value with nothing appended, so the setting must hold the
		// full endpoint address.
		urlBuilder.append(configurationService.getConfiguration().getParam("urlPushSubscribe"));

		try {

			// jsonParams is sent as given; this class neither builds nor checks the JSON.
			String wsResponseString = UtilsWeb.getStringFromJSONPostWithAuth(urlBuilder.toString(), jsonParams, mContext);

			Gson gson = new Gson();

			// Gson returns null for an empty reply body instead of throwing, so the returned
			// response can be null.
			WsResponseEntity response = gson.fromJson(wsResponseString, WsResponseEntity.class);
			return response;

		} catch (NetworkException e) {
			Log.e(TAG, "subscribeToGcm NetworkException " + e.getMessage(), e);
			throw new WSException(e);
		} catch (JsonSyntaxException e) {
			// A reply that is not valid JSON for WsResponseEntity ends here, logged with the
			// method's label.
			Log.e(TAG, "subscribeToGcm JsonSyntaxException " + e.getMessage(), e);
			throw new WSException(e);
		}
	}

	/**
	 * Remove Device from Gcm Notification
	 */
	public WsResponseEntity removeDevice(String jsonParams) throws WSException {

		StringBuilder urlBuilder = new StringBuilder();
		ConfigurationService configurationService = new ConfigurationService(mContext);
		// Same flow as subscribeToGcm, against the URL stored under urlRemoveDevice.
		urlBuilder.append(configurationService.getConfiguration().getParam("urlRemoveDevice"));

		try {

			String wsResponseString = UtilsWeb.getStringFromJSONPostWithAuth(urlBuilder.toString(), jsonParams, mContext);

			Gson gson = new Gson();

			WsResponseEntity response = gson.fromJson(wsResponseString, WsResponseEntity.class);
			return response;

		} catch (NetworkException e) {
			Log.e(TAG, "removeDevice NetworkException " + e.getMessage(), e);
			throw new WSException(e);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "removeDevice JsonSyntaxException " + e.getMessage(), e);
			throw new WSException(e);
		}
	}
	
	/**
	 * Remove User from Gcm Notification
	 */
	public WsResponseEntity removeUser(String jsonParams) throws WSException {

		StringBuilder urlBuilder = new StringBuilder();
		ConfigurationService configurationService = new ConfigurationService(mContext);
		// Same flow, using the urlRemoveUser setting.
		urlBuilder.append(configurationService.getConfiguration().getParam("urlRemoveUser"));

		try {

			String wsResponseString = UtilsWeb.getStringFromJSONPostWithAuth(urlBuilder.toString(), jsonParams, mContext);

			Gson gson = new Gson();

			WsResponseEntity response = gson.fromJson(wsResponseString, WsResponseEntity.class);
			return response;

		} catch (NetworkException e) {
			Log.e(TAG, "removeUser NetworkException " + e.getMessage(), e);
			throw new WSException(e);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "removeUser JsonSyntaxException " + e.getMessage(), e);
			throw new WSException(e);
		}
	}
	
	/**
	 * Check whether subscribed to Gcm Notification
	 */
	public WsResponseEntity isSubscribe(String jsonParams) throws WSException {

		StringBuilder urlBuilder = new StringBuilder();
		ConfigurationService configurationService = new ConfigurationService(mContext);
		// Same flow, using the urlSubscriber setting.
		urlBuilder.append(configurationService.getConfiguration().getParam("urlSubscriber"));

		try {

			String wsResponseString = UtilsWeb.getStringFromJSONPostWithAuth(urlBuilder.toString(), jsonParams, mContext);

			Gson gson = new Gson();

			WsResponseEntity response = gson.fromJson(wsResponseString, WsResponseEntity.class);
			return response;

		} catch (NetworkException e) {
			Log.e(TAG, "isSubscriber NetworkException " + e.getMessage(), e);
			throw new WSException(e);
		} catch (JsonSyntaxException e) {
			Log.e(TAG, "isSubscriber JsonSyntaxException " + e.getMessage(), e);
			throw new WSException(e);
		}
	}
	
}
