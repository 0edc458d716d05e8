/*
 * Title-less error dialog with a message and one confirm button that dismisses it by default.
 * setConfirmClickListener and setConfirmButton replace that default, so a supplied listener must
 * call dismiss itself if the dialog should close.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

public class ErrorDialog extends Dialog {
	protected Context mContext;
    protected TextView mConfirmButton ;
    public ErrorDialog(Context context) {
		super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);

        // Kept in a field because both setters rebind this same button.
        mConfirmButton = (TextView)findViewById(R.id.dialog_error_ok);
        mConfirmButton.setOnClickListener(mcloseClickListener);
	}

    public void setMessage(CharSequence message){
        ((TextView) findViewById(R.id.dialog_error_message)).setText(message);
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        mConfirmButton.setOnClickListener(clickListener);
    }

    /**
     * Unlike setConfirmClickListener, this also relabels the button.
     */
    public void setConfirmButton(String label,View.OnClickListener clickListener) {
        mConfirmButton.setText(label);
        mConfirmButton.setOnClickListener(clickListener);
    }

    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };



}
