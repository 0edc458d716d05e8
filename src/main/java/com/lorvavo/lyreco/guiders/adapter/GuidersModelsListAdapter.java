/*
 * Shows a list of models with a first-letter index for fast scrolling, and records which model was
 * tapped. setmModelsList swaps the data, redraws and rebuilds the index, which getIndexList and
 * getMap then expose. A row tap stores the model's code and description, readable through
 * getModelId and getModelDescription, before it tells the controller which position was tapped.
 */
package com.lorvavo.lyreco.guiders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.guiders.entity.ModelsEntity;
import com.lorvavo.lyreco.guiders.interfaces.IGuidersModelsController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GuidersModelsListAdapter extends BaseAdapter {


    protected Context mContext;
    private IGuidersModelsController guidersController;
    protected LayoutInflater inflater;
    protected List<ModelsEntity> mModelsList;
    /**
     * Maps each first character of a description to the position of the first model starting with
     * it, kept in list order.
     */
    private Map<String, Integer> mapIndex;
    private String modelId;
    private String modelDescription;

    public String getModelId() {
        return modelId;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public GuidersModelsListAdapter(Context mContext, IGuidersModelsController guidersController) {
        this.mContext = mContext;
        this.guidersController = guidersController;
    }

    /**
     * The list must be non-null here because fillIndex walks it right away.
     */
    public void setmModelsList(List<ModelsEntity> mModelsList) {
        this.mModelsList = mModelsList;
        notifyDataSetChanged();
        fillIndex();
    }

    /**
     * setmModelsList must have run first, since mapIndex stays null until then; the letters come
     * back in the order in which they first appear in the list.
     */
    public List<String> getIndexList() {
        List<String> indexList = new ArrayList<>(mapIndex.keySet());
        return indexList;
    }


    /**
     * Example: the descriptions "Alpha", "Apex", "Beta" give {A=0, B=2}, because "Apex" finds A
     * already present. The match is case-sensitive, and an empty description makes substring
     * throw.
     */
    private void fillIndex() {
        mapIndex = new LinkedHashMap<>();
        for (int i = 0; i < mModelsList.size(); i++) {
            String index = mModelsList.get(i).getmDescription().substring(0, 1);
            if (mapIndex.get(index) == null)
                mapIndex.put(index, i);
        }
    }

    @Override
    public int getCount() {
        return mModelsList != null ? mModelsList.size() : 0;
    }

    @Override
    public ModelsEntity getItem(int position) {
        return mModelsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.row_guiders_models, parent, false);

        final GuidersModelsListAdapter.ViewHolder holder = new GuidersModelsListAdapter.ViewHolder();

        holder.mDescription = (TextView) convertView.findViewById(R.id.guiders_list_models);

        convertView.setTag(holder);
        holder.mDescription.setText(mModelsList.get(position).getmDescription());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is stored before the controller is called, so getModelId and
                // getModelDescription already return this row's values during that call.
                modelId = mModelsList.get(position).getmCode();
                modelDescription = mModelsList.get(position).getmDescription();
                guidersController.displayModelsDetail(position);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView mDescription;
    }

    public Map getMap() {
        return mapIndex;
    }

}
