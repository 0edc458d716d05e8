/*
 * Supplies ContactEntity items to a spinner. setContactList swaps in the list and tells the
 * spinner to refresh, and each row shows the contact's title, first name and last name in the
 * shared row_spinner layout. Positions serve as item ids, and until a list is set the spinner sees
 * no rows.
 */
package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.ContactEntity;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SpinnerAdapter {

	/**
	 * Internal properties
	 */
	protected Context mContext;
	/**
	 * Holds the caller's list itself, not a copy; later changes to it only appear on screen once
	 * the adapter is notified.
	 */
	protected List<ContactEntity> mContactList;
	
	/**
	 * Constructor
	 * @param context
	 */
	public ContactAdapter(Context context) {
		
		mContext = context;
	}

	/**
	 * setContactList
	 * @param contactList
	 */
	public void setContactList(List<ContactEntity> contactList) {
		
		mContactList = contactList;
		// Makes the spinner ask again for the count and rows of the new list.
		this.notifyDataSetChanged();
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		
		// A null list counts as empty, so no rows are requested before setContactList is called.
		return mContactList != null ? mContactList.size():0;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		
		// Expects a position from 0 to getCount() minus one; it indexes the list directly.
		return mContactList.get(position);
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = new ViewHolder();
		
		View row = View.inflate(mContext, R.layout.row_spinner, null);
		// The root of row_spinner is the TextView itself, hence the cast. Its text joins title,
		// first and last names with single spaces: "T", "F", "L" gives "T F L", and a null part
		// prints as "null".
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data
		viewHolder.textView.setText(mContactList.get(position).getTitle() + " " + mContactList.get(position).getFirstName() + " " + mContactList.get(position).getLastName());
		
		return row;		
	}
	
	/**
	 * Wrapper over a view
	 */
	private class ViewHolder {
		
		TextView textView;	
	}
}
