/*
 * Process-wide JSON configuration, loaded lazily from the locally saved file or, when that read is
 * empty, from the bundled asset of the same name. getParam prefers the loaded value and falls back
 * to the bundled asset when that value is empty. flush drops the singleton so that the next
 * getInstance rereads the file.
 */
package com.lorvavo.lyreco.configuration.entity;

import android.content.Context;
import android.util.Log;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.utils.UtilsReadWriteFile;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationEntity {

    /**
     * Key names passed to getParam. The string value, not the constant's name, is what must match
     * a key in the configuration JSON.
     */
    public static final String URL_BASE_PUBLIC = "urlBasePublic";
    public static final String URL_BLOCK_OR_UPGRADE = "urlBlockOrUpgrade";
    public static final String URL_BASE_SERVICE_LOGIN = "urlPasswordRecovery";
    public static final String URL_BASE_PUSH = "urlBasePush";
    public static final String URL_SUBCRIBE_TO_GCM = "urlPushSubscribe";
    public static final String TRACKING_ID_ANALYTICS = "trackingIdAnalytics";
    public static final String REMOVE_USER_REQUEST_CODE = "urlRemoveUser";
    public static final String REMOVE_DEVICE_REQUEST_CODE = "urlRemoveDevice";
    public static final String URL_NOTATION = "urlNotation";
    public static final String URL_SUBCRIBER = "urlSubscriber";


    protected JSONObject mParamList;
    private Context mContext;


    private static ConfigurationEntity instance;

    private ConfigurationEntity(Context context) {
        mContext = context;
        String conf = UtilsReadWriteFile.read(context, context.getString(R.string.local_configuration_file_name));

        // Only an exactly empty local result falls back here. Non-empty but unparsable text is
        // handled by the catch below.
        if ("".equals(conf)) {
            conf = UtilsReadWriteFile.readAssetFile(context, context.getString(R.string.local_configuration_file_name));
        }
        try {
            mParamList = new JSONObject(conf);
        } catch (JSONException ex) {
            // On a parse error the bundled asset is used; if that also fails mParamList stays
            // null, and getInstance rebuilds the instance on its next call.
            Log.e("CONF", "json configuration isn't correct", ex);
            try {
                mParamList = new JSONObject(UtilsReadWriteFile.readAssetFile(context, context.getString(R.string.local_configuration_file_name)));
            } catch (JSONException assetEx) {
                Log.e("CONF", "embedded json configuration isn't correct", assetEx);
            }
        }
    }


    public static ConfigurationEntity getInstance(Context context) {
        if (instance == null || instance.mParamList == null) {
            instance = new ConfigurationEntity(context);
        }
        return instance;
    }

    public String getParam(String key) {

        // The bundled asset is read and parsed on every call, not cached.
        String conf = UtilsReadWriteFile.readAssetFile(mContext, mContext.getString(R.string.local_configuration_file_name));

        String val = "";
        try {
            JSONObject localJsonConfiguration = new JSONObject(conf);
            // if remote configuration is empty get parameter from the embedded configuration
            val = mParamList.optString(key) == null || mParamList.optString(key).isEmpty() ?
                    localJsonConfiguration.optString(key) : mParamList.optString(key);
        } catch (JSONException e) {
            // If the asset fails to parse, the loaded value is returned as is, and optString gives
            // an empty string when the key is absent.
            val = mParamList.optString(key);
        }
        return val;
    }

    public void flush() {
        // Only clears the static reference. This object stays usable, and the next getInstance
        // builds a fresh one.
        instance = null;
    }


}
