/*
 * Shows an array of list entities as rows holding only each list's name, and a tap on a name sends
 * that list's id to the controller supplied at construction. The array, context and controller are
 * kept as given, and the rows read the array directly by position.
 */
package com.lorvavo.lyreco.myList.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.myList.entity.MyListEntity;
import com.lorvavo.lyreco.myList.interfaces.IMyListNameDisplayDetail;

/**
 * 
 * Adapter for the MyList avaible to the customer
 * 
 */
public class FavoriteListNameAdapter extends BaseAdapter {

    protected MyListEntity[] myListEntities;
    protected Context mContext;
    protected IMyListNameDisplayDetail iMyListController;

    public FavoriteListNameAdapter(MyListEntity[] myListEntity, Context context, IMyListNameDisplayDetail myListController) {
        this.myListEntities = myListEntity;
        this.mContext = context;
        this.iMyListController = myListController;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the view can be built before any lists are known.
        return (myListEntities != null) ? myListEntities.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return myListEntities[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();

        // Each call inflates a new row and does not use convertView, so no row is recycled between
        // binds.
        View view = View.inflate(mContext, R.layout.row_mylist_name, null);

        holder.mListName = (TextView) view.findViewById(R.id.list_name);

        final MyListEntity myListEntity = myListEntities[position];
        holder.mListName.setText(myListEntity.getName());

        // The click listener is on the name text rather than the whole row, and it sends the
        // entity's id rather than the row position.
        holder.mListName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iMyListController.displayMyListNameDetail(myListEntity.getId());
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView mListName; // list name text
    }
}
