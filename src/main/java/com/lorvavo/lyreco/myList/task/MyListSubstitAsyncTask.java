/*
 * Sends the substitution choice through MyListService.substitList. It returns the response or the
 * caught exception inside an AsyncTaskResult.
 */
package com.lorvavo.lyreco.myList.task;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.comon.task.AbstractAsyncTask;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.myList.entity.SubstitRequestMyListEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddToSbResponseEntity;
import com.lorvavo.lyreco.myList.service.MyListService;

public class MyListSubstitAsyncTask extends AbstractAsyncTask<SubstitRequestMyListEntity, Void, AsyncTaskResult<WsMyListAddToSbResponseEntity>> {

    private static final String TAG = MyListAsyncTask.class.getName();

    public MyListSubstitAsyncTask(BindedController bind, int requestCode, Context context) {
        super(bind, requestCode, context);
    }

    @Override
    protected AsyncTaskResult<WsMyListAddToSbResponseEntity> doInBackground(SubstitRequestMyListEntity... params) {
        AsyncTaskResult<WsMyListAddToSbResponseEntity> result;
        MyListService myListService = new MyListService(mContext);
        try {
            // Only params[0] is used; its hash value and acceptance flag become the request, with
            // the flag sent as "true" or "false".
            result = new AsyncTaskResult<>(myListService.substitList(params[0]));
        } catch (Exception e) {
            // Every exception, including an index error from empty params, is logged and then
            // returned wrapped rather than thrown.
            Log.e(TAG, e.getMessage(), e);
            result = new AsyncTaskResult<>(e);
        }
        return result;
    }
}
