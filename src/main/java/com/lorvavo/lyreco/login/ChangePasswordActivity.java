package com.lorvavo.lyreco.login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.login.entity.WsChangePasswordResponseEntity;
import com.lorvavo.lyreco.login.task.ChangePasswordTask;

/**
 * Screen where the user changes their password. It runs a ChangePasswordTask and gets the result
 * back through the BindedController callbacks.
 */
public class ChangePasswordActivity extends AbstractActionBarActivity implements BindedController {


    /**
     * Passed to the task and returned in onTaskResult; it is the only code this screen handles.
     */
    protected static final int CHANGE_PASSWORD_REQUEST_CODE = 100;

    protected TextView mError;
    protected EditText mOldPassword;
    protected EditText mNewPassword;
    protected EditText mNewPassword2;

    /* (non-Javadoc) This is the main method called when starting the activity
     * @see android.app.Activity#onCreate(android.os.Bundle) */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        /* We always call the super method */
        super.onCreate(savedInstanceState);

        /* We set the layout for the activity */
        this.setContentView(R.layout.activity_change_password);

        /* We hide the actionbar */
        this.getSupportActionBar().hide();

        /* We retrieve the references to the errors and text fields */
        this.mError = (TextView) this.findViewById(R.id.change_password_error);
        this.mOldPassword = (EditText) this.findViewById(R.id.change_password_old);
        this.mNewPassword = (EditText) this.findViewById(R.id.change_password_new);
        this.mNewPassword2 = (EditText) this.findViewById(R.id.change_password_new2);

        /* We set the default typeface and mask the old password edittext */
        this.mOldPassword.setTypeface(Typeface.DEFAULT);
        // Masking is set here in code, so all three fields stay hidden whatever input type the
        // layout gives them.
        this.mOldPassword.setTransformationMethod(new PasswordTransformationMethod());

        /* We set the default typeface and mask the new password edittext */
        this.mNewPassword.setTypeface(Typeface.DEFAULT);
        this.mNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        /* We set the default typeface and mask the confirm new password edittext */
        this.mNewPassword2.setTypeface(Typeface.DEFAULT);
        this.mNewPassword2.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * The analytics screen hit is sent before super.onResume, so it fires on every return to this
     * screen, not only the first start.
     */
    @Override
    public void onResume() {
        GoogleAnalyticsService gAnalyticsService = new GoogleAnalyticsService(getApplicationContext());
        gAnalyticsService.sendScreen(getString(R.string.google_tags_change_password));
        super.onResume();
    }

    /**
     * This method is called whenever the validate button is clicked
     * @param v The View that has been clicked
     */
    public void validateClick(View v) {


        /* We clear the previous error message */
        this.mError.setText("");

        /* We send the form */
        this.sendNewPassword();
    }

    /**
     * Sends the new password to the server
     */
    protected void sendNewPassword() {

        /* We fetch the user info from the edition boxes */
        String oldPassword = this.mOldPassword.getText().toString();
        // The new password and its confirmation are not compared here. Both go to the task
        // unchanged, along with the old password.
        String newPassword = this.mNewPassword.getText().toString();
        String newPassword2 = this.mNewPassword2.getText().toString();

        /* We launch the progress bar */
        this.startLoading();

        /* We instantiate the sending task */
        ChangePasswordTask passwordTask = new ChangePasswordTask(this, ChangePasswordActivity.CHANGE_PASSWORD_REQUEST_CODE, this.getApplicationContext());

        /* We execute the sending task */
        passwordTask.execute(oldPassword, newPassword, newPassword2);
    }

    /* (non-Javadoc)
     * @see com.lorvavo.lyreco.comon.task.BindedController#onTaskResult(int, java.lang.Object) */
    @Override
    public void onTaskResult(int codeResult, Object result) {

        /* We make sure the current instance is still the active one */
        if(!this.isFinishing()) {

            /* We decide according to the task result code what to do */
            switch(codeResult) {

                /* If the task is used to change the password */
                case ChangePasswordActivity.CHANGE_PASSWORD_REQUEST_CODE:

                    /* We have the task result as a result */
                    AsyncTaskResult<WsChangePasswordResponseEntity> response = (AsyncTaskResult<WsChangePasswordResponseEntity>) result;

                    /* We treat the response as a success or an error */
                    this.treatWsChangePasswordResponse(response);
            }
        }
    }

    @Override
    public void onTaskProgressUpdate(int codeResult) {
        /* We have nothing to do here */
    }

    /**
     * This path has no isFinishing check, unlike onTaskResult. The message and stopLoading run
     * even while the activity is closing.
     */
    @Override
    public void onException(Throwable tr) {

        /* We simply display an error message to the user */
        this.showErrorMessage(this.getString(R.string.Webservice_error));

        /* We stop the loading */
        this.stopLoading();
    }

    /**
     * This method is called to interpret the changePassword response
     * @param response The response to interpret
     */
    protected void treatWsChangePasswordResponse(AsyncTaskResult<WsChangePasswordResponseEntity> response) {

        /* If there was an exception */
        if(response.getError() != null) {

            /* We simply display an error message to the user */
            this.showErrorMessage(this.getString(R.string.Webservice_error));
        }

        /* If the request was a success */
        else {

            /* We retrieve the result as a WsChangePasswordResponseEntity object */
            WsChangePasswordResponseEntity wsChangePasswordResponseEntity = response.getResult();

            /* Depending on the type of message */
            if(wsChangePasswordResponseEntity.getType().equals("ERROR")) {

                /* We display the error message under the text fields */
                this.mError.setText(wsChangePasswordResponseEntity.getDescription());
            }

            /* If the type is not an error */
            else {

                /* If the response code is INFO_102, we keep its description as the login info message */
                if("INFO_102".equals(wsChangePasswordResponseEntity.getCode())) {
                    // The message is stored on the shared login entity so it outlives this
                    // activity, which closes right after.
                    Registry.getInstance(getApplicationContext()).getLoginEntity().setMessageInfo(wsChangePasswordResponseEntity.getDescription());
                }

                /* We close the activity as the password was changed successfully */
                this.succesClose();
            }
        }
        
        /* We stop the loading */
        this.stopLoading();
    }

}
