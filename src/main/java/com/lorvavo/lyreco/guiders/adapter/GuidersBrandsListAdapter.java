/*
 * Lists brands either as a spinner with a prompt row or as a selectable list whose rows load that
 * brand's models when tapped. setBrandsList sets the data for the chosen mode and redraws, and
 * getView renders one row per call. The row layout's tag decides between the plain style and the
 * highlighted style. In the highlighted style, selectedRow records the last tapped position, and
 * each redraw paints that row in the cancel colour with white text and every other row white with
 * black text.
 */
package com.lorvavo.lyreco.guiders.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.guiders.entity.BrandsEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersModelsController;

import java.util.List;

public class GuidersBrandsListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<BrandsEntity> mBrandsList;
    protected IGuidersModelsController iGuidersModelsController;
    protected TextView rowGuidersSpinner;
    protected ImageView pictoCheck;
    protected ImageView pictoNCheck;

    /**
     * Becomes true the first time an inflated row carries the tag "big_size" and is never reset,
     * so it then applies to every later row of this adapter.
     */
    protected boolean big_size=false;
    /**
     * Position of the last tapped row; -1 means nothing has been selected yet, so no row is
     * highlighted.
     */
    protected int selectedRow=-1;


    public GuidersBrandsListAdapter(Context mContext, IGuidersModelsController iGuidersModelsController) {
        this.mContext = mContext;
        this.iGuidersModelsController = iGuidersModelsController;
    }

    /**
     * With isSpinner true, a placeholder brand holding only the "select your brand" text is
     * inserted at index 0 of the caller's own list, so that list must be non-null and modifiable;
     * passing the same list twice adds two placeholders.
     */
    public void setBrandsList(List<BrandsEntity> mBrandsList,boolean isSpinner) {
        this.mBrandsList = mBrandsList;
        if(isSpinner){
        BrandsEntity mBrand =new BrandsEntity();
        mBrand.setmDescription(String.valueOf(mContext.getResources().getText(R.string.app_select_your_brand)));
        mBrandsList.add(0,mBrand);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mBrandsList != null? mBrandsList.size():0;
    }

    @Override
    public BrandsEntity getItem(int position) {
        return mBrandsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){

        // A fresh row is inflated on each call without a parent, so the tag read just below comes
        // from the row layout itself.
        View view =  View.inflate(mContext, R.layout.row_spinner_guiders, null);
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())){
           big_size=true;
        }
        if (!big_size) {
            rowGuidersSpinner = (TextView) view.findViewById(R.id.guiders_spinner);
            rowGuidersSpinner.setText(mBrandsList.get(position).getmDescription());
        }
        else {
            if (selectedRow != -1 && selectedRow == position) {
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.search_cancel));
                TextView guiders_spinner=(TextView)view.findViewById(R.id.guiders_spinner);
                guiders_spinner.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                TextView guiders_spinner=(TextView)view.findViewById(R.id.guiders_spinner);
                guiders_spinner.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
            rowGuidersSpinner = (TextView) view.findViewById(R.id.guiders_spinner);
            pictoCheck = (ImageView) view.findViewById(R.id.guiders_spinner_chevron_check);
            pictoCheck.setVisibility(View.GONE);
            pictoNCheck = (ImageView) view.findViewById(R.id.guiders_spinner_chevron);
            rowGuidersSpinner.setText(mBrandsList.get(position).getmDescription());
            rowGuidersSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping row 3 sets selectedRow to 3, asks the controller for the
                    // models of that brand's code, then redraws so row 3 takes the highlight and
                    // the previously selected row loses it.
                    selectedRow = position;
                    iGuidersModelsController.getModelsList(getItem(position).getmCode());
                    notifyDataSetChanged();
                }

            });
        }

        return view;
    }
}
