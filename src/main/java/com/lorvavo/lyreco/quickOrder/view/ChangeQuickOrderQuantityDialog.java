/*
 * Lets the user edit a quick-order line's quantity in a text field with minus and plus buttons.
 * The constructor shows the line's current quantity and the buttons rewrite the field. Close only
 * dismisses, and the caller reads the result through getQuantity.
 */
package com.lorvavo.lyreco.quickOrder.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderResponseEntity;

public class ChangeQuickOrderQuantityDialog extends Dialog  {


	protected Context mContext;
    protected EditText mQuantity;
    protected View mLess;
	protected View mMore;
	protected View mClose;
    /**
     * The line being edited. Only its quantity is read, as the starting value and as the fallback
     * in getQuantity.
     */
    protected QuickOrderResponseEntity mQuickOrderResponseEntityLine;

	public ChangeQuickOrderQuantityDialog(Context context, QuickOrderResponseEntity quickOrderResponseEntity) {

       super(context);

		mContext = context;
        mQuickOrderResponseEntityLine = quickOrderResponseEntity;

		// Hide title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, since Android refuses feature
		// requests once content is set.
		this.setContentView(R.layout.dialog_basket_change_quantity);

		mQuantity = (EditText) this.findViewById(R.id.dialog_basket_change_quantity_quantity);
		mLess = this.findViewById(R.id.dialog_basket_change_quantity_less);
		mMore = this.findViewById(R.id.dialog_basket_change_quantity_more);
		mClose = this.findViewById(R.id.dialog_basket_change_quantity_close);

		// The listener fields are already assigned here, because Java runs field initializers
		// after super returns and before the rest of the constructor body.
		mLess.setOnClickListener(lessClickListener);
		mMore.setOnClickListener(moreClickListener);
		mClose.setOnClickListener(mcloseClickListener);

       this.displayQuantity(quickOrderResponseEntity.getmOrderQty());
	}

	View.OnClickListener lessClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer i;
			try {
				i = Integer.valueOf(mQuantity.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// Minus stops at 1: 2 becomes 1, while 1 or any lower typed value stays as it is.
			// Unparseable text, including numbers beyond int range, makes the click do nothing.
			if (i > 1) {
				displayQuantity(i - 1);
			}
		}
	};

	View.OnClickListener moreClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer i;
			try {
				i = Integer.valueOf(mQuantity.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			displayQuantity(i + 1);
		}
	};

	protected void displayQuantity(Integer quantity) {
        mQuantity.setText(
                "" + quantity);
	}

	View.OnClickListener mcloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		dismiss();
		}
	};

	/**
	 * @return the quantity
	 */
	public Integer getQuantity() {
		// Parses the field text on every call. Text that is not a whole number gives the line's
		// current quantity, so nothing changes.
		try {
			return Integer.valueOf(mQuantity.getText().toString());
		} catch (NumberFormatException e) {
			return mQuickOrderResponseEntityLine.getmOrderQty();
		}
	}


}
