/*
 * Runs the change-password screen: three password fields whose text watchers keep grey/red/green
 * status icons, two error texts and an enabled/disabled button pair up to date, plus a server
 * round trip to submit the change. When the view is created it starts a task that fetches the
 * password rules into getRegexpsEntity, and the new-password checks run against those rules. Both
 * async tasks report back through onTaskResult, which picks a handler by the task id given to the
 * task. The watchers share the flags isNewPwd, isConfirmPwd and errorNewPwd, so each field's
 * result depends on the last check of the others.
 */
package com.lorvavo.lyreco.passwordPolicy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.login.entity.WsChangePasswordResponseEntity;
import com.lorvavo.lyreco.login.task.ChangePasswordTask;
import com.lorvavo.lyreco.passwordPolicy.entity.GetRegexpsEntity;
import com.lorvavo.lyreco.passwordPolicy.entity.WsGetRegexpsResponseEntity;
import com.lorvavo.lyreco.passwordPolicy.task.GetRegexpsAsyncTask;

/**
 * Implements BindedController so the async tasks it creates can call back into onTaskResult with
 * the id they were built with.
 */
@SuppressWarnings("ConstantConditions")
public class PasswordPolicyFragment extends Fragment implements BindedController {

    /**
     * Server error code answered by clearing the current-password field and marking it red.
     */
    protected static final String ERR_112 = "ERR_112";
    /**
     * Server error code answered by marking the new and confirm fields red and showing the
     * mismatch error.
     */
    protected static final String ERR_113 = "ERR_113";
    /**
     * Passed as attachToRoot to inflate, and also turned into the intent extra key, where
     * String.valueOf(false) gives "false".
     */
    protected static final boolean FROM_LOGIN_BOOLEAN = false;
    /**
     * Task id for ChangePasswordTask; onTaskResult routes results with this id to
     * treatWsChangePasswordResponse.
     */
    protected static final int PWP_CHANGE_PASSWORD = 100;
    /**
     * Task id for GetRegexpsAsyncTask; onTaskResult routes results with this id to
     * treatWsGetRegexps.
     */
    protected static final int GET_REGEXPS = 200;
    /**
     * Read from the intent extras in onCreateView; picks the title and the analytics category.
     */
    protected boolean fromLogin = false;
    /**
     * Holds the result of the latest rule check on the new password.
     */
    protected boolean checkRegexps = false;
    /**
     * Starts true and becomes false only in checkNewPasswordSuccess; while it is true the confirm
     * field can never turn green.
     */
    protected boolean errorNewPwd = true;
    /**
     * Set false when both new fields match and true when the confirm field is emptied.
     */
    protected boolean errorConfirmPwd = true;

    private String currentPassword;

    protected LinearLayout currentPasswordLL;
    protected LinearLayout newPasswordLL;
    protected LinearLayout confirmNewPasswordLL;
    /**
     * The live button; it is swapped with changeMyPasswordButtonDisable, and only this one gets a
     * click listener.
     */
    protected TextView changeMyPasswordButton;
    protected TextView changeMyPasswordButtonDisable;
    protected TextView identicalError;
    protected TextView passwordPolicyError;

    protected EditText currentPasswordEditText;
    protected EditText newPasswordEditText;
    protected EditText confirmNewPasswordEditText;

    /**
     * Each field has three icons: grey for empty or untouched, red for invalid, green for valid.
     * The handlers below show and hide them.
     */
    protected ImageView currentPasswordGrey;
    protected ImageView currentPasswordRed;
    protected ImageView currentPasswordGreen;

    protected ImageView newPasswordGrey;
    protected ImageView newPasswordRed;
    protected ImageView newPasswordGreen;

    protected ImageView confirmNewPasswordGrey;
    protected ImageView confirmNewPasswordRed;
    protected ImageView confirmNewPasswordGreen;

    /**
     * Set by the watchers just before calling checkNewPassword(Editable), so that method knows
     * whether the new field or the confirm field changed.
     */
    protected boolean isNewPwd = false;
    protected boolean isConfirmPwd = false;

    protected TextView pwpDescription;
    protected TextView pwpDescriptionFirstCo;
    /**
     * Rules returned by the server; assigned only when a GET_REGEXPS result comes back without
     * error or ERROR type.
     */
    protected GetRegexpsEntity getRegexpsEntity;

    /**
     * Holds the last dialog shown by treatWsChangePasswordResponse so the confirmation listeners
     * can dismiss it.
     */
    protected ErrorDialog errorDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_change_my_password, container, FROM_LOGIN_BOOLEAN);

        // getBoolean returns false when the "false" key is missing, so the profile flow is the
        // default.
        if (getActivity().getIntent().getExtras() != null) {
            Bundle params = getActivity().getIntent().getExtras();
            if (params != null) {
                fromLogin = getActivity().getIntent().getExtras().getBoolean(String.valueOf(FROM_LOGIN_BOOLEAN));
            }
        }

        pwpDescription = (TextView) view.findViewById(R.id.pwp_title_change_password);
        pwpDescriptionFirstCo = (TextView) view.findViewById(R.id.pwp_title_first_connection);
        // Only one of the two titles is shown: the first-connection text when launched from login,
        // the change-password text otherwise.
        if (fromLogin == true) {
            pwpDescriptionFirstCo.setVisibility(View.VISIBLE);
            pwpDescription.setVisibility(View.GONE);
        } else {
            pwpDescriptionFirstCo.setVisibility(View.GONE);
            pwpDescription.setVisibility(View.VISIBLE);
        }

        currentPasswordLL = (LinearLayout) view.findViewById(R.id.pwp_current_password);
        newPasswordLL = (LinearLayout) view.findViewById(R.id.pwp_new_password);
        confirmNewPasswordLL = (LinearLayout) view.findViewById(R.id.pwp_confirm_new_password);
        currentPasswordEditText = (EditText) view.findViewById(R.id.pwp_current_password_edittext);
        // Each field gets its own watcher; every edit re-runs the checks that decide the icons and
        // the button.
        currentPasswordEditText.addTextChangedListener(checkCurrentPassword);
        newPasswordEditText = (EditText) view.findViewById(R.id.pwp_new_password_edittext);
        newPasswordEditText.addTextChangedListener(checkNewPassword);
        confirmNewPasswordEditText = (EditText) view.findViewById(R.id.pwp_confirm_new_password_edittext);
        confirmNewPasswordEditText.addTextChangedListener(confirmPasswordListener);
        currentPasswordGrey = (ImageView) view.findViewById(R.id.pwp_current_password_grey);
        currentPasswordRed = (ImageView) view.findViewById(R.id.pwp_current_password_red);
        currentPasswordGreen = (ImageView) view.findViewById(R.id.pwp_current_password_green);
        newPasswordGrey = (ImageView) view.findViewById(R.id.pwp_new_password_grey);
        newPasswordRed = (ImageView) view.findViewById(R.id.pwp_new_password_red);
        newPasswordGreen = (ImageView) view.findViewById(R.id.pwp_new_password_green);
        confirmNewPasswordGrey = (ImageView) view.findViewById(R.id.pwp_confirm_new_password_grey);
        confirmNewPasswordRed = (ImageView) view.findViewById(R.id.pwp_confirm_new_password_red);
        confirmNewPasswordGreen = (ImageView) view.findViewById(R.id.pwp_confirm_new_password_green);
        changeMyPasswordButton = (TextView) view.findViewById(R.id.change_my_password_button);
        // The screen opens with the disabled button showing; a check must succeed before the live
        // button appears.
        changeMyPasswordButton.setVisibility(View.GONE);
        changeMyPasswordButton.setOnClickListener(changeMyPasswordListener);
        changeMyPasswordButtonDisable = (TextView) view.findViewById(R.id.change_my_password_button_disable);
        changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
        identicalError = (TextView) view.findViewById(R.id.pwp_identical_error);
        passwordPolicyError = (TextView) view.findViewById(R.id.password_policy_error);
        // Starts the rules fetch on every view creation; getRegexpsEntity stays unset until its
        // result reaches onTaskResult.
        getRegexps();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends one analytics event per resume, under the login category or the profile category
        // depending on fromLogin.
        if (fromLogin) {
            new GoogleAnalyticsService(getActivity().getApplicationContext()).getGoogleAnalyticsEvent(getString(R.string.GAI_Login), getString(R.string.GAI_ChangeNewPwp), getString(R.string.GAI_Login) + " " + getString(R.string.GAI_ChangeNewPwp) + " " + getString(R.string.GAI_Android));
        } else {
            new GoogleAnalyticsService(getActivity().getApplicationContext()).getGoogleAnalyticsEvent(getString(R.string.GAI_MyProfile), getString(R.string.GAI_ChangeNewPwp), getString(R.string.GAI_MyProfile) + " " + getString(R.string.GAI_ChangeNewPwp) + " " + getString(R.string.GAI_Android));
        }
    }

    public void getRegexps() {
        GetRegexpsAsyncTask getRegexpsAsyncTask = new GetRegexpsAsyncTask(PasswordPolicyFragment.this, GET_REGEXPS, getActivity().getApplicationContext());
        getRegexpsAsyncTask.execute();
    }

    /**
     * Confirm-field watcher. Emptying it resets the confirm icons to grey, hides both error texts
     * and disables the button; any other text is compared with the new password through
     * checkNewPassword(Editable).
     */
    TextWatcher confirmPasswordListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().equals("")) {
                confirmNewPasswordGreen.setVisibility(View.GONE);
                confirmNewPasswordGrey.setVisibility(View.VISIBLE);
                confirmNewPasswordRed.setVisibility(View.GONE);
                identicalError.setVisibility(View.GONE);
                passwordPolicyError.setVisibility(View.GONE);
                changeMyPasswordButton.setVisibility(View.GONE);
                changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
                errorConfirmPwd = true;

            } else {
                // Marks this as a confirm-field change, so the shared check only compares the two
                // fields and skips the rules.
                isNewPwd = false;
                isConfirmPwd = true;
                checkNewPassword(s);
            }
        }
    };

    /**
     * Current-password watcher. Any edit resets its icons to grey, which clears a red mark left by
     * ERR_112, and then works out the button again from the new and confirm fields.
     */
    TextWatcher checkCurrentPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            currentPasswordRed.setVisibility(View.GONE);
            currentPasswordGreen.setVisibility(View.GONE);
            currentPasswordGrey.setVisibility(View.VISIBLE);
            // The live button can return only if the new password passed the rules and the confirm
            // field is non-empty and equal to it; checkConfirmPasswordSuccess also requires this
            // field to be non-empty.
            if (!errorNewPwd && !"".equals(confirmNewPasswordEditText.getText().toString()) && newPasswordEditText.getText().toString().equals(confirmNewPasswordEditText.getText().toString())) {
                checkConfirmPasswordSuccess();
            } else {
                changeMyPasswordButton.setVisibility(View.GONE);
                changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * New-password watcher. Empty text resets the new-field icons and the policy error and
     * disables the button; otherwise the text runs through the rules.
     */
    TextWatcher checkNewPassword = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ("".equals(s.toString())) {
                newPasswordGreen.setVisibility(View.GONE);
                newPasswordGrey.setVisibility(View.VISIBLE);
                newPasswordRed.setVisibility(View.GONE);
                passwordPolicyError.setVisibility(View.GONE);
                changeMyPasswordButton.setVisibility(View.GONE);
                changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
            } else {
                isNewPwd = true;
                isConfirmPwd = false;
                checkNewPassword(s);
            }
        }
    };
    /**
     * Shared check. For a new-field edit it runs the rules and takes the error or success path.
     * For a confirm edit it succeeds only when the new password is valid and the texts match. For
     * example, new "Abc12345" (valid) and confirm "Abc1234" give checkConfirmPasswordErrors.
     */
    private void checkNewPassword(Editable s){
        if (isNewPwd) {
            checkRegexps = checkRegexps(s);
            if (!checkRegexps) {
                checkNewPwdErrors();
            } else {
                checkNewPasswordSuccess();
            }
        } else if (isConfirmPwd && !errorNewPwd && newPasswordEditText.getText().toString().equals(confirmNewPasswordEditText.getText().toString())) {
            checkConfirmPasswordSuccess();
        } else {
            checkConfirmPasswordErrors();
        }
    }

    private void checkConfirmPasswordErrors() {
        changeMyPasswordButton.setVisibility(View.GONE);
        changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
        confirmNewPasswordGreen.setVisibility(View.GONE);
        confirmNewPasswordGrey.setVisibility(View.GONE);
        confirmNewPasswordRed.setVisibility(View.VISIBLE);
        identicalError.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the new password valid, then compares it with the confirm field. An empty confirm
     * field differs from any non-empty new password, so it turns red with the mismatch error until
     * it is filled in.
     */
    private void checkNewPasswordSuccess() {
        errorNewPwd = false;
        newPasswordGreen.setVisibility(View.VISIBLE);
        newPasswordGrey.setVisibility(View.GONE);
        newPasswordRed.setVisibility(View.GONE);

        if (newPasswordEditText.getText().toString().equals(confirmNewPasswordEditText.getText().toString())) {
            checkConfirmPasswordSuccess();
        } else {
            checkConfirmPasswordErrors();
        }
    }

    /**
     * Both new fields are green here; the live button shows only when the current password is also
     * non-empty, otherwise the disabled one stays.
     */
    private void checkConfirmPasswordSuccess() {
        errorConfirmPwd = false;
        newPasswordGreen.setVisibility(View.VISIBLE);
        newPasswordGrey.setVisibility(View.GONE);
        newPasswordRed.setVisibility(View.GONE);
        confirmNewPasswordGreen.setVisibility(View.VISIBLE);
        confirmNewPasswordGrey.setVisibility(View.GONE);
        confirmNewPasswordRed.setVisibility(View.GONE);
        identicalError.setVisibility(View.GONE);
        if ("".equals(currentPasswordEditText.getText().toString())) {
            changeMyPasswordButton.setVisibility(View.GONE);
            changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
        } else {
            changeMyPasswordButton.setVisibility(View.VISIBLE);
            changeMyPasswordButtonDisable.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in a fixed order: minimum length, maximum length, the not-equal rule, then the
     * regexps. Only the first failure's message is shown. Each Pair holds a pass flag first and
     * the message second. Returns true only when all four pass, and the policy error is then
     * hidden.
     */
    private boolean checkRegexps(Editable s) {
        if (!GetRegexpsEntity.checkMinLengthTrue(s, getRegexpsEntity)) {
            // Length failures take their message from the "label" entry of the rule's map.
            checkRegexpsErrors(String.valueOf(getRegexpsEntity.getMinlength().get("label")));
        } else if (!GetRegexpsEntity.checkMaxLengthTrue(s, getRegexpsEntity)) {
            checkRegexpsErrors(String.valueOf(getRegexpsEntity.getMaxlength().get("label")));
        } else {
            Pair<Boolean, String> resultNotEqual = GetRegexpsEntity.checkNotEqualTrue(s, getRegexpsEntity);
            // On a pass the error text is shown empty and then replaced by the next check's result
            // or hidden at the end.
            passwordPolicyError.setVisibility(View.VISIBLE);
            passwordPolicyError.setText(resultNotEqual.first ? "" : resultNotEqual.second);
            if (!resultNotEqual.first) {
            } else {
                Pair<Boolean, String> result = GetRegexpsEntity.checkRegexps(s, getRegexpsEntity);
                passwordPolicyError.setVisibility(View.VISIBLE);
                passwordPolicyError.setText(result.first ? "" : result.second);
                if (!result.first) {
                } else {
                    passwordPolicyError.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Error path after a failed rule check: it sets errorNewPwd, disables the button and marks the
     * new field red, then sets the confirm field from its own content.
     */
    private void checkNewPwdErrors() {
        errorNewPwd = true;
        changeMyPasswordButton.setVisibility(View.GONE);
        changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
        newPasswordGreen.setVisibility(View.GONE);
        newPasswordRed.setVisibility(View.VISIBLE);
        newPasswordGrey.setVisibility(View.GONE);
        if (checkRegexps && newPasswordEditText.getText().toString().equals(confirmNewPasswordEditText.getText().toString())) {
            confirmNewPasswordGreen.setVisibility(View.VISIBLE);
            confirmNewPasswordGrey.setVisibility(View.GONE);
            confirmNewPasswordRed.setVisibility(View.GONE);
            identicalError.setVisibility(View.GONE);
            changeMyPasswordButton.setVisibility(View.VISIBLE);
            changeMyPasswordButtonDisable.setVisibility(View.GONE);
        } else {
            // With the new password invalid, an empty confirm field goes back to neutral grey,
            // while any typed confirmation is shown red with the mismatch error.
            if ("".equals(confirmNewPasswordEditText.getText().toString())) {
                confirmNewPasswordGreen.setVisibility(View.GONE);
                confirmNewPasswordGrey.setVisibility(View.VISIBLE);
                confirmNewPasswordRed.setVisibility(View.GONE);
                identicalError.setVisibility(View.GONE);
                changeMyPasswordButtonDisable.setVisibility(View.VISIBLE);
            } else {
                confirmNewPasswordGreen.setVisibility(View.GONE);
                confirmNewPasswordGrey.setVisibility(View.GONE);
                confirmNewPasswordRed.setVisibility(View.VISIBLE);
                identicalError.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Marks the new field red and shows the given rule label; it leaves the button alone because
     * checkRegexps then returns false and checkNewPwdErrors disables it.
     */
    public void checkRegexpsErrors(String label) {
        newPasswordGrey.setVisibility(View.GONE);
        newPasswordRed.setVisibility(View.VISIBLE);
        newPasswordGreen.setVisibility(View.GONE);
        passwordPolicyError.setText(label);
        passwordPolicyError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the host's loading indicator and sends all three field values to ChangePasswordTask;
     * treatWsChangePasswordResponse stops the indicator when the result arrives.
     */
    public void changeMyPassword() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        ChangePasswordTask passwordTask = new ChangePasswordTask(this, PWP_CHANGE_PASSWORD, getActivity().getApplicationContext());
        String currentPassword = currentPasswordEditText.getText().toString();
        String newPassword = newPasswordEditText.getText().toString();
        String confirmNewPassword = confirmNewPasswordEditText.getText().toString();
        passwordTask.execute(currentPassword, newPassword, confirmNewPassword);
    }

    @Override
    public void onTaskProgressUpdate(int taskId) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskResult(int taskId, Object result) {
        // Results that arrive after the host activity has gone or is finishing are dropped, so no
        // views or dialogs are touched on a closing screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The id passed to each task decides the result type, which makes these unchecked
            // casts match.
            switch (taskId) {
                case PWP_CHANGE_PASSWORD:
                    treatWsChangePasswordResponse((AsyncTaskResult<WsChangePasswordResponseEntity>) result);
                    break;
                case GET_REGEXPS:
                    treatWsGetRegexps((AsyncTaskResult<WsGetRegexpsResponseEntity>) result);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onException(Throwable exception) {
    }

    /**
     * A transport error shows a generic message. An ERROR response marks the fields named by its
     * code and shows the server's description. Any other response shows the success dialog, whose
     * button closes the screen. The loading indicator is stopped on every path.
     */
    protected void treatWsChangePasswordResponse(AsyncTaskResult<WsChangePasswordResponseEntity> result) {
        if (result.getError() != null) {
            showErrorMessage(getString(R.string.Webservice_error));
        } else {
            WsChangePasswordResponseEntity wsResult = result.getResult();
            if (wsResult.getType().equals("ERROR")) {
                if (wsResult.getCode().equals(ERR_112)) {
                    // Clearing the text fires checkCurrentPassword right away, which sets the grey
                    // icon; the lines after it must come second so the red mark stays.
                    currentPasswordEditText.setText("");
                    currentPasswordRed.setVisibility(View.VISIBLE);
                    currentPasswordGrey.setVisibility(View.GONE);
                    currentPasswordGreen.setVisibility(View.GONE);
                } else if (wsResult.getCode().equals(ERR_113)) {
                    // Only the icons and the mismatch error change here; the button keeps its
                    // current state.
                    newPasswordRed.setVisibility(View.VISIBLE);
                    newPasswordGreen.setVisibility(View.GONE);
                    confirmNewPasswordGreen.setVisibility(View.GONE);
                    confirmNewPasswordRed.setVisibility(View.VISIBLE);
                    identicalError.setVisibility(View.VISIBLE);
                }
                errorDialog = new ErrorDialog(getActivity());
                errorDialog.setMessage(wsResult.getDescription());
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();
            } else {
                // For this info code the server description is kept in the shared login entity, so
                // other screens can show it.
                if ("INFO_102".equals(wsResult.getCode())) {
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setMessageInfo(wsResult.getDescription());
                }
                currentPasswordGreen.setVisibility(View.VISIBLE);
                currentPasswordGrey.setVisibility(View.GONE);
                currentPasswordRed.setVisibility(View.GONE);
                // Success dialog; confirming it runs confirmationSuccessListener, which finishes
                // the activity with RESULT_OK.
                errorDialog = new ErrorDialog(getActivity());
                errorDialog.setMessage(getActivity().getString(R.string.MSG_PWD_9));
                errorDialog.setConfirmClickListener(confirmationSuccessListener);
                errorDialog.show();
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Stores the rules when the response is not an error. Error types first go through the host's
     * common error handling, and the description is shown only if that handling does not deal with
     * it. The loading indicator is stopped on every path.
     */
    protected void treatWsGetRegexps(AsyncTaskResult<WsGetRegexpsResponseEntity> result) {
        if (result.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsGetRegexpsResponseEntity wsResult = result.getResult();
            if ("ERROR".equals(wsResult.getType())) {
                // The host activity must be an AbstractNavigationActivity for this cast, and an
                // AbstractActionBarActivity for the calls around it.
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsResult)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsResult.getDescription());
                }
            } else {
                getRegexpsEntity = wsResult.getResult();
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Only the live button has this listener, so a submit happens only after the checks have shown
     * it.
     */
    View.OnClickListener changeMyPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeMyPassword();
        }
    };

    /**
     * Closes an error dialog and leaves the user on the form to correct it.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };

    /**
     * Closes the success dialog and then ends the screen.
     */
    protected View.OnClickListener confirmationSuccessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
            succesClose();
        }
    };

    /**
     * Devices whose smallest width is under 600dp get the dialog's standard message. Wider ones,
     * such as a 720dp tablet, get a custom layout with its own OK button that cancels the dialog.
     * The dialog is shown only while the activity is not finishing.
     */
    public void showErrorMessage(String message) {
        final ErrorDialog dialog = new ErrorDialog(getActivity());
        if (getResources().getConfiguration().smallestScreenWidthDp < 600) {
            dialog.setMessage(message);
        }
        else {
            dialog.setContentView(R.layout.custom_dialog_button);
            TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialogMessage);
            dialogMessage.setText(message);
            LinearLayout dialogBtnOk = (LinearLayout) dialog.findViewById(R.id.btnDialogOk);
            dialogBtnOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.cancel();
                }
            });
        }
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * RESULT_OK tells the launching activity that the password was changed before this one closes.
     */
    protected void succesClose() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
