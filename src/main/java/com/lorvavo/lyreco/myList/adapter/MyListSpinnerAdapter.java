/*
 * Backs the list picker of the add-to-favourites dialog with two lists: the full set given by
 * setmAllMyList and the subset on screen, which the filter replaces. The filter searches the full
 * set in performFiltering, then publishResults swaps in the kept lists, reports them to the
 * controller and refreshes the rows. setmAllMyList has to be called before the filter runs,
 * because performFiltering iterates the full set directly.
 */
package com.lorvavo.lyreco.myList.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's lists offered by the add-to-favourites dialog (spinner or list). The filter keeps the
 * lists whose name contains the query, an empty query keeps them all, and hands the result to the
 * controller.
 */
public class MyListSpinnerAdapter extends BaseAdapter implements Filterable {

    protected FragmentActivity mActivity;
    protected IFavoritesListsController mController;
    /**
     * Full set the filter searches; filtering never changes it.
     */
    protected List<MyListDetailListResponseEntity> mAllMyList;
    /**
     * Subset on screen; setmAllMyList makes it the same list object as the full set.
     */
    protected List<MyListDetailListResponseEntity> mMyFavorites;
    private Filter mFilter;

    public MyListSpinnerAdapter(FragmentActivity pActivity, IFavoritesListsController pController) {
        mActivity = pActivity;
        mController = pController;
    }

    /**
     * Until a filter result arrives, every list is offered.
     */
    public void setmAllMyList(List<MyListDetailListResponseEntity> pAllMyList) {
        mAllMyList = pAllMyList;
        mMyFavorites = pAllMyList;
        notifyDataSetChanged();
    }

    public List<MyListDetailListResponseEntity> getmMyFavorites() {
        return mMyFavorites;
    }

    @Override
    public int getCount() {
        // Zero rows until setmAllMyList supplies a list, so the widget can be drawn before data
        // arrives.
        return (mMyFavorites != null) ? mMyFavorites.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMyFavorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) View.inflate(mActivity, R.layout.row_spinner, null);
        row.setText(mMyFavorites.get(position).getmName());
        return row;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so every call returns the same filter instance.
        if (mFilter == null) {
            mFilter = new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence pQuery) {
                    // Query and names are both lower-cased, so the match ignores case; for
                    // example, the query "off" keeps a list named "Office".
                    String query = pQuery.toString().toLowerCase();
                    List<MyListDetailListResponseEntity> kept = new ArrayList<>();
                    for (MyListDetailListResponseEntity myList : mAllMyList) {
                        if (myList.getmName().toLowerCase().contains(query)) {
                            kept.add(myList);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = kept;
                    results.count = kept.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence pQuery, FilterResults pResults) {
                    // Android runs performFiltering off the UI thread and publishResults on it, so
                    // the shown list is swapped only here, and the controller gets the same list
                    // object that is now displayed.
                    mMyFavorites = (List<MyListDetailListResponseEntity>) pResults.values;
                    mController.setMyFavoritesListsFilteredResponseEntities(mMyFavorites);
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }
}
