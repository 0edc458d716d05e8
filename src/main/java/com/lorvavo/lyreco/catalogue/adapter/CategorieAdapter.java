/*
 * Supplies the rows of a category list. Each row shows the category description and, when the row
 * layout has a count view, the product count in parentheses. Rows are inflated once and then
 * reused through a holder stored as the view's tag. When an inflated row layout carries the tag
 * "big_size", the adapter switches to a larger style. In that style each row gets a picture looked
 * up by drawable name, and code "999" gets its own background, picture and white label.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;

/**
 * 
 *categorie adapter.
 */
public class CategorieAdapter extends BaseAdapter{
	
	/**
	 * Categories shown one per row; a null array gives an empty list.
	 */
	protected CategorieEntity[] mCategories;
	
	protected LayoutInflater inflater;

	/**
	 * Set to true when an inflated row layout carries the tag "big_size"; this class never sets it
	 * back to false, so it stays on for every later row.
	 */
	protected boolean big_size = false;
	protected String mCurrentCategorieCode;
	protected Context mContext;
	

	public CategorieAdapter(Context pContext, CategorieEntity[] pCategories, String pCurrentCategorieCode) {
		mCategories = pCategories;
		inflater = LayoutInflater.from(pContext);
		mCurrentCategorieCode = pCurrentCategorieCode;
		mContext = pContext;
	}


	@Override
	public int getCount() {
		return mCategories!=null?mCategories.length:0;
	}

	@Override
	public Object getItem(int position) {
		return mCategories[position];
	}

	@Override
	public long getItemId(int position) {
		CategorieEntity categorie = mCategories[position];
		// Parses the code as a decimal int, so code "123" gives id 123 and a non-numeric code
		// throws NumberFormatException.
		return Integer.valueOf(categorie.getCode());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		
		//Si la vue n'existe pas, on la crée ...
		if(convertView==null){

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_categorie, null);

			// The layout's own tag must be read here, before setTag(holder) below replaces it with
			// the holder.
			if(convertView.getTag()!=null && "big_size".equals(convertView.getTag().toString())){
				big_size = true;
			}

			holder.label = (TextView) convertView.findViewById(R.id.row_categorie_label);
			// Kept so that a recycled row can get its layout's original label colours back after
			// showing a "999" row in white.
			holder.labelColors = holder.label.getTextColors();
			holder.count = (TextView) convertView.findViewById(R.id.row_categorie_count);
			holder.picto = (ImageView) convertView.findViewById(R.id.row_categorie_arrow);

			holder.picto_guiders = (ImageView) convertView.findViewById(R.id.row_categorie_guiders_arrow);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.row_categorie_layout);

			//On associe la vue à la classe interne.
			convertView.setTag(holder);
		}else{
			if(convertView.getTag()!=null && "big_size".equals(convertView.getTag().toString())){
				big_size = true;
			}
			//Sinon, on s'en sert.
			holder = (ViewHolder)convertView.getTag();				
		}

		holder.label.setText(mCategories[position].getDescription());
		// The count view is optional: findViewById returns null when the layout has no such view,
		// and the count is then skipped.
		if(holder.count!=null){
			holder.count.setText("("+mCategories[position].getNumberCategoryProduct()+")");
		}
		if(big_size){
			int pictoId = 0;
			holder.picto.setVisibility(View.VISIBLE);
			if("999".equals(mCategories[position].getCode())){
				holder.layout.setBackgroundResource(R.drawable.back_guiders);
				holder.picto_guiders.setImageResource(R.drawable.picture_guiders);
				holder.label.setTextColor(ContextCompat.getColor(mContext, R.color.white));
				holder.picto.setVisibility(View.GONE);
				holder.picto_guiders.setVisibility(View.VISIBLE);
			}else{
				// Looks up a drawable named "cat" plus the code, so code "100" looks for "cat100";
				// getIdentifier returns 0 when none exists, which leads to no_cat_img below.
				pictoId = mContext.getResources().getIdentifier("cat"+mCategories[position].getCode(), "drawable", mContext.getPackageName());
				holder.layout.setBackgroundResource(R.drawable.row_univers_background);
				holder.label.setTextColor(holder.labelColors);
				if(holder.picto_guiders!=null){
					holder.picto_guiders.setVisibility(View.GONE);
				}
			}

			// For code "999" pictoId stays 0, so the hidden picto still receives no_cat_img.
			if(pictoId>0){
				holder.picto.setImageResource(pictoId);
			}else{
				pictoId = mContext.getResources().getIdentifier("no_cat_img", "drawable", mContext.getPackageName());
				holder.picto.setImageResource(pictoId);
			}

		}

		return convertView;

	}


	private class ViewHolder{
		TextView label;
		ColorStateList labelColors;
		TextView count;
		ImageView picto;
		ImageView picto_guiders;
		LinearLayout layout;
	}


	public CategorieEntity[] getmCategories() {
		return mCategories;
	}


	public void setmCategories(CategorieEntity[] mCategories, String pCurrentCategorieCode) {
		this.mCategories = mCategories;
		mCurrentCategorieCode = pCurrentCategorieCode;
	}

}
