/*
 * Downloads the remote configuration for the user's language and writes it over the local
 * configuration file. It then resets the ConfigurationEntity singleton so that later reads pick up
 * the new file. NetworkException and IOException are logged and rethrown wrapped in
 * ServiceException.
 */
package com.lorvavo.lyreco.configuration.service;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.exception.NetworkException;
import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.configuration.entity.ConfigurationEntity;
import com.lorvavo.lyreco.utils.UtilsReadWriteFile;
import com.lorvavo.lyreco.utils.UtilsWeb;

import java.io.IOException;

public class ConfigurationService {

	protected static final String TAG = ConfigurationService.class.getName();

	protected Context mContext;
	public ConfigurationService(Context context) {
		mContext = context;
	}

	public void loadRemoteConfiguration() throws ServiceException {
		SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(mContext);
		// The URL is base_conf_url followed by remote_configuration_file_url formatted with the
		// upper-cased language ISO code.
		String configuration = mContext.getString(R.string.base_conf_url)
				+ mContext.getString(R.string.remote_configuration_file_url ,sharedPreferencesService.getLangueIso().toUpperCase());
		try {
			String stringConfiguration = UtilsWeb.getStringFromWeb(configuration, mContext);
			// Saving happens only after a successful download, so a network failure leaves the
			// existing local file untouched.
			saveConf(stringConfiguration);
			// getConfiguration may first build an instance from the just-written file, and flush
			// then discards it in either case.
			this.getConfiguration().flush();

		} catch (NetworkException ex) {
			Log.e(TAG, "downloading remote configuration error", ex);
			throw new ServiceException(ex);
		}
		catch (IOException ex) {
			Log.e(TAG, "saving remote configuration error", ex);
			throw new ServiceException(ex);
		}
	}

	public ConfigurationEntity getConfiguration() {
		return ConfigurationEntity.getInstance(mContext);
	}

	protected void saveConf(String json) throws IOException {
		UtilsReadWriteFile.write(mContext, json, mContext.getString(R.string.local_configuration_file_name));
	}

	protected void saveEmbededConf(){

	}
}
