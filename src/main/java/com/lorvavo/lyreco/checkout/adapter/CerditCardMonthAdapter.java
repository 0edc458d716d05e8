package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

/**
 * Spinner adapter of the card expiry months "01" to "12". The items are the strings themselves,
 * so the selected item is the month as it is sent.
 */
public class CerditCardMonthAdapter extends BaseAdapter implements SpinnerAdapter {

	protected static final String[] MONTHS = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

	protected Context mContext;

	public CerditCardMonthAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return MONTHS.length;
	}

	@Override
	public Object getItem(int position) {
		return MONTHS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) View.inflate(mContext, R.layout.row_spinner, null);
		row.setText(MONTHS[position]);
		return row;
	}
}
