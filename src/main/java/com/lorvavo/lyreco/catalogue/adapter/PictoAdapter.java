/*
 * Shows an array of picture URLs as image cells, loading each through Picasso with a placeholder
 * at a fixed square size. setPictoUrls replaces the array and notifies the list; until it is
 * called the adapter reports no items.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.utils.UtilsSize;
import com.squareup.picasso.Picasso;

public class PictoAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mPictoUrls;
	private boolean mBigSize = false;
	protected Picasso mPicasso;

	public PictoAdapter(Context c, boolean big_size) {
		mContext = c;
		mPicasso = Picasso.with(mContext);
		mBigSize = big_size;
	}

	public int getCount() {
		return mPictoUrls != null ? mPictoUrls.length : 0;
	}

	public Object getItem(int position) {
		return mPictoUrls[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled ImageView is reused and Picasso loads the new URL into it.
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
		} else {
			imageView = (ImageView) convertView;
		}

		// Big mode requests 50 dp on each side scaled by screen density, so density 2.0 gives
		// 100×100 px; otherwise each side is 21 dp converted by UtilsSize.
		if (mBigSize) {
			final float scale = mContext.getResources().getDisplayMetrics().density;
			int pixels = (int) (50 * scale);
			int padding = (int) (50 * scale);
			mPicasso.load(mPictoUrls[position])
					.placeholder(R.drawable.white_default_picto)
					.resize(padding, pixels).into(imageView);

		} else {
			mPicasso.load(mPictoUrls[position])
					.placeholder(R.drawable.white_default_picto)
					.resize(UtilsSize.dpToPx(21, mContext),
							UtilsSize.dpToPx(21, mContext)).into(imageView);
		}

		return imageView;
	}

	public void setPictoUrls(String[] pictoUrls) {
		this.mPictoUrls = pictoUrls;
		this.notifyDataSetChanged();
	}
}
