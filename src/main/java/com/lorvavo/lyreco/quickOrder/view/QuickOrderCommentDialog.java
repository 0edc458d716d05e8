/*
 * Shows a dialog with an editable comment for a quick-order line, prefilled from the line's note.
 * Close only dismisses, and the caller reads the edited text through getComment.
 */
package com.lorvavo.lyreco.quickOrder.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderResponseEntity;

public class QuickOrderCommentDialog extends Dialog {

  protected Context mContext;
	protected EditText mComment;
  protected QuickOrderResponseEntity mQuickOrderResponseEntityLine;
  protected View mClose;

   public QuickOrderCommentDialog(Context context, QuickOrderResponseEntity quickOrderResponseEntity) {
		super(context);
		mContext = context;
    mQuickOrderResponseEntityLine = quickOrderResponseEntity;
    // Hide title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title feature is requested first because Android rejects it after setContentView.
		this.setContentView(R.layout.dialog_basket_comment);
		mComment = (EditText) this.findViewById(R.id.dialog_comment_comment);
    mClose = this.findViewById(R.id.dialog_comment_close);

		mClose.setOnClickListener(mcloseClickListener);
    mComment.setText(quickOrderResponseEntity.getmLineNote());
	}

	public String getComment() {
		// Returns the field's current text, which may be empty. The line's note itself is never
		// updated by this dialog.
		return mComment.getText().toString();
	}

	View.OnClickListener mcloseClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		 dismiss();
		}
	};

}
