/*
 * Supplies CreditCardTypeEntity items to a spinner, showing each type's description in a
 * row_spinner row. setCreditCardTypeList replaces the list and calls notifyDataSetChanged so the
 * spinner redraws. Item ids are simply positions.
 */
package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.CreditCardTypeEntity;

import java.util.List;

/**
 * CreditCardTypeAdapter
 */
public class CreditCardTypeAdapter extends BaseAdapter implements SpinnerAdapter {
	
	/**
	 * Internal properties.
	 */
	protected Context mContext;
	/**
	 * Null until setCreditCardTypeList is called; the list passed in is held directly, not copied.
	 */
	protected List<CreditCardTypeEntity> mCreditCardTypeList;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public CreditCardTypeAdapter(Context context) {
		
		mContext = context;
	}

	/**
	 * Setter for list.
	 * 
	 * @param creditCardTypeList
	 */
	public void setCreditCardTypeList(List<CreditCardTypeEntity> creditCardTypeList) {
		
		mCreditCardTypeList = creditCardTypeList;
		// Without this call the spinner would keep showing the count and rows of the previous
		// list.
		notifyDataSetChanged();
	}

	/**
	 * Gets item count.
	 */
	@Override
	public int getCount() {
		
		// A null list counts as empty, so no rows are requested before a list is set.
		return mCreditCardTypeList != null ? mCreditCardTypeList.size():0;
	}

	/**
	 * Gets item from position.
	 */
	@Override
	public Object getItem(int position) {
		
		// Expects a position from 0 to getCount() minus one; it indexes the list directly.
		return mCreditCardTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = new ViewHolder();
		
		// Inflate view.
		View row = View.inflate(mContext, R.layout.row_spinner, null);
		// The root of row_spinner is the TextView itself, so the inflated row can be cast and
		// filled directly.
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data.
		viewHolder.textView.setText(mCreditCardTypeList.get(position).getDescription());
		
		return row;
	}
	
	private class ViewHolder {	
		TextView textView;			
	}
}
