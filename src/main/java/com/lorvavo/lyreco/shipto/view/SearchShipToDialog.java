/*
 * Shows a title-less search dialog where the user types a value and picks whether it is a customer
 * account number or, for Navarra registries only, an internal reference, then hands the search to
 * an ISortShipToController. The constructor inflates the layout, looks up the views and attaches
 * the listeners declared as fields. Those listeners touch the views only at click time, so they
 * can be created before the constructor body runs. A search closes the dialog, and the close view
 * dismisses it without searching.
 */
package com.lorvavo.lyreco.shipto.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.shipto.interfaces.ISortShipToController;

/**
 * The dialog that opens when we click on the search ship to button
 */
public class SearchShipToDialog extends Dialog {

    /*
     * Listener for the valid buton
     */
    View.OnClickListener mValidateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty field makes the search view do nothing and leaves the dialog open, so the
            // controller is never asked to sort on an empty string.
            if(mNumCompte.getText().toString().length()>0) {
                // The checked button decides which controller method runs; if no button is checked
                // the id is -1, neither branch matches, and the dialog still closes without a
                // search.
                int idChoice = mRadioGroup.getCheckedRadioButtonId();
                if(idChoice == R.id.shipto_dialog_radiobtn_numcompte) {
                    mController.sortShipToOnCustomerAccount(mNumCompte.getText().toString());
                } else if(idChoice == R.id.shipto_dialog_radiobtn_refinterne) {
                    mController.sortShipToOnInsideAccount(mNumCompte.getText().toString());
                }

                dismiss();
            }
        }
    };
    /**
     *  Listener for the close button
     */
    View.OnClickListener mcloseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Listener for the inside ref radio button
     */
    View.OnClickListener mRefInterneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Internal references accept any text, while the account number option below limits
            // input to digits; the input type changes only on these clicks, not when the dialog
            // opens.
            mNumCompte.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    };

    /**
     * Listener for Number account radio button
     */
    View.OnClickListener mNumCompteOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mNumCompte.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    };

    protected Context mContext;
    protected EditText mNumCompte;
    protected View mClose;
    protected View mValidate;
    protected RadioGroup mRadioGroup;
    protected RadioButton mNumCompteRadioButton;
    protected RadioButton mRefInterneRadioButton;

    /**
     * Receives the chosen sort; it must be set before the search view is clicked, which the
     * constructor does.
     */
    protected ISortShipToController mController;

    /**
     * Constructor of the search shipto dialog
     * @param context
     * @param controller is the controller which will do the job of the choosen search
     */
    public SearchShipToDialog(Context context, ISortShipToController controller) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_shipto_search);
        mNumCompte = (EditText)findViewById(R.id.et_dialog_shipto_value);
        mClose = (View)findViewById(R.id.tv_dialog_shipto_close);
        mClose.setOnClickListener(mcloseClickListener);

        mValidate = (View)findViewById(R.id.tv_dialog_shipto_search);
        mValidate.setOnClickListener(mValidateClickListener);
        mRadioGroup = (RadioGroup)findViewById(R.id.shipto_dialog_radiogroup);

        mController = controller;

        mNumCompteRadioButton = (RadioButton)findViewById(R.id.shipto_dialog_radiobtn_numcompte);
        mNumCompteRadioButton.setOnClickListener(mNumCompteOnClickListener);

        // The internal reference option exists only for Navarra; elsewhere the button is hidden
        // and gets no listener, leaving account number search as the only choice shown.
        boolean isNavarra = Registry.getInstance(mContext.getApplicationContext()).isNavarra();

        if(!isNavarra) {
            mRefInterneRadioButton = (RadioButton) findViewById(R.id.shipto_dialog_radiobtn_refinterne);
            mRefInterneRadioButton.setVisibility(View.GONE);
        } else {
            mRefInterneRadioButton = (RadioButton) findViewById(R.id.shipto_dialog_radiobtn_refinterne);
            mRefInterneRadioButton.setVisibility(View.VISIBLE);
            mRefInterneRadioButton.setOnClickListener(mRefInterneClickListener);
        }
    }

}
