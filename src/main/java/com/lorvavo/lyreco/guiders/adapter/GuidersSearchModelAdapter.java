/*
 * Feeds a brand's models to a list: the ArrayAdapter's own store holds them, and each row shows
 * one model's description in row_guiders_models.
 */
package com.lorvavo.lyreco.guiders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.guiders.entity.ModelsEntity;

import java.util.List;

/**
 * Adapter over the models of one brand, each row showing the model's description.
 */
public class GuidersSearchModelAdapter extends ArrayAdapter<ModelsEntity> {

    protected Context mContext;

    public GuidersSearchModelAdapter(Context mContext, int resource) {
        super(mContext, resource);
        this.mContext = mContext;
    }

    /**
     * Replaces the whole content rather than appending; clear and addAll each notify observers by
     * default.
     */
    public void setmModelsList(List<ModelsEntity> mModelsList) {
        clear();
        addAll(mModelsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent for its layout params but not attached, as the list
            // attaches returned rows itself; recycled rows skip this.
            convertView = inflater.inflate(R.layout.row_guiders_models, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.guiders_list_models)).setText(getItem(position).getmDescription());
        return convertView;
    }
}
