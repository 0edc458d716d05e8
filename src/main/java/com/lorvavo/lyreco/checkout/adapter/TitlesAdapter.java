/*
 * Adapts a list of TitleEntity objects for a spinner, showing each entity's label in a row_spinner
 * TextView; setTitlesList supplies the data and refreshes the widget.
 */
package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.TitleEntity;

import java.util.List;

public class TitlesAdapter extends BaseAdapter implements SpinnerAdapter {

    protected Context mContext;
    protected List<TitleEntity> mTitlesList;

    public TitlesAdapter(Context context) {
        mContext = context;
    }

    public void setTitlesList(List<TitleEntity> list) {
        mTitlesList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget asks for no rows before setTitlesList is
        // called.
        return (mTitlesList != null) ? mTitlesList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mTitlesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused; the holder lives only
        // for this call and is never stored as a tag.
        ViewHolder holder = new ViewHolder();
        convertView = View.inflate(mContext, R.layout.row_spinner, null);
        holder.textView = (TextView) convertView;
        holder.textView.setText(mTitlesList.get(position).getLabel());
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
