package com.lorvavo.lyreco.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.langue.ContinentActivity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;
import com.lorvavo.lyreco.login.entity.WsLoginResponseEntity;
import com.lorvavo.lyreco.login.task.LoginTask;
import com.lorvavo.lyreco.orders.OrdersActivity;
import com.lorvavo.lyreco.passwordPolicy.PasswordPolicyActivity;
import com.lorvavo.lyreco.push.RegistrationIntentService;

/**
 * Login screen. LoadingActivity starts it for a result: RESULT_OK or 600 (after a password change)
 * go home, 400 reopens it after a country change, cancel quits. The push screens start it with
 * the order number and the approve or refuse choice; a login from a push opens the orders to
 * approve instead.
 */
public class LoginActivity extends AbstractActionBarActivity implements BindedController {

    /**
     * Result codes read by LoadingActivity.
     */
    public static final int RELOAD_LOGIN_RESULT_CODE = 400;
    public static final int PASSWORD_CHANGED_RESULT_CODE = 600;

    /**
     * Extras sent by ValidateActivity and RefuseActivity.
     */
    public static final String PUSH_EXTRA = "fromPush";
    public static final String PUSH_VALIDATE_CHOICE_EXTRA = "fromValidateChoice";
    public static final String PUSH_ORDER_NUMBER_EXTRA = "orderNumber";

    /**
     * Task and activity request codes.
     */
    protected static final int LOGIN_REQUEST_CODE = 100;
    protected static final int CHANGE_COUNTRY_REQUEST_CODE = 200;
    protected static final int CHANGE_PASSWORD_REQUEST_CODE = 300;

    protected EditText mLogin;
    protected EditText mPassword;
    protected CheckBox mRememberMe;
    protected TextView mError;

    protected boolean mFromPush;
    protected String mValidateChoice;
    protected String mOrderNumber;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        mFromPush = getIntent().getBooleanExtra(PUSH_EXTRA, false);
        mValidateChoice = getIntent().getStringExtra(PUSH_VALIDATE_CHOICE_EXTRA);
        mOrderNumber = getIntent().getStringExtra(PUSH_ORDER_NUMBER_EXTRA);

        mLogin = (EditText) findViewById(R.id.login_login);
        mPassword = (EditText) findViewById(R.id.login_password);
        mRememberMe = (CheckBox) findViewById(R.id.login_remember_me);
        mError = (TextView) findViewById(R.id.login_error);

        // The last login is shown again; with remember-me its stored password comes with it.
        SharedPreferencesService prefs = new SharedPreferencesService(getApplicationContext());
        String login = prefs.getLogin();
        mLogin.setText(login);
        if (prefs.getRememberMe()) {
            mRememberMe.setChecked(true);
            mPassword.setText(prefs.getPassword(login));
        }

        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(false);
            }
        });
        findViewById(R.id.login_forgotten_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgottenPasswordActivity.class));
            }
        });
        findViewById(R.id.login_change_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ContinentActivity.class);
                intent.putExtra(ContinentActivity.CHANGE_PARAM, true);
                startActivityForResult(intent, CHANGE_COUNTRY_REQUEST_CODE);
            }
        });
        findViewById(R.id.login_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ContactusActivity.class);
                intent.putExtra("anonymous", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Positional arguments of LoginTask: login, password, auto-login (the remember-me box), force
     * login, tablet layout.
     */
    protected void login(boolean pForceLogin) {
        mError.setVisibility(View.GONE);
        boolean forTab = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        startLoading();
        LoginTask loginTask = new LoginTask(this, LOGIN_REQUEST_CODE, getApplicationContext());
        loginTask.execute(mLogin.getText().toString(), mPassword.getText().toString(), String.valueOf(mRememberMe.isChecked()),
                String.valueOf(pForceLogin), String.valueOf(forTab));
    }

    @Override
    public void onTaskResult(int requestCode, Object pResult) {
        if (isFinishing()) {
            return;
        }
        stopLoading();
        if (requestCode == LOGIN_REQUEST_CODE) {
            treatWsLoginResponse((AsyncTaskResult<WsLoginResponseEntity>) pResult);
        }
    }

    @Override
    public void onTaskProgressUpdate(int pProgress) {

    }

    @Override
    public void onException(Throwable e) {
        stopLoading();
        showErrorMessage(getString(R.string.Webservice_error));
    }

    /**
     * Same order as LoadingActivity: ERR_104 asks to force the login whatever its type, an expired
     * password (ERR_102) opens the password change, another ERROR is shown under the fields, and
     * anything else signs in, INFO_102 and INFO_103 leaving their description for Home.
     */
    protected void treatWsLoginResponse(AsyncTaskResult<WsLoginResponseEntity> rs) {
        if (rs.getError() != null) {
            showErrorMessage(getString(R.string.Webservice_error));
            return;
        }
        WsLoginResponseEntity wsLoginResponse = rs.getResult();
        if (WsLoginResponseEntity.FORCE_LOGIN_ERROR_CODE.equals(wsLoginResponse.getCode())) {
            showForceLoginMessage();
        } else if (WsLoginResponseEntity.EXPIRED_PASSWORD_ERROR_CODE.equals(wsLoginResponse.getCode())) {
            saveLoginPreferences(wsLoginResponse.getResult());
            switchToPasswordChange(wsLoginResponse.getResult().ismUseNewPasswordPolicy());
        } else if ("ERROR".equals(wsLoginResponse.getType())) {
            mError.setText(wsLoginResponse.getDescription());
            mError.setVisibility(View.VISIBLE);
        } else {
            if (WsLoginResponseEntity.INFO_CODE_ORDER_BLOCK.equals(wsLoginResponse.getCode())
                    || WsLoginResponseEntity.INFO_CODE_DUNNING_LEVEL.equals(wsLoginResponse.getCode())) {
                Registry.getInstance(getApplicationContext()).getLoginEntity().setMessageInfo(wsLoginResponse.getDescription());
            }
            saveLoginPreferences(wsLoginResponse.getResult());
            closeLogged(RESULT_OK);
        }
    }

    /**
     * Keeps the account's rights and the push context for the screens that read them.
     */
    protected void saveLoginPreferences(LoginResultEntity pResult) {
        SharedPreferencesService prefs = new SharedPreferencesService(getApplicationContext());
        prefs.setCanCreateSharedLists(pResult.isCanCreateSharedList());
        prefs.setIsNewPasswordPolicy(pResult.ismUseNewPasswordPolicy());
        prefs.setIsFromPush(mFromPush);
        if (mFromPush) {
            prefs.setOrderNumberFromPush(mOrderNumber);
            prefs.setRefuseOrder("false".equals(mValidateChoice));
            prefs.setValidateOrder("true".equals(mValidateChoice));
        }
    }

    /**
     * The new password policy has its own screen, opened in its first-connection mode (extra key
     * "false", as PasswordPolicyFragment reads it).
     */
    protected void switchToPasswordChange(boolean pNewPasswordPolicy) {
        Intent intent;
        if (pNewPasswordPolicy) {
            intent = new Intent(this, PasswordPolicyActivity.class);
            intent.putExtra(String.valueOf(false), true);
        } else {
            intent = new Intent(this, ChangePasswordActivity.class);
        }
        startActivityForResult(intent, CHANGE_PASSWORD_REQUEST_CODE);
    }

    /**
     * Registers the device for the pushes of the signed-in user (RegistrationIntentService keeps
     * the token). After a login from a push the orders to approve open over Home; otherwise the
     * caller gets the result code.
     */
    protected void closeLogged(int pResultCode) {
        startService(new Intent(this, RegistrationIntentService.class));
        if (mFromPush) {
            Intent home = new Intent(this, HomeActivity.class);
            home.putExtra(HomeActivity.PUSH_NOTIFICATION, "true");
            Intent orders = new Intent(this, OrdersActivity.class);
            orders.putExtra(PUSH_EXTRA, "true");
            orders.putExtra(PUSH_ORDER_NUMBER_EXTRA, mOrderNumber);
            startActivities(new Intent[] { home, orders });
            finish();
        } else {
            setResult(pResultCode);
            finish();
        }
    }

    /**
     * Not cancelable. Close leaves the user on this screen, connect logs in again with force login.
     */
    protected void showForceLoginMessage() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_force_login, null);
        alertDialogBuilder.setView(dialogView).setCancelable(false);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        dialogView.findViewById(R.id.dialog_force_login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_force_login_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                alertDialog.dismiss();
                login(true);
            }
        });
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHANGE_COUNTRY_REQUEST_CODE && resultCode == RESULT_OK) {
            // The screen is reopened by LoadingActivity in the new language.
            setResult(RELOAD_LOGIN_RESULT_CODE);
            finish();
        } else if (requestCode == CHANGE_PASSWORD_REQUEST_CODE && resultCode == RESULT_OK) {
            closeLogged(PASSWORD_CHANGED_RESULT_CODE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
