/*
 * Title-less dialog that asks for a refusal comment for one order. On confirm it passes the order
 * number and the typed text to the IOrderController, then closes. The close button only dismisses
 * the dialog, without notifying the controller.
 */
package com.lorvavo.lyreco.orders.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.orders.interfaces.IOrderController;

public class ConfirmRefuseDialog extends Dialog {

    protected Context mContext;
    protected String mOrderNumber;

    protected EditText mComment;
    protected View mClose;
    protected View mValidate;

    protected IOrderController mOrderController;

    public ConfirmRefuseDialog(Context context, String orderNumber, IOrderController orderController) {
        super(context);
        this.mContext = context;
        this.mOrderNumber = orderNumber;
        this.mOrderController = orderController;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title feature must be requested before setContentView, and the content must be set
        // before the findViewById calls so the ids resolve.
        this.setContentView(R.layout.dialog_orders_refuse_confirmation);
        mComment = (EditText) this.findViewById(R.id.et_dialog_orders_refuse);
        mClose = this.findViewById(R.id.tv_dialog_orders_refuse_close);
        mClose.setOnClickListener(mcloseClickListener);
        mValidate = this.findViewById(R.id.tv_dialog_orders_refuse_validate);
        mValidate.setOnClickListener(mValidateClickListener);

    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor attaches it.
     */
    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    View.OnClickListener mValidateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An empty comment is passed through unchanged, and the controller is called before
            // the dialog is dismissed.
            mOrderController.refuseOrder(mOrderNumber, getComment());
            dismiss();
        }
    };

    public String getComment() {
        return mComment.getText().toString();
    }
}
