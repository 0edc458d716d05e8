/*
 * Non-cancelable progress dialog styled by R.style.LoadingDialog. Whoever calls showLoading must
 * dismiss it when the work ends.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;

import com.lorvavo.lyreco.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialog);
	}

	public void showLoading(){
		// The user can't dismiss the loading dialog
		setCancelable(false);
		setContentView(R.layout.dialog_loading);
		show();
	}
}
