package com.lorvavo.lyreco.shipto.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

/**
 * The Class ChooseShippingBasketDialog.
 */
public class ChooseShippingBasketDialog extends Dialog {

	protected Context mContext;

	public ChooseShippingBasketDialog(Context context) {
		super(context);
		mContext = context;
		// The title feature must be requested before setContentView; Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_shipping_basket);
	}

	/**
	 * Sets the message of the pop-up.
	 * 
	 * @param message
	 *            the new message
	 */
	public void setMessage(CharSequence message) {
		// Relies on the layout set in the constructor, which holds this view.
		TextView textView = (TextView) findViewById(R.id.dialog_choose_shipping_basket_message);
		textView.setText(message);
	}

	/**
	 * Sets the choose click listener.
	 * 
	 * @param clickListener
	 *            the new choose click listener
	 */
	public void setChooseClickListener(View.OnClickListener clickListener) {
		// Replaces any earlier listener; the dialog never dismisses itself on this click, so the
		// listener must do so if needed.
		findViewById(R.id.dialog_choose_shipping_basket_choose).setOnClickListener(clickListener);
	}

	/**
	 * Sets the dont choose click listener.
	 * 
	 * @param clickListener
	 *            the new dont choose click listener
	 */
	public void setDontChooseClickListener(View.OnClickListener clickListener) {
		findViewById(R.id.dialog_choose_shipping_basket_dont_choose).setOnClickListener(clickListener);
	}

}
