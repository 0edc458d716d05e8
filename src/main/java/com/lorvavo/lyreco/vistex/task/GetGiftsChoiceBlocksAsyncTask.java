/*
 * Loads the gift choice blocks of the current basket by building a VistexService on the task's
 * context and calling it once in doInBackground. Success and failure both come back wrapped in an
 * AsyncTaskResult, so an exception from the web call does not leave this method and the receiver
 * tells the two cases apart from the result object.
 */
package com.lorvavo.lyreco.vistex.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.vistex.entity.WsCheckGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.service.VistexService;

/**
 * This task is used to get asynchronously the gift choice blocks.
 */
public class GetGiftsChoiceBlocksAsyncTask extends AbstractAsyncTask<Void, Void, AsyncTaskResult<WsCheckGiftsResponseEntity>> {
    /**
     * Service tag
     */
    private static final String TAG = GetGiftsChoiceBlocksAsyncTask.class.getName();

    /**
     * Constructor
     * @param bind
     * @param taskId
     * @param context
     */
    public GetGiftsChoiceBlocksAsyncTask(BindedController bind, int taskId, Context context) {
        super(bind, taskId, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AsyncTaskResult<WsCheckGiftsResponseEntity> doInBackground(Void... args) {
        AsyncTaskResult<WsCheckGiftsResponseEntity> result;
        // A fresh service is built on each run from mContext, the context kept by the superclass.
        VistexService vistexService = new VistexService(mContext);
        try {
            result = new AsyncTaskResult<WsCheckGiftsResponseEntity>(vistexService.getGiftsChoiceBlocks());
        } catch (Exception e) {
            // The error is logged, then returned as the task result instead of being thrown.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<WsCheckGiftsResponseEntity>(e);
        }

        return result;
    }


}
