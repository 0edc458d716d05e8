/*
 * Wraps the login web-service calls and copies what they return into local preferences and the
 * Registry singleton. login goes through a public service; requestNewPassword and sendMailToCs go
 * through createAuthenticatedServiceLogin; sendNewPassword and logout go through
 * createAuthenticatedService. Each method blocks until the remote call returns, which is why the
 * task classes call them from doInBackground. Stored state is written only when a response comes
 * back: login fills the session, sendNewPassword updates the saved password, and logout clears the
 * session.
 */
package com.lorvavo.lyreco.login.service;

import android.content.Context;

import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.ServiceGenerator;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.login.entity.CheckLoginEmailEntity;
import com.lorvavo.lyreco.login.entity.SendMailToCsRequestEntity;
import com.lorvavo.lyreco.login.entity.WsChangePasswordResponseEntity;
import com.lorvavo.lyreco.login.entity.WsForgottenPasswordResponseEntity;
import com.lorvavo.lyreco.login.entity.WsLoginResponseEntity;
import com.lorvavo.lyreco.login.entity.WsLogoutResponseEntity;
import com.lorvavo.lyreco.login.entity.WsSendEmailToCsResponseEntity;
import com.lorvavo.lyreco.login.webservice.ILoginApi;

public class LoginService {

    private static final String TAG = LoginService.class.getName();

    /**
     * Used for building the API client and for reaching preferences and the Registry.
     */
    protected Context mContext;

    public LoginService(Context ctx){
        mContext = ctx;
    }

    /**
     * forceLogin and forTab reach the API as the strings from String.valueOf, so true gives "true"
     * and a null Boolean gives "null". A non-null response must carry a non-null result, or the
     * first getResult() call throws.
     */
    public WsLoginResponseEntity login(final String login, final String password, final Boolean autologin, final Boolean forceLogin, final Boolean forTab) {
        SharedPreferencesService prefs = new SharedPreferencesService(mContext);

        ILoginApi loginAPI = ServiceGenerator.createPublicService(ILoginApi.class, mContext);
        // The language sent with the request comes from the stored preferences.
        WsLoginResponseEntity response = loginAPI.login(login, password, prefs.getLangueLyreco(), String.valueOf(forceLogin), String.valueOf(forTab));

        if(response != null) {
            prefs.setSessionId(response.getResult().getSessionId());
            prefs.setToken(response.getResult().getToken());
            // The services base URL returned by the server is kept alongside the session id and
            // token.
            prefs.setWsBaseUrl(response.getResult().getUrlServices());
            prefs.setLogin(login);
            // The password is stored together with the login it belongs to.
            prefs.setPassword(password, login);
            // The autologin flag is saved as the remember-me preference.
            prefs.setRememberMe(autologin);

            // The Registry is filled only after preferences are written, and it is reached through
            // the application context.
            Registry.getInstance(mContext.getApplicationContext()).setLoginEntity(response.getResult());
            Registry.getInstance(mContext.getApplicationContext()).setCurrentCatalogue(response.getResult().getCategories());
            Registry.getInstance(mContext.getApplicationContext()).setCurrentAdresse(response.getResult().getAddress());
            // Sessions opened here are always marked as the principal account.
            Registry.getInstance(mContext.getApplicationContext()).setPrincipalAccount(true);
            Registry.getInstance(mContext.getApplicationContext()).setNavarra(response.getResult().isNavarra());
        }

        return response;
    }

    public WsForgottenPasswordResponseEntity requestNewPassword(final CheckLoginEmailEntity checkLoginEmailEntity) {
        ILoginApi loginAPI = ServiceGenerator.createAuthenticatedServiceLogin(ILoginApi.class, mContext);
        // The entity's fields are passed to the API one by one, in the order the API method takes
        // them.
        return loginAPI.requestNewPassword(checkLoginEmailEntity.getLc(), checkLoginEmailEntity.isHoneyConfirm(),checkLoginEmailEntity.getLogin(), checkLoginEmailEntity.getEmail(), checkLoginEmailEntity.getUuid());
    }

    public WsSendEmailToCsResponseEntity sendMailToCs(final SendMailToCsRequestEntity sendMailToCsRequestEntity) {
        ILoginApi loginAPI = ServiceGenerator.createAuthenticatedServiceLogin(ILoginApi.class, mContext);
        return loginAPI.sendMailToCs(sendMailToCsRequestEntity.getLc(), sendMailToCsRequestEntity.isHoneyConfirm(),sendMailToCsRequestEntity.getUuid(), sendMailToCsRequestEntity.getLogin(), sendMailToCsRequestEntity.getEmail(), sendMailToCsRequestEntity.getUserFirstName(), sendMailToCsRequestEntity.getUserLastName(), sendMailToCsRequestEntity.getUserPhoneNumber(), sendMailToCsRequestEntity.getUserAccountNumber());
    }

    /**
     * pwd1 and pwd2 are both sent to the server, but only pwd1 is saved locally.
     */
    public WsChangePasswordResponseEntity sendNewPassword(final String oldPassword, final String pwd1, final String pwd2) {
        ILoginApi loginAPI = ServiceGenerator.createAuthenticatedService(ILoginApi.class, mContext);
        WsChangePasswordResponseEntity response = loginAPI.sendNewPassword(oldPassword, pwd1, pwd2);

        if(response != null) {
            // Any type other than "ERROR" counts as success, including a null type, because the
            // comparison is made on the constant.
            if(!"ERROR".equals(response.getType())){
                SharedPreferencesService prefs = new SharedPreferencesService(mContext);
                // The new password is stored under the login that is already saved.
                prefs.setPassword(pwd1, prefs.getLogin());
            }
        }

        return response;
    }

    public WsLogoutResponseEntity logout() {
        ILoginApi loginAPI = ServiceGenerator.createAuthenticatedService(ILoginApi.class, mContext);
        WsLogoutResponseEntity response = loginAPI.logout();

        //Remove authentication data
        if(response != null) {
            // Logout also counts as done for codes ERR_05 and ERR_06, so local data is cleared
            // even when the server reports one of those codes.
            if(response.isResponsSuccess() || response.getCode().equals("ERR_05") || response.getCode().equals("ERR_06")) {
                SharedPreferencesService prefs = new SharedPreferencesService(mContext);
                // The login is read before the clear and written back afterwards, so it survives
                // logout while the session data does not.
                String login = prefs.getLogin();
                prefs.clearSessionInformations();
                prefs.setLogin(login);
                Registry.getInstance(mContext).clearPersistantDatas();
            }
        }

        return response;
    }
}
