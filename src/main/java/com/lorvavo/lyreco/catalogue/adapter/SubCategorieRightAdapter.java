/*
 * Builds the list rows for sub-categories. Each row shows the description and a product count in
 * parentheses, and the row whose code matches a target code gets a shaded background. The target
 * depends on the constructor. The search constructor uses the sub-category code in the search
 * result's nested filter. The other constructor uses the category Registry reports as selected,
 * which is read again every time a row is drawn. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.CategorieEntity;
import com.lorvavo.lyreco.catalogue.entity.SearchListProductResultEntity;
import com.lorvavo.lyreco.comon.service.Registry;

public class SubCategorieRightAdapter extends BaseAdapter{


    protected CategorieEntity[] mCategories;
    protected LayoutInflater inflater;
    protected Context mContext;
    /**
     * Only the four-argument constructor sets this and mSearchListProduct; otherwise the adapter
     * stays in selection mode with no search data.
     */
    protected boolean mForSearch = false;
    protected SearchListProductResultEntity mSearchListProduct;
    public SubCategorieRightAdapter(Context c,CategorieEntity[] categorieEntities)
    {
        mCategories=categorieEntities;
        inflater=LayoutInflater.from(c);
        this.mContext = c;
    }

    public SubCategorieRightAdapter(Context c, CategorieEntity[] categorieEntities, boolean forSearch, SearchListProductResultEntity searchListProduct)
    {
        mCategories=categorieEntities;
        inflater=LayoutInflater.from(c);
        this.mContext = c;
        this.mForSearch = forSearch;
        this.mSearchListProduct = searchListProduct;
    }

    @Override
    public int getCount() {
        // A null array gives an empty list. getItem and getItemId index the array directly, so
        // they may only be called for positions below this count.
        return mCategories!=null?mCategories.length:0;
    }

    @Override
    public Object getItem(int position) {
        return mCategories[position];
    }

    @Override
    public long getItemId(int position) {
        CategorieEntity categorie=mCategories[position];
        // The code is parsed as a decimal int, so "002" gives id 2, and a non-numeric code throws
        // NumberFormatException.
        return Integer.valueOf(categorie.getCode());
    }


    @Override
    public View getView(int thePosition, View convertView, ViewGroup arg2) {
        ViewHolder holder;

        if(convertView==null)
        {
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.row_sub_categorie_right, null);
            holder.label=(TextView)convertView.findViewById(R.id.row_sub_categorie_right_label);
            holder.qty=(TextView)convertView.findViewById(R.id.row_sub_categorie_right_qty);

            holder.row_sub_categorie_right_layout=(RelativeLayout) convertView.findViewById(R.id.row_sub_categorie_right_layout);

            convertView.setTag(holder);
        }
        else
        {

            holder=(ViewHolder)convertView.getTag();
        }



        holder.label.setText(mCategories[thePosition].getDescription());
        holder.qty.setText("("+ mCategories[thePosition].getNumberCategoryProduct()+")");

        // The background is reset to transparent first because a recycled row may still carry the
        // shade from the position it showed before.
        holder.row_sub_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

        // Highlight the row matching the searched category or the currently selected one
        CategorieEntity mSelectedCategorie =  Registry.getInstance(mContext).getSelectedCatalogueEntity();
        if(mForSearch){
            // In search mode the search result, its filter, the nested filter and its code must
            // all be non-null. The code's equals is called directly, so a null code throws.
            if(mSearchListProduct.getFilterIn().getFilterIn().getCodeSub2Category().equals(mCategories[thePosition].getCode())){
                holder.row_sub_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_pale_with_alpha));
            }
        }else {
            // A null selection leaves every row transparent.
            if (mSelectedCategorie != null && mSelectedCategorie.getCode().equals(mCategories[thePosition].getCode())) {
                holder.row_sub_categorie_right_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_pale_with_alpha));
            }
        }

        return convertView;
    }


    /**
     * Holds the three child views, looked up once per inflated row so later binds skip
     * findViewById.
     */
    private class ViewHolder{
        TextView label;
        TextView qty;
        RelativeLayout row_sub_categorie_right_layout;
    }

}
