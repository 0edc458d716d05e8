/*
 * Title-less dialog showing a message with two buttons. The cancel button only dismisses the
 * dialog. The call button gets its action from the caller through setCallClickListener, and this
 * class gives it no handler until then.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

public class CallConfirmDialog extends Dialog {
	protected Context mContext;

    public CallConfirmDialog(Context context) {
		super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_call_confirm);

        // Field initializers run before this constructor body, so the listener declared below is
        // already non-null here.
        findViewById(R.id.dialog_call_confirm_cancel).setOnClickListener(mcloseClickListener);
	}

    public void setMessage(CharSequence message){
        ((TextView) findViewById(R.id.dialog_call_confirm_message)).setText(message);
    }

    public void setCallClickListener(View.OnClickListener clickListener) {
        findViewById(R.id.dialog_call_confirm_call).setOnClickListener(clickListener);
    }

    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };



}
