/*
 * Backs an AdapterView with one row per country. Each row shows the country's name from a string
 * resource named after its nom, and a flag drawable whose name is built from the same nom. Rows
 * are recycled through a ViewHolder kept in the view tag, and the flag variant depends on the
 * device's smallest screen width.
 */
package com.lorvavo.lyreco.langue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.langue.entity.PaysEntity;

import java.util.Locale;

public class PaysAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected PaysEntity[] mPaysList;
	protected Context mContext;

	private class ViewHolder {
		TextView  name;
		ImageView flag;
	}

	public PaysAdapter(Context context, PaysEntity[] paysList) {
		inflater = LayoutInflater.from(context);
		mPaysList = paysList;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mPaysList.length;
	}

	@Override
	public Object getItem(int i) {
		return mPaysList[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_pays, null);

			viewHolder.name = (TextView) convertView.findViewById(R.id.cell_pays_name);

			viewHolder.flag = (ImageView) convertView.findViewById(R.id.cell_pays_flag);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		int resourceId = mContext.getResources().getIdentifier(mPaysList[i].getNom(), "string", mContext.getPackageName());
		viewHolder.name.setText(mContext.getString(resourceId));

		// Flag definition from ressource is different between smartphone and tablette.
		int resourceFlagId;
		// Devices under 600dp smallest width use the plain drawable and wider ones the _big_size
		// drawable. The name is the nom lower-cased with Locale.FRENCH, with "country_" then
		// removed: a nom of "Country_BE" gives "flag_be" or "flag_be_big_size". Lower-casing first
		// means the prefix is stripped whatever its case.
		if (mContext.getResources().getConfiguration().smallestScreenWidthDp < 600) {
			// We are on a smartphone !
			resourceFlagId = mContext.getResources().getIdentifier("flag_" + mPaysList[i].getNom().toLowerCase(Locale.FRENCH).replaceAll("country_", ""), "drawable", mContext.getPackageName());
			
		}else {
			// We are on a tablette !
			resourceFlagId = mContext.getResources().getIdentifier("flag_" + mPaysList[i].getNom().toLowerCase(Locale.FRENCH).replaceAll("country_", "") + "_big_size", "drawable", mContext.getPackageName());
		}


		viewHolder.flag.setImageResource(resourceFlagId);

		return convertView;
	}
}
