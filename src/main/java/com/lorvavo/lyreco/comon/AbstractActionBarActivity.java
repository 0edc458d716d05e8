/*
 * Shared base for action bar screens: it fixes orientation by screen size, owns one lazily created
 * loading dialog, shows error and contact dialogs, and closes with standard or custom result
 * codes. EXIT_RESULT_CODE works as a chain signal: when an activity finishes with it, its parent's
 * onActivityResult sets the same code and finishes too, so the stack of screens started for result
 * unwinds. stopLoading runs in onDestroy so the loading dialog is dismissed before the activity
 * goes.
 */
package com.lorvavo.lyreco.comon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.view.CallConfirmDialog;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.comon.view.LoadingDialog;

/**
 * 
 * base for activities with a top action bar without drawer
 * 
 */
public abstract class AbstractActionBarActivity extends ActionBarActivity {

	/**
	 * return code for close request
	 */
	public static final int EXIT_RESULT_CODE = 666;
	
	/**
	 * progress dialog
	 */
	protected LoadingDialog mProgressDialog = null;

	/**
	 * log for the class
	 */
	protected static final String TAG = AbstractActionBarActivity.class.getName();
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Uses the common 600dp smallest-width threshold for tablets. Phones are locked to
        // portrait, and tablets to landscape in whichever direction the user turns the device.
        boolean isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
	}

	/**
	 * start loading
	 */
	public void startLoading() {
		// The dialog is created once and reused. It is shown only when it is not already visible
		// and the activity is not finishing, because showing a dialog on a finishing activity can
		// fail.
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(AbstractActionBarActivity.this);
		}
		if (!mProgressDialog.isShowing() && !isFinishing())
			mProgressDialog.showLoading();
	}

	/**
	 * stop loading
	 */
	public void stopLoading() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * cancel close with backward navigation
	 */
	protected void cancelClose() {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * succesfull close
	 */
	protected void succesClose() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 
	 * show message for the activity
	 * 
	 * @param message
	 *            message to display
	 */
	public void showErrorMessage(String message) {
		final ErrorDialog dialog = new ErrorDialog(this);
		 // On tablets the ErrorDialog content is replaced by a custom layout, so its OK button has
		 // to be wired here to cancel the dialog.
		 boolean isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        if (!isTablet) {
            dialog.setMessage(message);       
        } else {
        	dialog.setContentView(R.layout.custom_dialog_button);
        	TextView dialogMessage = (TextView)dialog.findViewById(R.id.dialogMessage);          
        	dialogMessage.setText(message);
			LinearLayout dialogBtnOk = (LinearLayout)dialog.findViewById(R.id.btnDialogOk);
			dialogBtnOk.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {	
					dialog.cancel();
				}
			});
        }
		if (!isFinishing()) {
			dialog.show();			
		}
	}
	
	/**
	 * 
	 * show error with custom button action
	 * 
	 * @param message
	 *            message error
	 * @param clickListener
	 *            button action
	 */
	public void showErrorMessage(String message,
			android.view.View.OnClickListener clickListener) {
		final ErrorDialog dialog = new ErrorDialog(this);
		dialog.setConfirmClickListener(clickListener);
		dialog.setMessage(message);
		if (!isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * open popup to suggest the user to contact the support
	 */
	public void openContactPopUp() {
		final CallConfirmDialog alertDialog = new CallConfirmDialog(this);
		alertDialog.setMessage(getString(R.string.home_contact_message));
		alertDialog.setCallClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				callContact();
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}


	/**
	 * call contact
	 */
	protected void callContact() {
		String number;
		if (Registry.getInstance(getApplicationContext()) != null && Registry.getInstance(getApplicationContext()).getLoginEntity() != null) {
			number = Registry.getInstance(getApplicationContext()).getLoginEntity().getContact();
		} else {
			number = getResources().getString(R.string.login_phone_number);
		}
		
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call. The
		// logged-in contact number is used when available, and the login_phone_number resource is
		// the fallback before login.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		startActivity(intent);
	}

	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog before super.onDestroy keeps the loading dialog from outliving its
		// window.
		stopLoading();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: a child finishing with 666 makes this activity also finish with 666, and its
		// own parent then repeats the same step.
		if (resultCode == AbstractActionBarActivity.EXIT_RESULT_CODE) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
