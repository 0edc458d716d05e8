/*
 * Runs background work and hands its progress and result to a BindedController on the UI thread.
 * The result is tagged with the request code given at construction. The base doInBackground
 * returns null, so without an override the controller receives null.
 */
package com.lorvavo.lyreco.comon.task;

import android.content.Context;
import android.os.AsyncTask;

public class AbstractAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Integer, Result> {

    protected BindedController mBind;
    protected int mRequestCode;
    protected Context mContext;

    public AbstractAsyncTask(BindedController bind, int requestCode, Context context) {

        mBind = bind;
        mRequestCode = requestCode;
        mContext = context;

    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the first published value reaches the controller.
        mBind.onTaskProgressUpdate(progress[0]);
    }

    @Override
    protected void onPostExecute(Result result) {
        mBind.onTaskResult(mRequestCode, result);
    }

    protected void onException(Exception ex) {
        mBind.onException(ex);
    }
}
