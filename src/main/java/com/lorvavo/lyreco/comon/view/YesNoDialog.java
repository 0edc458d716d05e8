/*
 * Title-less two-button prompt in which both buttons start out only dismissing the dialog. Each
 * setter either relabels a button or relabels it and replaces its click handler. After a
 * replacement, that button no longer closes the dialog unless the new listener calls dismiss.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

public class YesNoDialog extends Dialog {
    protected Context mContext;
    protected TextView mYesButton;
    protected TextView mNoButton;
    public YesNoDialog(Context context) {
		super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);

        mYesButton = (TextView)findViewById(R.id.dialog_yes_no_yes);
        mNoButton = (TextView)findViewById(R.id.dialog_yes_no_no);
        // One listener serves both buttons until a caller replaces either of them.
        mYesButton.setOnClickListener(mcloseClickListener);
        mNoButton.setOnClickListener(mcloseClickListener);

	}
    public void setMessage(CharSequence message){
        ((TextView) findViewById(R.id.dialog_yes_no_message)).setText(message);

    }

    public void setYesButton(String label,View.OnClickListener clickListener) {
        mYesButton.setText(label);
        mYesButton.setOnClickListener(clickListener);
    }

    public void setNoButton(String label,View.OnClickListener clickListener) {
        mNoButton.setText(label);
        mNoButton.setOnClickListener(clickListener);
    }

    /**
     * Changes only the text, so the button keeps its current handler, which is dismissal by
     * default.
     */
    public void setYesButton(String label) {
        mYesButton.setText(label);
    }

    public void setNoButton(String label) {
        mNoButton.setText(label);
    }


    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };



}
