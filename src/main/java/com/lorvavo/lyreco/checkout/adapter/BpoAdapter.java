package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

import java.util.List;

/**
 * Spinner adapter over plain strings, with the position used as the item id. Each row is inflated
 * fresh, and the root of row_spinner must be a TextView.
 */
public class BpoAdapter extends BaseAdapter implements SpinnerAdapter {
	
	/**
	 * Internal properties
	 */
	protected Context mContext;
	protected List<String> mBpoList;
	
	/**
	 * Constructor
	 * @param context
	 */
	public BpoAdapter(Context context) {
		
		mContext = context;
	}
	/**
	 * setBpoList
	 * @param bpoList
	 */
	public void setBpoList(List<String> bpoList) {
		
		mBpoList = bpoList;
		this.notifyDataSetChanged();
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		
		// An unset list counts as empty. getItem, getView and getPosition assume a list has been
		// set.
		return mBpoList != null ? mBpoList.size():0;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		
		return mBpoList.get(position);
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
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data
		viewHolder.textView.setText(mBpoList.get(position));
		
		return row;
	}
	
	/**
	 * Uses equals and returns the first matching index, or -1 when the string is absent.
	 */
	public int getPosition(String bpo) {
		return mBpoList.indexOf(bpo);
	}
	
	/**
	 * Wrapper over a view
	 */
	private class ViewHolder {
		
		TextView textView;	
	}
}
