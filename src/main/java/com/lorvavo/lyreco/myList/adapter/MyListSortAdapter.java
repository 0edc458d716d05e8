/*
 * Builds the four rows of the lists' sort menu from string resources and, on a tap, passes that
 * row's label to the sort controller. Each label is both the text the user sees and the value the
 * controller receives, so changing a resource string changes what the controller gets.
 */
package com.lorvavo.lyreco.myList.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.myList.interfaces.ISortMyListController;

/**
 * Sort menu of the lists screen. A tap passes the row's label to the controller, which compares
 * it with the same string resources to choose the order.
 */
public class MyListSortAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private String[] mItems;

    private ISortMyListController mController;

    public MyListSortAdapter(Context pContext, ISortMyListController pController) {
        mContext = pContext;
        mInflater = LayoutInflater.from(mContext);
        // The order of this array is the row order, with the date label first, and getItem and
        // getItemId follow it.
        mItems = new String[] { mContext.getString(R.string.command_list_my_list_date), mContext.getString(R.string.command_list_my_list_name),
                mContext.getString(R.string.command_list_my_list_type), mContext.getString(R.string.command_list_my_list_user_create) };
        mController = pController;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) mInflater.inflate(R.layout.row_sort_item, null);
        text.setText(mItems[position]);
        // The label is kept as the tag so the click listener reads it from the clicked view.
        text.setTag(mItems[position]);
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The cast holds because setTag above only ever stores a String.
                mController.sortMyList((String) view.getTag());
            }
        });
        return text;
    }
}
