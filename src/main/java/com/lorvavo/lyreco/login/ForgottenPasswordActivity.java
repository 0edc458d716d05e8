package com.lorvavo.lyreco.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.login.entity.CheckLoginEmailEntity;
import com.lorvavo.lyreco.login.entity.PasswordRecoveryRegexp;
import com.lorvavo.lyreco.login.entity.SendMailToCsRequestEntity;
import com.lorvavo.lyreco.login.entity.WsForgottenPasswordResponseEntity;
import com.lorvavo.lyreco.login.entity.WsSendEmailToCsResponseEntity;
import com.lorvavo.lyreco.login.task.ForgottenPasswordTask;
import com.lorvavo.lyreco.login.task.SendMailToCsTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Password recovery screen. The first submit asks for a new password using login and email. After
 * an "OLE" or "FAILED" reply, submit instead mails the user's details to customer service.
 */
public class ForgottenPasswordActivity extends AbstractActionBarActivity implements BindedController {

    /**
     * These codes tell apart the two task results in onTaskResult. The values only need to differ
     * from each other within this activity.
     */
    protected static final int NEW_PASSWORD_REQUEST_CODE = 100;
    protected static final int SEND_MAIL_TO_CS_REQUEST_CODE = 200;

    protected TextView mErrorMessage;
    protected EditText mLogin;
    protected EditText mEmail;
    protected EditText mFirstName;
    protected EditText mLastName;
    protected EditText mAccountNumber;
    protected EditText mPhoneNumber;
    protected Button mSubmitButton;
    protected Button mSubmitButtonUncheck;
    protected LinearLayout mCheckMoreInformation;
    protected LinearLayout mBackForgotPassword;
    private ErrorDialog alertDialog;

    private SharedPreferencesService sharedPreferencesService;

    /**
     * When true, the next submit calls sendMailToCs instead of requestNewPassword. Only checkLogin
     * changes it.
     */
    private boolean failed = false;

    /**
     * When true, the extra identity fields must be filled and valid before submit is shown.
     */
    private boolean isCheckMoreInformation = false;

    /**
     * Every watched field re-runs validation on each edit. Only one of the two submit buttons is
     * visible at a time.
     */
    TextWatcher checkEditText = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean checkRegexpsPwpRecovery = checkRegexpsPasswordRecovery();
            if(!checkRegexpsPwpRecovery) {
                mSubmitButton.setVisibility(View.GONE);
                mSubmitButtonUncheck.setVisibility(View.VISIBLE);
            } else {
                mSubmitButton.setVisibility(View.VISIBLE);
                mSubmitButtonUncheck.setVisibility(View.GONE);
            }
        }
    };

    View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The mode is set by the last checkLogin reply, not by which fields the user has
            // filled.
            if(failed) {
                sendMailToCs();
            } else {
                requestNewPassword();
            }
        }
    };

    /* (non-Javadoc) This is the main method called when starting the activity
     * @see android.app.Activity#onCreate(android.os.Bundle) */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        /* We always call the super method */
        super.onCreate(savedInstanceState);

        /* We set the layout for the activity */
        this.setContentView(R.layout.activity_forgotten_password);

        View.inflate(this, R.layout.activity_forgotten_password, null);

        /* We hide the action bar */
        this.getSupportActionBar().hide();

        /* We retrieve the references to the error and text fields */
        mLogin = (EditText) findViewById(R.id.forgotten_password_login);
        mLogin.addTextChangedListener(checkEditText);
        mEmail = (EditText) findViewById(R.id.forgotten_password_email);
        mEmail.addTextChangedListener(checkEditText);

        mFirstName = (EditText) findViewById(R.id.forgotten_password_first_name);
        mFirstName.addTextChangedListener(checkEditText);
        mLastName = (EditText) findViewById(R.id.forgotten_password_last_name);
        mLastName.addTextChangedListener(checkEditText);
        mPhoneNumber = (EditText) findViewById(R.id.forgotten_password_phone_number);
        mPhoneNumber.addTextChangedListener(checkEditText);
        mAccountNumber = (EditText) findViewById(R.id.forgotten_password_account_number);
        mAccountNumber.addTextChangedListener(checkEditText);

        mBackForgotPassword = (LinearLayout) findViewById(R.id.backForgotPassword);
        mErrorMessage = (TextView) findViewById(R.id.forgotten_password_error);
        mCheckMoreInformation = (LinearLayout) findViewById(R.id.forgotten_password_infos);

        /* We retrieve the reference to the submit button, and add the listener */
        mSubmitButton = (Button) findViewById(R.id.forgotten_password_submit);
        // Submit starts hidden because the fields start empty, which always fails validation.
        mSubmitButton.setVisibility(View.GONE);
        mSubmitButton.setOnClickListener(submitClickListener);

        mSubmitButtonUncheck = (Button) findViewById(R.id.forgotten_password_submit_uncheck);
        mSubmitButtonUncheck.setVisibility(View.VISIBLE);

        if(mBackForgotPassword != null) {
            mBackForgotPassword.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        }
        sharedPreferencesService = new SharedPreferencesService(getApplicationContext());
        // A stored id is reused across launches. A new one is made at the first use and after a
        // successful recovery or customer service mail.
        if(sharedPreferencesService.getPasswordRecoveryUuid().isEmpty()) {
            setUuid();
        }
    }

    /**
     * Login and email must be non-empty and the email must match its pattern. In the extended
     * mode, all four identity fields must also be non-empty and match their patterns. Any failure
     * returns false, and the first one short-circuits the rest.
     */
    public boolean checkRegexpsPasswordRecovery() {
        if(!mLogin.getText().toString().isEmpty() && !mEmail.getText().toString().isEmpty()) {
            if(!PasswordRecoveryRegexp.checkEmailRegexps(mEmail.getText().toString())) {
                return false;
            }
            if(!isCheckMoreInformation) {
                return true;
            } else {
                if(mFirstName.getText().toString().isEmpty() || mLastName.getText().toString().isEmpty() || mAccountNumber.getText().toString().isEmpty()
                    || mPhoneNumber.getText().toString().isEmpty()) {
                    return false;
                } else {
                    if(!PasswordRecoveryRegexp.checkAlphaspeRegexps(mFirstName.getText().toString())) {
                        return false;
                    }
                    if(!PasswordRecoveryRegexp.checkAlphaspeRegexps(mLastName.getText().toString())) {
                        return false;
                    }
                    if(!PasswordRecoveryRegexp.checkNumspeRegexps(mAccountNumber.getText().toString())) {
                        return false;
                    }
                    if(!PasswordRecoveryRegexp.checkPhoneRegexps(mPhoneNumber.getText().toString())) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        GoogleAnalyticsService gAnalyticsService = new GoogleAnalyticsService(getApplicationContext());
        gAnalyticsService.sendScreen(getString(R.string.google_tags_forgotten_password));
        super.onResume();
    }

    /**
     * Requests a new password to the web service
     */
    protected void requestNewPassword() {

        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());
        /* We retrieve the lc from the settings */
        String lc = sharedPreferencesService.getLangueLyreco();

        /* We set the honeyconfirm flag to false */
        boolean honeyConfirm = false;

        /* We fetch the login and email from the edition boxes */
        String login = mLogin.getText().toString();
        String email = mEmail.getText().toString();

        // The returned session id is not used.
        sharedPreferencesService.getSessionId();

        CheckLoginEmailEntity checkLoginEmailEntity = new CheckLoginEmailEntity();
        checkLoginEmailEntity.setLc(lc);
        checkLoginEmailEntity.setHoneyConfirm(honeyConfirm);
        checkLoginEmailEntity.setLogin(login);
        checkLoginEmailEntity.setEmail(email);
        // The same stored id goes with every attempt until a success replaces it.
        checkLoginEmailEntity.setUuid(getUuid());

        /* We need both the login and the email */
        if(!"".equals(login) && !"".equals(email)) {

            /* We start the loading */
            this.startLoading();

            /* We instantiate the task that will request a new password */
            ForgottenPasswordTask forgottenPasswordTask = new ForgottenPasswordTask(this, ForgottenPasswordActivity.NEW_PASSWORD_REQUEST_CODE,
                this.getApplicationContext());

            /* We execute the task */
            forgottenPasswordTask.execute(checkLoginEmailEntity);
        }

        /* If no login or no email */
        else {

            /* We display an error message to the user */
            this.showErrorMessage(this.getString(R.string.forgotten_password_empty_field_error));
        }
    }

    /**
     * Sends the user's details to the customer service by mail
     */
    protected void sendMailToCs() {


        SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getApplicationContext());

        SendMailToCsRequestEntity sendMailToCsRequestEntity = new SendMailToCsRequestEntity();

        /* We retrieve the lc from the settings */
        sendMailToCsRequestEntity.setLc(sharedPreferencesService.getLangueLyreco());

        // This request always sends honeyConfirm as false, matching requestNewPassword.
        sendMailToCsRequestEntity.setHoneyConfirm(false);

        /* We set the unique id */
        sendMailToCsRequestEntity.setUuid(getUuid());

        /* We set the login and email in the entity */
        sendMailToCsRequestEntity.setLogin(mLogin.getText().toString());
        sendMailToCsRequestEntity.setEmail(mEmail.getText().toString());

        /* We set the First name, Last name, phone number and account number */
        sendMailToCsRequestEntity.setUserFirstName(mFirstName.getText().toString());
        sendMailToCsRequestEntity.setUserLastName(mLastName.getText().toString());
        sendMailToCsRequestEntity.setUserPhoneNumber(mPhoneNumber.getText().toString());
        // The account number is sent as an int, so the field text must parse with
        // Integer.parseInt. Otherwise a NumberFormatException is thrown before any task starts.
        sendMailToCsRequestEntity.setUserAccountNumber(Integer.parseInt(mAccountNumber.getText().toString()));

        /* We start the loading */
        this.startLoading();

        /* We instantiate the task that will send the mail to the customer service */
        SendMailToCsTask sendMailToCsTask = new SendMailToCsTask(this, ForgottenPasswordActivity.SEND_MAIL_TO_CS_REQUEST_CODE, this.getApplicationContext());

        /* We execute the task */
        sendMailToCsTask.execute(sendMailToCsRequestEntity);
    }

    @Override
    public void onTaskResult(int codeResult, Object result) {

        /* We make sure the current instance is still the active one */
        if(!this.isFinishing()) {

            /* We decide according to the task result code what to do */
            switch(codeResult) {

                /* If the task is used to request the new password */
                case ForgottenPasswordActivity.NEW_PASSWORD_REQUEST_CODE:

                    /* We have the task result as a result */
                    AsyncTaskResult<WsForgottenPasswordResponseEntity> passwordResponse = (AsyncTaskResult<WsForgottenPasswordResponseEntity>) result;

                    /* We treat the response as a success or an error */
                    this.treatWsForgottenPasswordResponse(passwordResponse);
                    // The break statements keep one result from also being handled as the other
                    // type.
                    break;

                /* If the task is used to thank the user after send Mail to cs */
                case ForgottenPasswordActivity.SEND_MAIL_TO_CS_REQUEST_CODE:

                    /* We have the task result as a result */
                    AsyncTaskResult<WsSendEmailToCsResponseEntity> emailCsResponse = (AsyncTaskResult<WsSendEmailToCsResponseEntity>) result;

                    /* We treat the response as a success or an error */
                    this.treatWsSendEmailToCsResponse(emailCsResponse);
                    break;
            }

            /* We stop the loading */
            this.stopLoading();
        }
    }

    @Override
    public void onTaskProgressUpdate(int codeResult) {
        /* We have nothing to do here */
    }

    @Override
    public void onException(Throwable tr) {

        /* We display an error message for any exception */
        this.showErrorMessage(this.getString(R.string.Webservice_error));

        /* We stop the loading */
        this.stopLoading();
    }

    /**
     * This method is called to interpret the new password response
     * @param response The new password response to interpret
     */
    protected void treatWsForgottenPasswordResponse(AsyncTaskResult<WsForgottenPasswordResponseEntity> response) {

        /* If there was an exception */
        if(response.getError() != null) {

            /* We simply display an error message to the user */
            this.showErrorMessage(this.getString(R.string.Webservice_error));
        }

        /* If the request was a success */
        else {

            /* We retrieve the result as a WsForgottenPasswordResponseEntity object */
            WsForgottenPasswordResponseEntity wsForgottenPasswordResponseEntity = response.getResult();

            // Only "RETRY", "OLE", "FAILED" and "OK" change state. Any other code leaves the
            // screen unchanged. A null code throws, because switch on a String dereferences it.
            this.checkLogin(wsForgottenPasswordResponseEntity);
        }
    }

    /**
     * This method is called to interpret the send mail to customer service response
     * @param response The send mail to customer service response to interpret
     */
    protected void treatWsSendEmailToCsResponse(AsyncTaskResult<WsSendEmailToCsResponseEntity> response) {

        /* If there was an exception */
        if(response.getError() != null) {

            /* We simply display an error message to the user */
            this.showErrorMessage(this.getString(R.string.Webservice_error));
        }

        /* If the request was a success */
        else {
            // After customer service has been mailed, a fresh id is stored so the next recovery
            // attempt is tracked separately.
            setUuid();
            showSuccessMessage(this.getString(R.string.pwd_reco_thanks_customer_service));
        }
    }

    protected void checkLogin(WsForgottenPasswordResponseEntity wsForgottenPasswordResponseEntity) {

        String returnCode = wsForgottenPasswordResponseEntity.getReturnCode();

        switch(returnCode) {
        // This reply shows the message and returns to the plain login and email request for the
        // next submit.
        case "RETRY":
            mErrorMessage.setText(wsForgottenPasswordResponseEntity.getText());
            mErrorMessage.setVisibility(View.VISIBLE);
            isCheckMoreInformation = false;
            failed = false;
            break;
        // This reply shows the extra fields and switches submit to the customer service mail.
        // Submit stays hidden until the watcher revalidates with the extra fields required.
        case "OLE":
            mErrorMessage.setText(wsForgottenPasswordResponseEntity.getText());
            mErrorMessage.setVisibility(View.VISIBLE);
            mCheckMoreInformation.setVisibility(View.VISIBLE);
            mSubmitButton.setVisibility(View.GONE);
            mSubmitButtonUncheck.setVisibility(View.VISIBLE);
            isCheckMoreInformation = true;
            failed = true;
            break;
        // This reply leaves the same state as "OLE": extra fields shown, customer service mode on,
        // submit hidden until revalidated.
        case "FAILED":
            mErrorMessage.setText(wsForgottenPasswordResponseEntity.getText());
            mErrorMessage.setVisibility(View.VISIBLE);
            mCheckMoreInformation.setVisibility(View.VISIBLE);
            isCheckMoreInformation = true;
            mSubmitButton.setVisibility(View.GONE);
            mSubmitButtonUncheck.setVisibility(View.VISIBLE);
            failed = true;
            break;
        case "OK":
            // Success consumes the current id, so a later recovery starts with a new one.
            setUuid();
            showSuccessMessage(wsForgottenPasswordResponseEntity.getText());
            isCheckMoreInformation = false;
            break;
        }
    }

    protected void showSuccessMessage(String message) {
        this.alertDialog = new ErrorDialog(this);
        // The dialog cannot be cancelled, so its confirm button is the only way out. That button
        // returns RESULT_OK and closes this screen.
        this.alertDialog.setCancelable(false);
        this.alertDialog.setMessage(message);
        this.alertDialog.setConfirmClickListener(this.confirmationListener);

        /* And we show it */
        this.alertDialog.show();
    }

    protected View.OnClickListener confirmationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ForgottenPasswordActivity.this.alertDialog.dismiss();
            ForgottenPasswordActivity.this.setResult(Activity.RESULT_OK);
            ForgottenPasswordActivity.this.finish();
        }
    };

    /**
     * The stored id is a random UUID, a "-", then the current local time. The UUID text is 36
     * characters and the time pattern gives 21 (8 for the date, then hours, minutes, seconds with
     * colons and a 3-digit millisecond part), so the id is 58 characters in total.
     */
    protected void setUuid() {
        UUID idOne = UUID.randomUUID();
        SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd:HH:mm:ss.SSS");
        Date date = new Date();
        String dateString = dt.format(date);
        sharedPreferencesService.setPasswordRecoveryUuid(idOne.toString() + "-" + dateString);
    }

    protected String getUuid() {
        return sharedPreferencesService.getPasswordRecoveryUuid();
    }

}
