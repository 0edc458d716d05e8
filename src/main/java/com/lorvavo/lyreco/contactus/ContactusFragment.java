/*
 * Shows a contact form whose choice lists and prefilled fields come from a web service, then sends
 * the filled form back. onCreateView binds the views and calls getContactUsInit, which starts an
 * anonymous or signed-in init task depending on isAnonymous. Results come back through
 * onTaskResult and are routed by request code to the init or send handler. The init handler keeps
 * its response in wsContactUsInitResponseEntity, which emptyVerification later indexes to turn the
 * chosen subject position into a code before submitContactUs starts the matching send task. A
 * loading indicator is started before each task and stopped by the handlers or onException.
 */
package com.lorvavo.lyreco.contactus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.contactus.entity.ContactUsSendRequestEntity;
import com.lorvavo.lyreco.contactus.entity.MSubject;
import com.lorvavo.lyreco.contactus.entity.WsContactUsInitResponseEntity;
import com.lorvavo.lyreco.contactus.entity.WsContactUsSendResponseEntity;
import com.lorvavo.lyreco.contactus.task.ContactUsInitAnonymousAsyncTask;
import com.lorvavo.lyreco.contactus.task.ContactUsInitAsyncTask;
import com.lorvavo.lyreco.contactus.task.ContactUsSendAnonymousAsyncTask;
import com.lorvavo.lyreco.contactus.task.ContactUsSendAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A fragment to display the contact us form.
 */
public class ContactusFragment extends Fragment implements BindedController {

  /** Request code for the Contact Us initialization webservice */
  protected static final int CONTACT_US_INIT_REQUEST_CODE = 100;

  /** Request code for the Contact Us send message webservice */
  protected static final int CONTACT_US_SEND_REQUEST_CODE = 200;

  /** Linearlayout to display */
  protected LinearLayout mContactUsLayout;

  /** Linearlayout to display */
  protected LinearLayout mContactUsContent;

  /** Civility spinner */
  protected Spinner mTitleSpinner;

  /** Civility txt */
  protected TextView mCiviliteTxt;

  /** Civility container */
  protected RelativeLayout mTitleContener;

  /** Company field container */
  protected LinearLayout mCompanyField;

  /** Request subject spinner */
  protected Spinner mSubjectSpinner;

  /** Request subject text */
  protected TextView mSubjectTxt;

  /** Contact Me spinner */
  protected Spinner mContactMeSpinner;

  /** Contact Me text */
  protected TextView mContactMeTxt;

  /** Send Button */
  protected TextView mBtnSendContactus;

  /** First name to send */
  protected EditText mFirstName;

  /** Last name to send */
  protected EditText mLastName;

  /** Email to send */
  protected EditText mEmail;

  /** Company to send */
  protected EditText mCompany;

  /** Phone number to send */
  protected EditText mPhone;

  /** Message to send */
  protected EditText mMessage;

  /** Back button */
  protected LinearLayout mBack;

  /** Is the user anonymous? */
  protected boolean isAnonymous;

  /** The error Dialog display */
  protected ErrorDialog errorDialog;

  /** Service initialized */
  protected WsContactUsInitResponseEntity wsContactUsInitResponseEntity;

  // Spinner listeners
  AdapterView.OnItemSelectedListener contactMeSelected = new AdapterView.OnItemSelectedListener() {

    // Position 0 restores the prompt hint over the spinner, and any later position clears it so
    // the hint does not overlap the chosen text.
    public void onItemSelected(AdapterView<?> parent, View view,
        int pos, long id) {
      if (mContactMeSpinner.getSelectedItemPosition() > 0)
        mContactMeTxt.setHint("");

      else
        mContactMeTxt.setHint(getResources().getString(
            R.string.contactus_wish_to_be_contacted));
    }

    // With no selection at all, the prompt hint is shown again.
    public void onNothingSelected(AdapterView parent) {

      mContactMeTxt.setHint(getResources().getString(
          R.string.contactus_wish_to_be_contacted));

    }
  };

  AdapterView.OnItemSelectedListener subjectSelected = new AdapterView.OnItemSelectedListener() {

    public void onItemSelected(AdapterView<?> parent, View view,
        int pos, long id) {
      // Position 0 is the blank entry inserted in treatWsContactUsInitResponse, so the prompt
      // stays visible until a real subject is picked.
      if (mSubjectSpinner.getSelectedItemPosition() > 0)
        mSubjectTxt.setHint("");

      else
        mSubjectTxt.setHint(getResources().getString(
            R.string.contactus_request));
    }

    public void onNothingSelected(AdapterView parent) {

      mSubjectTxt
          .setHint(getResources().getString(R.string.contactus_request));

    }
  };

  AdapterView.OnItemSelectedListener titleSelected = new AdapterView.OnItemSelectedListener() {

    public void onItemSelected(AdapterView<?> parent, View view,
        int pos, long id) {
      // Same hint rule as the other spinners: position 0 shows the civility prompt, anything above
      // clears it.
      if (mTitleSpinner.getSelectedItemPosition() > 0)
        mCiviliteTxt.setHint("");

      else
        mCiviliteTxt.setHint(getResources().getString(
            R.string.contactus_civilite));
    }

    public void onNothingSelected(AdapterView parent) {

      mCiviliteTxt
          .setHint(getResources().getString(R.string.contactus_civilite));

    }
  };

  /** Back click */
  View.OnClickListener mBackClickListener = new View.OnClickListener() {

    // Back closes the whole host activity, not just this fragment.
    public void onClick(View v) {
      getActivity().finish();
    }
  };

  /** Send button click */
  View.OnClickListener mBtnSendClickListener = new View.OnClickListener() {

    // Sending always goes through the mandatory-field check first; submitContactUs is only reached
    // from there.
    public void onClick(View v) {
      emptyVerification();
    }
  };

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = inflater.inflate(R.layout.fragment_contactus, container,
        false);

    mContactUsLayout = (LinearLayout) view
        .findViewById(R.id.contactUsLayout);
    mContactUsContent = (LinearLayout) view
        .findViewById(R.id.contactus_content);

    // title spinner
    mTitleSpinner = (Spinner) view
        .findViewById(R.id.contactus_civilite_spinner);
    mTitleSpinner.setOnItemSelectedListener(titleSelected);
    mCiviliteTxt = (TextView) view.findViewById(R.id.contactus_civilite_txt);

    mTitleContener = (RelativeLayout) view
        .findViewById(R.id.contactus_titleContener);
    mCompanyField = (LinearLayout) view
        .findViewById(R.id.contactus_companyField);

    // contact me spinner
    mContactMeSpinner = (Spinner) view
        .findViewById(R.id.contactus_type_contact_spinner);
    mContactMeSpinner.setOnItemSelectedListener(contactMeSelected);
    mContactMeTxt = (TextView) view
        .findViewById(R.id.contactus_type_contact_txt);

    // request spinner
    mSubjectSpinner = (Spinner) view
        .findViewById(R.id.contactus_type_request_spinner);
    mSubjectSpinner.setOnItemSelectedListener(subjectSelected);
    mSubjectTxt = (TextView) view
        .findViewById(R.id.contactus_type_request_txt);

    // button
    mBtnSendContactus = (TextView) view
        .findViewById(R.id.btn_send_contactus);
    mBtnSendContactus.setOnClickListener(mBtnSendClickListener);

    mFirstName = (EditText) view.findViewById(R.id.contactus_first_name);
    mLastName = (EditText) view.findViewById(R.id.contactus_last_name);
    mEmail = (EditText) view.findViewById(R.id.contactus_email);
    mPhone = (EditText) view.findViewById(R.id.contactus_phone);
    mMessage = (EditText) view.findViewById(R.id.contactus_message);
    mCompany = (EditText) view.findViewById(R.id.contactus_company);

    mBack = (LinearLayout) view.findViewById(R.id.backContactUs);
    mBack.setOnClickListener(mBackClickListener);

    // isAnonymous must already be set through setAnonymous at this point; anonymous mode adds 50
    // raw pixels (setPadding is not density-scaled) of top padding.
    if (isAnonymous) {
      mContactUsLayout.setPadding(0, 50, 0, 0);
    }

    // The init request starts each time the view is created, so a recreated view fetches the form
    // data again.
    getContactUsInit();

    return view;
  }

  /**
   * Set if the user is anonymous
   * @param anonymous if anonymous
   */
  public void setAnonymous(boolean anonymous) {
    // Call before the view is created: onCreateView, getContactUsInit and submitContactUs all read
    // this flag.
    this.isAnonymous = anonymous;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
  }

  /***********************************************
   ********************* WS CALL *****************
   ***********************************************/

  /** Get the ws data to fill view */
  protected void getContactUsInit() {
    ((AbstractActionBarActivity) getActivity()).startLoading();
    // Both init variants use CONTACT_US_INIT_REQUEST_CODE, so onTaskResult sends either result to
    // treatWsContactUsInitResponse. They receive the application context rather than the activity.
    // The loading started just above is stopped by that handler or by onException. The cast
    // assumes the host is an AbstractActionBarActivity.
    if (isAnonymous) {
      ContactUsInitAnonymousAsyncTask contactUsInitAnonymousAsyncTask = new ContactUsInitAnonymousAsyncTask(
          this,
          ContactusFragment.CONTACT_US_INIT_REQUEST_CODE,
          getActivity().getApplicationContext());
      contactUsInitAnonymousAsyncTask.execute();
    } else {
      ContactUsInitAsyncTask contactUsInitAsyncTask = new ContactUsInitAsyncTask(
          this,
          ContactusFragment.CONTACT_US_INIT_REQUEST_CODE,
          getActivity().getApplicationContext());
      contactUsInitAsyncTask.execute();
    }
  }

  /**
   * Send message
   * @param contactUsSendRequestEntity message data
   */
  protected void submitContactUs(
      ContactUsSendRequestEntity contactUsSendRequestEntity) {
    ((AbstractActionBarActivity) getActivity()).startLoading();
    // The filled request entity is passed as the task's execute argument. Both variants share
    // CONTACT_US_SEND_REQUEST_CODE, so their results reach treatWsContactUsSendResponse.
    if (isAnonymous) {
      ContactUsSendAnonymousAsyncTask contactUsSendAnonymousAsyncTask = new ContactUsSendAnonymousAsyncTask(
          this,
          ContactusFragment.CONTACT_US_SEND_REQUEST_CODE,
          getActivity().getApplicationContext());
      contactUsSendAnonymousAsyncTask.execute(contactUsSendRequestEntity);

    } else {
      ContactUsSendAsyncTask contactUsSendAsyncTask = new ContactUsSendAsyncTask(
          this,
          ContactusFragment.CONTACT_US_SEND_REQUEST_CODE,
          getActivity().getApplicationContext());
      contactUsSendAsyncTask.execute(contactUsSendRequestEntity);
    }
  }

  /**
   * Process the send message response
   * 
   * @param asyncTaskResult
   *          the asyncTaskResult
   */
  protected void treatWsContactUsSendResponse(
      AsyncTaskResult<WsContactUsSendResponseEntity> asyncTaskResult) {
    // A non-null error means the task itself failed. A returned response can still carry a
    // service-level error, which checkCommonWsError checks next.
    if (asyncTaskResult.getError() != null) {
      ((AbstractActionBarActivity) getActivity()).stopLoading();
      ((AbstractActionBarActivity) getActivity())
          .showErrorMessage(getActivity().getString(
              R.string.Webservice_error));
    } else {
      WsContactUsSendResponseEntity wsContactUsSendResponseEntity = asyncTaskResult
          .getResult();

      // test if an error occurs from response
      if (!((AbstractNavigationActivity) getActivity())
          .checkCommonWsError(wsContactUsSendResponseEntity)) {
        // Once checkCommonWsError reports no common error, code INFO_00 counts as success and
        // shows the confirmation text. Any other code shows the service's own description. Both
        // cases use showErrorMessage as the message display.
        if ("INFO_00".equals(wsContactUsSendResponseEntity.getCode())) {

          ((AbstractActionBarActivity) getActivity())
              .showErrorMessage(getActivity().getString(
                  R.string.contactus_confirmation_message));

        } else {
          ((AbstractActionBarActivity) getActivity())
              .showErrorMessage(wsContactUsSendResponseEntity
                  .getDescription());

        }
      }
      ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

  }

  /**
   * Process Contact Us Init Response
   * 
   * @param asyncTaskResult
   *          the asyncTaskResult
   */
  protected void treatWsContactUsInitResponse(
      AsyncTaskResult<WsContactUsInitResponseEntity> asyncTaskResult) {

    // On a task failure the spinners stay unfilled and the form content is not made visible.
    if (asyncTaskResult.getError() != null) {
      ((AbstractActionBarActivity) getActivity()).stopLoading();
      ((AbstractActionBarActivity) getActivity())
          .showErrorMessage(getActivity().getString(
              R.string.Webservice_error));
    } else {

      // Kept for emptyVerification, which maps the subject spinner position back into this
      // response's subject array.
      wsContactUsInitResponseEntity = asyncTaskResult.getResult();

      wsContactUsInitResponseEntity.getResult().getTitle();

      // Each list is bound only when the response contains it; a null list leaves that spinner's
      // adapter unchanged.
      if (wsContactUsInitResponseEntity.getResult().getTitle() != null) {
        ArrayAdapter<String> mTitleAdp = new ArrayAdapter<String>(
            getActivity(),
            android.R.layout.simple_list_item_1,
            wsContactUsInitResponseEntity.getResult().getTitle());
        mTitleSpinner.setAdapter(mTitleAdp);
      }

      if (wsContactUsInitResponseEntity.getResult().getContactMe() != null) {
        ArrayAdapter<String> mContactMeAdp = new ArrayAdapter<String>(
            getActivity(),
            android.R.layout.simple_list_item_1,
            wsContactUsInitResponseEntity.getResult().getContactMe());
        mContactMeSpinner.setAdapter(mContactMeAdp);
      }

      if (wsContactUsInitResponseEntity.getResult().getSubject() != null) {
        List<String> mSubjectStr = new ArrayList<String>();
        // The blank first entry shifts every subject by one, so spinner position p stands for
        // getSubject()[p - 1]; for example, position 2 is subject index 1.
        mSubjectStr.add("");

        for (MSubject subjectMessage : wsContactUsInitResponseEntity
            .getResult().getSubject()) {
          mSubjectStr.add(subjectMessage.getMessage());

        }

        ArrayAdapter<String> mSubjectAdp = new ArrayAdapter<String>(
            getActivity(), android.R.layout.simple_list_item_1,
            mSubjectStr);
        mSubjectSpinner.setAdapter(mSubjectAdp);
      }

      // Email, company and phone are prefilled from the response, and the user can still edit
      // them.
      mEmail.setText(wsContactUsInitResponseEntity.getResult().getEmail());
      mCompany.setText(wsContactUsInitResponseEntity.getResult()
          .getCompany());
      mPhone.setText(wsContactUsInitResponseEntity.getResult()
          .getPhoneNumber());

      // When gender is hidden, the title container is removed and the company field gets a 10 dp
      // right margin converted to pixels. For example, at density 2.0 the value is 10 * 2.0 + 0.5
      // = 20.5, which the int cast truncates to 20. Adding 0.5 before truncating rounds to the
      // nearest pixel.
      if (wsContactUsInitResponseEntity.getResult().isHideGender()) {

        mTitleContener.setVisibility(View.GONE);

        final float scale = getContext().getResources()
            .getDisplayMetrics().density;
        int pixel = (int) (10 * scale + 0.5f);

        // The cast assumes the company field sits in a parent whose layout params support margins.
        ViewGroup.LayoutParams params = mCompanyField.getLayoutParams();
        ((ViewGroup.MarginLayoutParams) params).setMargins(
            0,
            0,
            pixel,
            0);
        mCompanyField.setLayoutParams(params);

      }
      ((AbstractActionBarActivity) getActivity()).stopLoading();
      // The form content is made visible only here, after a successful init response.
      mContactUsContent.setVisibility(View.VISIBLE);
    }
  }

  /*****************************************
   * ************ CALL BACK CALLS **********
   *****************************************/

  @Override
  public void onTaskResult(int requestCode, Object result) {
    // Results that arrive after the activity is gone or finishing are dropped, which also skips
    // stopLoading. The unchecked casts rely on each request code being used only by tasks that
    // return the matching AsyncTaskResult type.
    if (getActivity() != null && !getActivity().isFinishing()) {

      switch (requestCode) {

      case ContactusFragment.CONTACT_US_INIT_REQUEST_CODE:
        treatWsContactUsInitResponse((AsyncTaskResult<WsContactUsInitResponseEntity>) result);
        break;
      case ContactusFragment.CONTACT_US_SEND_REQUEST_CODE:
        treatWsContactUsSendResponse((AsyncTaskResult<WsContactUsSendResponseEntity>) result);
        break;
      // Unknown request codes are ignored.
      default:
        break;

      }
    }
  }

  @Override
  public void onTaskProgressUpdate(int progress) {

  }

  /**
   * Reports any task exception as the generic web-service error and clears the loading indicator.
   * It does not distinguish between init and send.
   */
  @Override
  public void onException(Throwable exception) {
    ((AbstractActionBarActivity) getActivity()).stopLoading();
    ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
        .getString(R.string.Webservice_error));
  }

  // CLICK LISTENERS

  /** Dismiss the error dialog listener */
  protected View.OnClickListener confirmationListener = new View.OnClickListener() {

    public void onClick(View v) {
      // Closes the dialog created by the most recent failed check in emptyVerification.
      errorDialog.dismiss();

    }
  };

  /**
   * control before send the message
   */
  public void emptyVerification() {

    // verify if mandatory is filled
    if (mMessage.getText().toString().isEmpty()
        || mFirstName.getText().toString().isEmpty()
        || mLastName.getText().toString().isEmpty()
        || mEmail.getText().toString().isEmpty()
        || mPhone.getText().toString().isEmpty()
        || mSubjectSpinner.getSelectedItemPosition() < 0) {

      // Reached when the message, first name, last name, email or phone is empty, or when the
      // subject spinner has no selection at all (position -1). Company is optional. The blank
      // subject at position 0 passes this check, so a form without a chosen subject can still be
      // sent.
      errorDialog = new ErrorDialog(getContext());
      errorDialog.setMessage(getString(R.string.pwp_mandatory_fields));
      errorDialog.setConfirmClickListener(confirmationListener);
      errorDialog.show();

    } else {

      // Text fields are copied exactly as typed, with no trimming, so whitespace-only input passes
      // the emptiness check and is sent.
      ContactUsSendRequestEntity contactUsSendRequestEntity = new ContactUsSendRequestEntity();

      // getSelectedItem() returns null when a spinner has no selection, so the title and
      // contact-me values are left null in that case.
      contactUsSendRequestEntity.setTitle(mTitleSpinner.getSelectedItem() != null
          ? mTitleSpinner.getSelectedItem().toString() : null);
      contactUsSendRequestEntity.setComments(mMessage.getText()
          .toString());
      contactUsSendRequestEntity.setCompany(mCompany.getText()
          .toString());
      contactUsSendRequestEntity.setEmail(mEmail.getText().toString());
      contactUsSendRequestEntity.setFirstName(mFirstName.getText()
          .toString());
      contactUsSendRequestEntity.setLastName(mLastName.getText()
          .toString());
      contactUsSendRequestEntity.setPhone(mPhone.getText().toString());
      // The request field takes the contact-me spinner's text, not a code.
      contactUsSendRequestEntity.setRequest(mContactMeSpinner
          .getSelectedItem() != null ? mContactMeSpinner
          .getSelectedItem().toString() : null);

      // The subject code is set only for a real choice; position 0 leaves it unset. The index
      // subtracts one for the blank entry, so position 3 reads getSubject()[2].getCode(). This
      // depends on wsContactUsInitResponseEntity having been stored by a successful init.
      if (mSubjectSpinner.getSelectedItemPosition() > 0) {
        contactUsSendRequestEntity
            .setSubject(wsContactUsInitResponseEntity
                .getResult()
                .getSubject()[mSubjectSpinner.getSelectedItemPosition() - 1]
                .getCode());

      }

      // Sending starts the loading indicator. The result is handled asynchronously through
      // onTaskResult.
      submitContactUs(contactUsSendRequestEntity);
    }

  }
}
