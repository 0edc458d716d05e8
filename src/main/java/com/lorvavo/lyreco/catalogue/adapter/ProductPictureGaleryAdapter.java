/*
 * Pages a product's pictures in a ViewPager. setPucturesUrl stores the URL array and notifies the
 * pager, and getCount follows the array's length. instantiateItem builds one full-size ImageView
 * per page, which Picasso fills asynchronously, showing no_picture when loading fails. Because
 * getItemPosition always returns POSITION_NONE, each notify destroys and rebuilds every page
 * instead of reusing them.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvavo.lyreco.R;
import com.squareup.picasso.Picasso;

/**
 * Pages of the product picture gallery: one ImageView per URL set in setPucturesUrl, loaded
 * through Picasso.
 */
public class ProductPictureGaleryAdapter extends PagerAdapter {

	private FragmentActivity mContext;
	private String[] mPicturesUrl;
	protected Picasso mPicasso;

	public ProductPictureGaleryAdapter(FragmentActivity pContext) {
		mContext = pContext;
		mPicasso = Picasso.with(mContext);
	}

	public void setPucturesUrl(String[] pPicturesUrl) {
		mPicturesUrl = pPicturesUrl;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null array, before any URLs are set, gives zero pages rather than an exception.
		return mPicturesUrl != null ? mPicturesUrl.length : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView, so an identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPicasso.load(mPicturesUrl[position]).error(R.drawable.no_picture).into(imageView);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// A new URL array rebuilds every page.
		return POSITION_NONE;
	}
}
