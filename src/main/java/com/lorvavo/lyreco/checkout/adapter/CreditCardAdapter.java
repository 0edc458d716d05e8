/*
 * Supplies CreditCardEntity items to a spinner, showing each card's description in a row_spinner
 * row. setCreditCardList replaces the list and refreshes the spinner. Each item's id is its
 * position.
 */
package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.CreditCardEntity;

import java.util.List;

/**
 * CreditCardAdapter
 */
public class CreditCardAdapter extends BaseAdapter implements SpinnerAdapter {
	
	/**
	 * Internal properties
	 */
	protected Context mContext;
	/**
	 * Null until setCreditCardList is called; the list passed in is held directly, not copied.
	 */
	protected List<CreditCardEntity> mCreditCardList;
	
	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public CreditCardAdapter(Context context) {
		
		mContext = context;
	}

	/**
	 * Setter for list
	 * 
	 * @param creditCardList
	 */
	public void setCreditCardList(List<CreditCardEntity> creditCardList) {
		
		mCreditCardList = creditCardList;
		notifyDataSetChanged();
	}
	
	/**
	 * Get item count.
	 */
	@Override
	public int getCount() {
		
		// A null list counts as empty, so no rows are requested before a list is set.
		return mCreditCardList != null ? mCreditCardList.size():0;
	}

	/**
	 * Get item from position.
	 */
	@Override
	public Object getItem(int position) {
		
		// Expects a position from 0 to getCount() minus one; it indexes the list directly.
		return mCreditCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = new ViewHolder();
		
		// Inflate view
		View row = View.inflate(mContext, R.layout.row_spinner, null);
		// The root of row_spinner is the TextView itself, so the inflated row can be cast and
		// filled directly.
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data
		viewHolder.textView.setText(mCreditCardList.get(position).getDescription());
		
		return row;
	}
	
	private class ViewHolder {	
		TextView textView;			
	}
}
