/*
 * Title-less dialog that shows a block of text with a close control that dismisses it.
 * setConfirmClickListener rebinds that same control, replacing dismissal with the caller's
 * listener.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

public class TCDialog extends Dialog {
	protected Context mContext;
    protected TextView mTCDescription;
    /**
     * A RelativeLayout serves as the clickable close control, so the cast requires that id to be a
     * RelativeLayout in dialog_tc.
     */
    protected RelativeLayout mCloseButton;
    public TCDialog(Context context) {
		super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tc);

        mTCDescription =(TextView) findViewById(R.id.dialog_tc_message);
        mCloseButton =(RelativeLayout)findViewById(R.id.tc_close);


        mCloseButton.setOnClickListener(mcloseClickListener);
	}

    public void setMessage(CharSequence message){
        // Uses the cached view, so it works at any time after construction.
        mTCDescription.setText(message);
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        mCloseButton.setOnClickListener(clickListener);
    }

    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };



}
