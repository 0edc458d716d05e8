/*
 * Runs the remote block-or-upgrade download off the main thread through AbstractAsyncTask, which
 * takes the bound controller and request code. doInBackground builds a VersionService and returns
 * the parsed entity. A ServiceException is logged and yields null, so whatever consumes the result
 * must treat null as a failed download.
 */
package com.lorvavo.lyreco.version.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.exception.ServiceException;
import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.version.entity.BlockOrUpgradeEntity;
import com.lorvavo.lyreco.version.service.VersionService;

public class DownloadBlockOrUpgradeTask extends AbstractAsyncTask<Void, Void, BlockOrUpgradeEntity> {

    private static final String TAG = DownloadBlockOrUpgradeTask.class.getName();

    public DownloadBlockOrUpgradeTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected BlockOrUpgradeEntity doInBackground(Void... params) {
        // Stays null when loading fails, which is the only failure signal passed on.
        BlockOrUpgradeEntity result = null;
        VersionService versionService = new VersionService(mContext);
        try {
            result = versionService.loadRemoteBlockOrUpgradeFile();
        } catch (ServiceException e) {
            Log.e(TAG, "error downloading BlockOrUpgrade file", e);
        }
        return result;
    }

}
