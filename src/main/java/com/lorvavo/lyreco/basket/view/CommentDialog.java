/*
 * Shows a product line's current comment in an editable field and exposes the edited text through
 * getComment; the close button only dismisses the dialog.
 */
package com.lorvavo.lyreco.basket.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

public class CommentDialog extends Dialog {

	protected Context mContext;
	protected ProductLineEntity mProductLine;
    protected EditText mComment;
    protected View mClose;
	
	public CommentDialog(Context context, ProductLineEntity productLineEntity) {
		super(context);
		
		mContext = context;
		mProductLine = productLineEntity;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_basket_comment);
		
		mComment = (EditText) findViewById(R.id.dialog_comment_comment);
		mClose = findViewById(R.id.dialog_comment_close);
		mClose.setOnClickListener(mcloseClickListener);
		// A comment equal to the literal text "null" is treated as absent and leaves the field
		// empty.
		if (!"null".equals(productLineEntity.getComment())) {
		    mComment.setText(productLineEntity.getComment());
		}
	}

	public String getComment() { 
	    // Returns the field's current text, which may be empty.
	    return mComment.getText().toString();
	}
	
	View.OnClickListener mcloseClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
