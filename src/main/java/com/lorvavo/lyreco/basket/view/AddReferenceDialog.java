/*
 * Lets the user type a product code, a quantity and an optional comment, then passes them to the
 * basket controller. The text watcher and the minus, plus and add buttons all read the quantity
 * through getQuantity, so blank or invalid text counts as 0 everywhere. The add button's
 * background shows whether the input is complete, but its click handler checks the same conditions
 * again before sending. Adding closes the dialog first, then calls the controller.
 */
package com.lorvavo.lyreco.basket.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.interfaces.IBasketController;

import org.jsoup.helper.StringUtil;

public class AddReferenceDialog extends Dialog {


	protected Context mContext;
	protected View mLess;
	protected View mMore;
	protected View mClose;
	protected EditText mQuantity;
	protected View mValidate;
	protected EditText mReference;
	protected IBasketController mController;
	protected EditText mComment;
	protected TextView mCommentBtn;
	
	public AddReferenceDialog(Context context, IBasketController controller) {
		super(context);
		
		mContext = context;
		mController = controller;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_basket_add_reference);
		
		mQuantity = (EditText) findViewById(R.id.et_dialog_basket_reference_quantity);
		// Focusing the quantity clears it so typing replaces the old value; the watcher then sees
		// blank text and shows the add button as inactive.
		mQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {	
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mQuantity.setText("");
				}
			}
		});
		mReference = (EditText) findViewById(R.id.et_dialog_basket_reference);
		
		mLess = findViewById(R.id.bt_dialog_basket_reference_less);
		mMore = findViewById(R.id.bt_dialog_basket_reference_more);
		mValidate = findViewById(R.id.tv_dialog_basket_add);
		mClose = findViewById(R.id.tv_dialog_basket_close);
		mComment = (EditText) findViewById(R.id.et_dialog_basket_comment);
		mCommentBtn = (TextView) findViewById(R.id.tv_dialog_basket_comment);
		
		mValidate.setOnClickListener(mValidClickListener);
		mLess.setOnClickListener(lessClickListener);
		mMore.setOnClickListener(moreClickListener);
		mClose.setOnClickListener(mCloseClickListener);
		mCommentBtn.setOnClickListener(mCommentClickListener);
		
		// Underlines the comment toggle's existing label over its full length.
		SpannableString content = new SpannableString(mCommentBtn.getText());
	    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
	    mCommentBtn.setText(content);
		
		// Both fields share one watcher, so editing either re-evaluates the add button.
		mReference.addTextChangedListener(textWatcher);
		mQuantity.addTextChangedListener(textWatcher);
	}

	protected void displayQuantity(Integer quantity) {
        mQuantity.setText("" + quantity);
    }
    
	
	public Integer getQuantity() {
	    // Blank text, text that isn't a number, or a number beyond int range counts as 0.
	    try {
	        return (StringUtil.isBlank(mQuantity.getText().toString())) ? 0 : Integer.valueOf(mQuantity.getText().toString());
	    } catch (NumberFormatException e) {
	        return 0;
	    }
	}
	
	/**
	 * Shows the add button as active only with a non-blank reference and a quantity of at least 1.
	 * For example, reference "A1" with quantity "0" keeps the inactive background.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			int quantity = getQuantity();
			if(!StringUtil.isBlank(mReference.getText().toString()) && quantity>=1) {				
				mValidate.setBackgroundResource(R.drawable.login_gradient_background);
				
			} else {
				mValidate.setBackgroundResource(R.drawable.dialog_cancel_gradient_background);
			}
		}
	};
	
	View.OnClickListener lessClickListener = new View.OnClickListener() {
	    
        @Override
        public void onClick(View v) {
            Integer i = getQuantity();
            // Stops at 0: 1 becomes 0, while 0 or invalid text (read as 0) is left unchanged.
            if (i > 0) {
                displayQuantity(i - 1);
            }
            
        }
    };
    
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Blank or invalid text counts as 0, so the first press shows 1.
            Integer i = getQuantity();
            displayQuantity(i + 1);
        }
    };
    
    View.OnClickListener mCloseClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	View.OnClickListener mValidClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {	
			String reference = mReference.getText().toString();
			// The guard means the text already parsed as a positive int, so parseInt below cannot
			// fail. The comment text is sent even while its field is hidden, and it may be empty.
			if(getQuantity() > 0 && !StringUtil.isBlank(reference)) {
				int quantity = Integer.parseInt(mQuantity.getText().toString());
				String commentaire = mComment.getText().toString(); 
				// The dialog is dismissed before the controller is called, so it is closed
				// whatever the controller then does.
				dismiss();
				mController.addReferenceToBasket(reference,  quantity, commentaire);
			}
		}
	};
	
	View.OnClickListener mCommentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mComment.getVisibility()==View.VISIBLE) {
				mComment.setVisibility(View.GONE);
			} else {
				mComment.setVisibility(View.VISIBLE);
			}
			
		}
	};
}
