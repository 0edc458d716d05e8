package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.DateLivrableEntity;

/**
 * Supplies DateLivrableEntity values from an array to a spinner, showing each value's formatted
 * date in a row_spinner row. setmDateListe replaces the array and refreshes the spinner, and
 * getmDateListe hands back the same array so callers can look up the value behind a selected
 * position. Positions serve as item ids.
 */
public class DeliveryDateAdapter extends BaseAdapter implements SpinnerAdapter  {

	/**
	 * Internal properties
	 */
	protected Context mContext;
	/**
	 * Unlike the list-based adapters, this one keeps a plain array; it stays null until
	 * setmDateListe is called.
	 */
	protected DateLivrableEntity[] mDateListe;
	
	/**
	 * Constructor
	 * @param context
	 */
	public DeliveryDateAdapter(Context context) {
		
		mContext = context;
	}

	/**
	 * setmDateListe
	 * @param dateListe
	 */
	public void setmDateListe(DateLivrableEntity[] dateListe) {
		
		mDateListe = dateListe;
		this.notifyDataSetChanged();
	}
	
	/**
	 * getmDateListe
	 * @return
	 */
	public DateLivrableEntity[] getmDateListe() {
		
		// Returns the held array itself, so writing into it changes what the spinner shows at its
		// next refresh.
		return mDateListe;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		
		// A null array counts as empty, so no rows are requested before dates are set.
		return mDateListe != null ? mDateListe.length:0;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		
		// Expects a position from 0 to getCount() minus one; it indexes the array directly.
		return mDateListe[position];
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
		// The root of row_spinner is the TextView itself, so the inflated row can be cast and
		// given the entity's formatted date.
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data
		viewHolder.textView.setText(mDateListe[position].getFormattedDate());
		
		return row;
	}
	
	/**
	 * Wrapper over a view
	 */
	private class ViewHolder {
		
		TextView textView;	
	}
}
