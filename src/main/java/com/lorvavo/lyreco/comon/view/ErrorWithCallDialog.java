/*
 * Title-less error dialog with a message, an OK button that dismisses it, and a call button whose
 * behavior comes from setCallClickListener. The two buttons are bound independently, so setting
 * the call action leaves OK still closing the dialog.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

public class ErrorWithCallDialog extends Dialog {

    protected Context mContext;
    public ErrorWithCallDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_with_contact);

        findViewById(R.id.dialog_error_with_contact_ok).setOnClickListener(mcloseClickListener);

    }
    public void setMessage(CharSequence message){
        ((TextView)findViewById(R.id.dialog_error_with_contact_message)).setText(message);
    }

    public void setCallClickListener(View.OnClickListener clickListener) {
        // Until this is called, the call button has no handler from this class.
        findViewById(R.id.dialog_error_with_contact_call).setOnClickListener(clickListener);
    }

    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

}
