/*
 * Feeds an AdapterView with one row per continent. Each row is inflated from row_continent once
 * and then recycled, and its text comes from the string resource whose name equals the continent's
 * nom. The array is kept as given and indexed directly by position, so it must not be null.
 */
package com.lorvavo.lyreco.langue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.langue.entity.ContinentEntity;

public class ContinentAdapter  extends BaseAdapter {

    LayoutInflater inflater;
    ContinentEntity[] mContinentList;
    private Context mContext;

    private class ViewHolder {
        TextView name;
    }

    public ContinentAdapter(Context context, ContinentEntity[] continentList) {
        inflater = LayoutInflater.from(context);
        mContinentList = continentList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContinentList.length;
    }

    @Override
    public Object getItem(int i) {
        return mContinentList[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a new row is inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.row_continent, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.cell_continent_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The nom is looked up as a string resource name at run time, e.g. a nom of "europe"
        // resolves to R.string.europe. An unknown name gives id 0, which getString rejects with an
        // exception.
        int resourceId = mContext.getResources().getIdentifier(mContinentList[i].getNom(), "string",  mContext.getPackageName());
        viewHolder.name.setText(mContext.getString(resourceId));

        return convertView;
    }

}
