/*
 * Sends one gift choice to the Vistex web service in doInBackground, reading only the first
 * request passed to the task; any further requests are ignored. It builds a VistexService on the
 * task's context and, as the fetch task does, returns either the response or the caught exception
 * inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.vistex.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.vistex.entity.SubmitGiftChoiceRequestEntity;
import com.lorvavo.lyreco.vistex.entity.WsSubmitGiftsResponseEntity;
import com.lorvavo.lyreco.vistex.service.VistexService;

/**
 * This task is used to submit asynchronously a gift choice.
 */
public class SubmitGiftChoiceAsyncTask extends AbstractAsyncTask<SubmitGiftChoiceRequestEntity, Void, AsyncTaskResult<WsSubmitGiftsResponseEntity>> {
    /**
     * Service tag
     */
    private static final String TAG = SubmitGiftChoiceAsyncTask.class.getName();

    /**
     * Constructor
     * @param bind
     * @param taskId
     * @param context
     */
    public SubmitGiftChoiceAsyncTask(BindedController bind, int taskId, Context context) {
        super(bind, taskId, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AsyncTaskResult<WsSubmitGiftsResponseEntity> doInBackground(SubmitGiftChoiceRequestEntity... args) {
        AsyncTaskResult<WsSubmitGiftsResponseEntity> result;
        VistexService vistexService = new VistexService(mContext);
        try {
            // If no request is passed, args[0] throws ArrayIndexOutOfBoundsException, and a null
            // request makes the service call fail; the catch below turns both into an error
            // result.
            result = new AsyncTaskResult<>(vistexService.submitGiftsChoiceBlocks(args[0]));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }

        return result;
    }


}
