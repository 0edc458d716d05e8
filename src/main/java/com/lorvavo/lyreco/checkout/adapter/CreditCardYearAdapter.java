package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

import java.util.Calendar;

/**
 * Spinner adapter of the card expiry years, from the current year on. The items are the years as
 * four-digit strings, e.g. "2027".
 */
public class CreditCardYearAdapter extends BaseAdapter implements SpinnerAdapter {

	/**
	 * Number of years offered.
	 */
	protected static final int YEAR_COUNT = 11;

	protected Context mContext;
	protected int mFirstYear;

	public CreditCardYearAdapter(Context context) {
		mContext = context;
		mFirstYear = Calendar.getInstance().get(Calendar.YEAR);
	}

	@Override
	public int getCount() {
		return YEAR_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return String.valueOf(mFirstYear + position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) View.inflate(mContext, R.layout.row_spinner, null);
		row.setText((String) getItem(position));
		return row;
	}
}
