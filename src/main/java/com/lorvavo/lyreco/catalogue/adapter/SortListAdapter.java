/*
 * Shows sort options as single TextView rows, marks the current sort with a check drawable, and
 * passes a tapped option to IProductListController.sortList before redrawing. Each row's tag first
 * holds a layout marker that switches on the big-size check icon, then is overwritten with the
 * SortItem that the click listener reads back.
 */
package com.lorvavo.lyreco.catalogue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.entity.SortItem;
import com.lorvavo.lyreco.catalogue.interfaces.IProductListController;

public class SortListAdapter extends BaseAdapter {

    private SortItem[] sortItems;

    private Context mContext;

    private IProductListController mController;

    protected boolean mBigSize = false;

    public SortListAdapter(Context c, SortItem[] sortItems, IProductListController controller) {
        mContext = c;
        this.sortItems = sortItems;
        mController = controller;
    }

    @Override
    public int getCount() {
        return sortItems.length;
    }

    @Override
    public Object getItem(int position) {
        return sortItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        TextView sortItemTv;
        if (convertView != null) {
            sortItemTv = (TextView) convertView;
        } else {
            sortItemTv = (TextView) View.inflate(mContext, R.layout.row_sort_item, null);
        }

        // The "big_size" tag is read before setTag below replaces it with the SortItem; once set,
        // mBigSize stays true for this adapter.
        if (sortItemTv.getTag() != null && "big_size".equals(sortItemTv.getTag().toString())) {
            mBigSize = true;
        }

        // The current option gets a check drawable on the right with 4 px padding; others have all
        // drawables cleared, which also removes a check left on a recycled row.
        if (sortItems[position].isCurrentSort()) {

            if (mBigSize) {
                sortItemTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_filter, 0);
            } else {
                sortItemTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_commande, 0);
            }
            sortItemTv.setCompoundDrawablePadding(4);
        } else {
            sortItemTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        sortItemTv.setText(sortItems[position].getNameSort());
        sortItemTv.setTag(sortItems[position]);
        sortItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortItem item = (SortItem) v.getTag();
                mController.sortList(item);
                // Redraws every row so the check marks follow whatever the controller now reports
                // as the current sort.
                notifyDataSetChanged();
            }
        });
        return sortItemTv;
    }

    public SortItem[] getSortItems() {
        return sortItems;
    }

    public void setSortItems(SortItem[] sortItems) {
        this.sortItems = sortItems;
    }
}
