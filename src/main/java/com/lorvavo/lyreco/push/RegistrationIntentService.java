/*
 * Runs push registration as a chain of two asynchronous calls. onHandleIntent fetches the token,
 * stores it, builds the request in mPushEntity and starts the subscription check. The check's
 * reply comes back to onTaskResult under IS_SUBSCRIBE_CODE. That starts the subscribe task with
 * the same mPushEntity only when the reply succeeded and reported no subscription. The subscribe
 * reply, under SUBSCRIBE_CODE, is only logged on failure, and nothing is retried.
 */
package com.lorvavo.lyreco.push;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.push.entity.DevicePushEntity;
import com.lorvavo.lyreco.push.entity.PushEntity;
import com.lorvavo.lyreco.push.entity.PushResponseEntity;
import com.lorvavo.lyreco.push.entity.UserPushEntity;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;
import com.lorvavo.lyreco.push.task.IsSubscribeAsyncTask;
import com.lorvavo.lyreco.push.task.SubscribeToGcmAsyncTask;

import java.io.IOException;

/**
 * Registers the device for push: gets the instance-id token and keeps it in the preferences, asks
 * the push server whether the user and this device are subscribed (info of the reply) and
 * subscribes them when they are not.
 */
public class RegistrationIntentService extends IntentService implements BindedController {

    private static final String TAG = "RegistrationIntentSvc";

    /** Scope of a token that receives GCM messages. */
    private static final String GCM_SCOPE = "GCM";
    private static final String PLATFORM = "android";

    /**
     * Request codes handed to each task and passed back to onTaskResult, so it can tell the two
     * replies apart.
     */
    private static final int IS_SUBSCRIBE_CODE = 1;
    private static final int SUBSCRIBE_CODE = 2;

    /**
     * Built by onHandleIntent and reused by the subscribe step, so both server calls send the same
     * login and token.
     */
    private PushEntity mPushEntity;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks on the network and runs here on the IntentService worker thread; an
            // IOException skips storing the token and both server calls.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), GCM_SCOPE);
            SharedPreferencesService prefs = new SharedPreferencesService(this);
            prefs.setGcmToken(token);

            UserPushEntity user = new UserPushEntity();
            user.setLogin(prefs.getLogin());
            DevicePushEntity device = new DevicePushEntity();
            device.setToken(token);
            device.setPlatform(PLATFORM);
            mPushEntity = new PushEntity();
            mPushEntity.setUser(user);
            mPushEntity.setDevice(device);

            new IsSubscribeAsyncTask(this, IS_SUBSCRIBE_CODE, getApplicationContext()).execute(mPushEntity);
        } catch (IOException e) {
            Log.e(TAG, "No push token", e);
        }
    }

    @Override
    public void onTaskResult(int requestCode, Object result) {
        switch (requestCode) {
            case IS_SUBSCRIBE_CODE:
                WsResponseEntity subscribed = ((AsyncTaskResult<WsResponseEntity>) result).getResult();
                // A null result or an unsuccessful reply is logged and ends the chain; when info
                // is true the device is already subscribed, so nothing more is sent.
                if (subscribed == null || !subscribed.isResponsSuccess()) {
                    Log.e(TAG, "Push subscription check failed");
                } else if (!subscribed.isInfo()) {
                    new SubscribeToGcmAsyncTask(this, SUBSCRIBE_CODE, getApplicationContext()).execute(mPushEntity);
                }
                break;
            case SUBSCRIBE_CODE:
                PushResponseEntity subscription = ((AsyncTaskResult<PushResponseEntity>) result).getResult();
                if (subscription == null || !subscription.isResponsSuccess()) {
                    Log.e(TAG, "Push subscription failed");
                }
                break;
        }
    }

    @Override
    public void onTaskProgressUpdate(int progress) {

    }

    @Override
    public void onException(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
