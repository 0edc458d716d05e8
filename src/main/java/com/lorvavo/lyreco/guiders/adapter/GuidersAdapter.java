/*
 * Shows a search-history list where each row displays an entry's description and, when tapped,
 * hands that entry back to the controller. setGuiders replaces the backing list and triggers a
 * redraw, and getView then builds each row from that list and wires its click. Entries that have
 * both a brand id and a model id open the model details. Any other entry is treated as a reference
 * search on the row's text.
 */
package com.lorvavo.lyreco.guiders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.guiders.entity.GuidersSearchHistoryEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersModelsController;

import java.util.List;

import org.jsoup.helper.StringUtil;

public class GuidersAdapter extends BaseAdapter {


    protected Context mContext;
    protected List<GuidersSearchHistoryEntity> guiders;
    protected IGuidersModelsController guidersModelsController;

    public GuidersAdapter(Context mContext,IGuidersModelsController guidersModelsController) {
        this.mContext = mContext;
        this.guidersModelsController = guidersModelsController;
    }

    /**
     * Stores the list by reference and calls notifyDataSetChanged so the list view asks again for
     * getCount and getView; passing null gives an empty list.
     */
    public void setGuiders(List<GuidersSearchHistoryEntity> guiders) {
        this.guiders = guiders;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return guiders != null? guiders.size():0;
    }

    @Override
    public Object getItem(int position) {
        return guiders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.row_guiders_models, parent, false);
        holder.mGuiders = convertView.findViewById(R.id.guiders_list_models);

        GuidersSearchHistoryEntity guidersSearch= (GuidersSearchHistoryEntity) getItem(position);

        holder.mGuiders.setText(guidersSearch.getDescription());
        holder.brandId = guidersSearch.getBrandId();
        holder.modelId = guidersSearch.getModelId();
        holder.positionHolder = position;

        //put on click listener for each item so that you can handle individual item click.

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // jsoup's isBlank is true for null, empty or whitespace-only text, so both ids must
               // contain visible characters to open the model details; otherwise the displayed
               // description is sent as a search reference.
               if(!(StringUtil.isBlank(holder.brandId)) && !(StringUtil.isBlank(holder.modelId)))
                 guidersModelsController.displayHistoryModelsDetail(holder.brandId,holder.modelId,holder.mGuiders.getText().toString());
               else
                   guidersModelsController.displaySearchRef(String.valueOf(holder.mGuiders.getText()));

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView mGuiders;
        String brandId;
        String modelId;
        int positionHolder;
    }
}
