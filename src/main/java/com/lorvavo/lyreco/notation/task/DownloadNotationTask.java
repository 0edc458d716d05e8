/*
 * Downloads the rating-prompt file on a background thread through NotationService. The
 * NotationEntity it gets, or null, becomes the task's result for AbstractAsyncTask, which was
 * built with the bound controller and the request code.
 */
package com.lorvavo.lyreco.notation.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.notation.entity.NotationEntity;
import com.lorvavo.lyreco.notation.service.NotationService;

public class DownloadNotationTask extends AbstractAsyncTask<Void, Void, NotationEntity> {

    private static final String TAG = DownloadNotationTask.class.getName();

    public DownloadNotationTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected NotationEntity doInBackground(Void... params) {

        NotationEntity result = null;

        NotationService notationService = new NotationService(mContext);
        try {
            result = notationService.downloadNotationFile();
        } catch (ServiceException e) {
            Log.e(TAG, "error downloading Notation file", e);
        }

        return result;
    }

}
