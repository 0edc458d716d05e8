/*
 * Feeds a list view with deal rows, showing each DealsEntity's trad text in a row layout.
 * setmDeals swaps in a new array and notifies the list to redraw. getCount treats a null array as
 * zero rows.
 */
package com.lorvavo.lyreco.promo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.promo.entity.DealsEntity;
import com.squareup.picasso.Picasso;

/**
 * Adapter faisant le lien entre les données et la vue
 *
 */
public class VoucherCodeOfferAdapter extends BaseAdapter {

	protected Context mContext;
	/**
	 * Starts as an empty array, so the list shows zero rows before any deals are set.
	 */
	protected DealsEntity[] mDealsList = new DealsEntity[0];
	protected Picasso mPicasso;
	protected LayoutInflater inflater;

	public VoucherCodeOfferAdapter(Context context) {
		mContext  = context;
	}

	public void setmDeals(DealsEntity[] deal) {
		this.mDealsList = deal; 
		// Without this notification the list would keep drawing the previous array's rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// This guard matters because setmDeals can store null; getItem and getView still index the
		// array directly.
		return mDealsList != null ? mDealsList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDealsList[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever the array is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.row_guiders_models, null);

		holder.mDeal = (TextView)convertView.findViewById(R.id.guiders_list_models);

		DealsEntity offer = mDealsList[position];

		holder.mDeal.setText(offer.getTrad());

		return convertView;
	}

	private class ViewHolder {
		TextView mDeal;
	}

}
