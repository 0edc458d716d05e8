/*
 * Fetches the password policy by building an authenticated IChangeMyPassword client from the
 * stored Context through ServiceGenerator and calling it. A new client is built on every call, and
 * the call returns the response directly, so it blocks the calling thread; GetRegexpsAsyncTask
 * calls it from doInBackground.
 */
package com.lorvavo.lyreco.passwordPolicy.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.passwordPolicy.entity.WsGetRegexpsResponseEntity;
import com.lorvavo.lyreco.passwordPolicy.webservice.IChangeMyPassword;

public class PasswordPolicyService {
    private static final String TAG = PasswordPolicyService.class.getName();
    protected Context mContext;

    public PasswordPolicyService(Context ctx) {
        mContext = ctx;
    }

    public WsGetRegexpsResponseEntity getRegexps() {
        IChangeMyPassword ws = ServiceGenerator.createAuthenticatedService(IChangeMyPassword.class, mContext);
        return ws.getRegexps();
    }

}
