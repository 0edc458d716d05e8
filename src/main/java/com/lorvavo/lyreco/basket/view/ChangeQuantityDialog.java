/*
 * Shows a product line's quantity in an editable field. The minus and plus buttons step it,
 * snapping to multiples of the interval on the line's default unit. The text watcher only
 * recolours the validate view, showing it as inactive below 1. The field is cleared on every
 * touch, and the soft keyboard is kept hidden.
 */
package com.lorvavo.lyreco.basket.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;

import org.jsoup.helper.StringUtil;

public class ChangeQuantityDialog extends Dialog {

    protected Context mContext;
    protected View mLess;
    protected View mMore;
    protected View mClose;
    protected EditText mQuantity;
    protected TextView mValidate;
    protected ProductLineEntity mProductLine;


    public ChangeQuantityDialog(Context context, ProductLineEntity productLineEntity) {
        super(context);
        mContext = context;
        mProductLine = productLineEntity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_basket_change_quantity);

        View.inflate(getContext(), R.layout.dialog_basket_change_quantity, null);

        mValidate = (TextView) findViewById(R.id.dialog_basket_change_quantity_validate);
        mQuantity = (EditText) findViewById(R.id.dialog_basket_change_quantity_quantity);
        // Every touch clears the field, not only the first. Returning false lets the EditText
        // still handle the touch normally.
        mQuantity.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mQuantity.setText("");
                return false;
            }
        });
        mQuantity.addTextChangedListener(textWatcher);
        mLess = findViewById(R.id.dialog_basket_change_quantity_less);
        mMore = findViewById(R.id.dialog_basket_change_quantity_more);
        mClose = findViewById(R.id.dialog_basket_change_quantity_close);
        
        mLess.setOnClickListener(lessClickListener);
        mMore.setOnClickListener(moreClickListener);
        mClose.setOnClickListener(mcloseClickListener);
        
        // Starts from the line's current quantity; the watcher is already attached, so the
        // validate background matches this value.
        displayQuantity(productLineEntity.getQuantity());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected void displayQuantity(Integer quantity) {
        mQuantity.setText("" + quantity);
    }
    
    /**
     * Unlike the watcher, this does not catch NumberFormatException, so non-numeric or
     * out-of-range text throws; blank text returns 0.
     */
    public Integer getQuantity() {
        return (StringUtil.isBlank(mQuantity.getText().toString())) ? 0 : Integer.valueOf(mQuantity.getText().toString());
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank or unparsable text counts as 0, so the validate view shows the inactive
            // background.
            int quantity = 0;
            if (!StringUtil.isBlank(mQuantity.getText().toString())) {
                try {
                    quantity = Integer.parseInt(mQuantity.getText().toString());
                } catch (NumberFormatException e) {
                    quantity = 0;
                }
            }
            if (quantity < 1) {
                mValidate.setBackgroundResource(R.drawable.dialog_cancel_gradient_background);
            } else {
                mValidate.setBackgroundResource(R.drawable.login_gradient_background);
            }
        }
    };
    
    View.OnClickListener lessClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Integer i = 0;
            if (!StringUtil.isBlank(mQuantity.getText().toString())) {
                i = Integer.valueOf(mQuantity.getText().toString());
            }
            // Steps down to the previous multiple of the interval, but only while above one
            // interval. With interval 5, 12 becomes 10, 10 becomes 5, and 5 or less stays
            // unchanged. With no default unit nothing happens.
            if (mProductLine.getDefaultUom()!= null && i > mProductLine.getDefaultUom().getIntervalQty()) {
                Integer valueToDelete = i%mProductLine.getDefaultUom().getIntervalQty();
                if (valueToDelete > 0) {
                    displayQuantity(i - valueToDelete);
                } else {
                    displayQuantity(i - mProductLine.getDefaultUom().getIntervalQty());
                }
            }
        }
    };
    
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            Integer i = 0;
            if (!StringUtil.isBlank(mQuantity.getText().toString())) {
                i = Integer.valueOf(mQuantity.getText().toString());
            }
            if (mProductLine.getDefaultUom()!= null) {
                // Steps up to the next multiple of the interval. With interval 5, 0 becomes 5, 12
                // becomes 15 (adds 3) and 15 becomes 20 (adds 5). Without a default unit the
                // button does nothing.
                Integer valueToAdd = mProductLine.getDefaultUom().getIntervalQty()-i%mProductLine.getDefaultUom().getIntervalQty();
                displayQuantity(i + valueToAdd);
            }
        }
    };
    
    View.OnClickListener mcloseClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
