/*
 * Builds the list rows for top-level categories, each with its description and a drawable looked
 * up by a name built from the category code. The naming scheme depends on whether an inflated
 * row's root tag reads "big_size". Once that tag is seen, the flag stays set for every later row.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;

public class UniversAdapter extends BaseAdapter{


    protected CategorieEntity[] mCategories;
    /**
     * Starts false and is set to true by the first row whose tag reads big_size. Nothing resets
     * it, so one large row switches the whole adapter to the large naming scheme.
     */
    protected boolean big_size = false;
    protected LayoutInflater inflater;
    protected Context mContext;

    public UniversAdapter(Context c, CategorieEntity[] categorieEntities)
    {
        mCategories=categorieEntities;
        inflater=LayoutInflater.from(c);
        this.mContext = c;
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
        CategorieEntity categorie=mCategories[position];
        // The code is parsed as a decimal int, so "003" gives id 3, and a non-numeric code throws
        // NumberFormatException.
        return Integer.valueOf(categorie.getCode());
    }


    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.row_univers, null);

            // The layout variant tags its root with "big_size"
            if(convertView.getTag()!=null&&"big_size".equals(convertView.getTag().toString())){
                big_size = true;
            }

            holder.label=(TextView)convertView.findViewById(R.id.row_univers_label);
            holder.picto=(ImageView)convertView.findViewById(R.id.row_univers_picto);
            // The holder replaces the layout's tag, so the big_size check must run before this
            // line for the inflated row.
            convertView.setTag(holder);
        }
        else
        {
            if(convertView.getTag()!=null&&"big_size".equals(convertView.getTag().toString())){
                big_size = true;
            }

            holder=(ViewHolder)convertView.getTag();
        }
        holder.label.setText(mCategories[position].getDescription());
        if(big_size){
            // The -1 start value is overwritten at once by getIdentifier, which returns 0 when no
            // drawable has that name.
            int pictoId= -1;
            // In large mode, category "005" looks for drawable "cat005". A result of 0 falls
            // through to the "no_cat_img" drawable.
            pictoId = mContext.getResources().getIdentifier("cat"+mCategories[position].getCode(), "drawable", mContext.getPackageName());
            if(pictoId > 0) {
                holder.picto.setImageResource(pictoId);
            }else{
                pictoId = mContext.getResources().getIdentifier("no_cat_img", "drawable", mContext.getPackageName());
                holder.picto.setImageResource(pictoId);
            }
        }else {
            // In small mode the name is "picto_univers_" plus the code, such as
            // "picto_univers_005". The id goes to setImageResource without a zero check.
            int pictoId = mContext.getResources().getIdentifier("picto_univers_" + mCategories[position].getCode(), "drawable", mContext.getPackageName());
            holder.picto.setImageResource(pictoId);
        }
        return convertView;
    }


    /**
     * Holds the label and picture views found once per inflated row.
     */
    private class ViewHolder{
        TextView label;
        ImageView picto;

    }

}
