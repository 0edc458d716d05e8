/*
 * Session-expiry dialog built on the generic error layout, with a preset timeout message. Pressing
 * OK asks the ITimeoutController for a new login and then dismisses. setCallClickListener replaces
 * that handler on the same button, so a custom listener skips both steps unless it performs them
 * itself.
 */
package com.lorvavo.lyreco.comon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.interfaces.ITimeoutController;

public class TimeoutSessionDialog extends Dialog {

    protected Context mContext;
    protected ITimeoutController mController;

    public TimeoutSessionDialog(Context context, ITimeoutController controller) {
        super(context);
        mContext = context;
        mController = controller;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error);

        ((TextView) findViewById(R.id.dialog_error_message)).setText(mContext.getString(R.string.dialog_timeout_session));
        findViewById(R.id.dialog_error_ok).setOnClickListener(mCloseClickListener);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.dialog_error_message)).setText(message);
    }

    public void setCallClickListener(View.OnClickListener clickListener) {
        findViewById(R.id.dialog_error_ok).setOnClickListener(clickListener);
    }

    private View.OnClickListener mCloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // requestNewLogin runs first, while the dialog is still showing.
            mController.requestNewLogin();
            dismiss();
        }
    };


}
