/*
 * Runs a remote configuration download as an async task: doInBackground builds a
 * ConfigurationService on the task's context and calls loadRemoteConfiguration. It returns TRUE on
 * success, or FALSE after logging a ServiceException, so the bound controller gets a Boolean
 * instead of an exception.
 */
package com.lorvavo.lyreco.configuration.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.configuration.service.ConfigurationService;

public class DownloadConfigurationTask extends AbstractAsyncTask<Void, Void, Boolean> {

  /** TAG */
  private static final String TAG =
      DownloadConfigurationTask.class.getName();

  /**
   * Constructor with parameters
   * 
   * @param bind
   * @param requestCode
   * @param context
   */
  public DownloadConfigurationTask(BindedController bind, int requestCode,
      Context context) {
    super(bind, requestCode, context);
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.os.AsyncTask#doInBackground(Params[])
   */
  @Override
  protected Boolean doInBackground(Void... params) {
    Boolean result = Boolean.TRUE;
    ConfigurationService configurationService = new ConfigurationService(
        mContext);
    try {
      configurationService.loadRemoteConfiguration();

    } catch (ServiceException e) {
      Log.e(TAG, e.getMessage(), e);
      // Only ServiceException is turned into FALSE; any other exception type leaves doInBackground
      // uncaught.
      result = Boolean.FALSE;

    }
    return result;
  }
}
