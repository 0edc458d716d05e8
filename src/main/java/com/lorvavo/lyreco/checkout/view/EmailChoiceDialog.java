package com.lorvavo.lyreco.checkout.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.lorvavo.lyreco.R;

/**
 * 
 * dialog to choose the confirmation email format
 * 
 */
public class EmailChoiceDialog extends Dialog {

	/**
	 * context
	 */
	protected Context mContext = null;
    
	/**
	 * with pictures choice
	 */
	protected RadioButton mWithPictures;

	/**
	 * 
	 * constructor
	 * 
	 * @param context
	 *            context
	 */
	public EmailChoiceDialog(Context context) {
		super(context);
		mContext = context;
		// This must come before setContentView, because the platform rejects feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_email_choice);
		mWithPictures = (RadioButton) findViewById(R.id.dialog_email_choice_with_picture);
		// The listener field is initialised before this constructor body runs, so it is not null
		// here.
		findViewById(R.id.dialog_email_choice_cancel).setOnClickListener(
				mcloseClickListener);
	}

	/**
	 * methode who return if email with pictures is selected 
	 * 
	 * @return if email with pictures is selected 
	 */
	public boolean isPictureSelected() {
		return mWithPictures.isChecked();
	}


	/**
	 * listener for the close button : close
	 */
	View.OnClickListener mcloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

}
