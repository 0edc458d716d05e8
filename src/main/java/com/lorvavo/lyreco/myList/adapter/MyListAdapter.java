/*
 * Backs a list view of list summaries using two lists, a full list and a displayed list, and
 * narrows the displayed one through a filter that combines typed text with two switches. Callers
 * hand in data through setmMyListDetailListResponseEntity, set the switches, then run
 * getFilter().filter(text). The filter works on a copy taken when it was built, and when it
 * publishes it swaps the displayed list and passes that list to the controller. Row taps and
 * add-button taps go back to the controller, and sortMyList reorders the full list in place by one
 * of four string criteria.
 */
package com.lorvavo.lyreco.myList.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IMyListController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * Adapter for the MyList avaible to the customer
 * 
 */
public class MyListAdapter extends ArrayAdapter<MyListDetailListResponseEntity> {

    /**
     * Switches read by AppFilter: mMyListFilter keeps only lists the user created,
     * mSharedListFilter keeps only INHERITED or SHARED ones, and mSearch marks a text search so
     * that an empty result shows a no-result dialog; publishResults resets mSearch or
     * mMyListFilter to false after showing its dialog.
     */
    private boolean mMyListFilter;
    private boolean mSharedListFilter;
    private boolean mSearch;
    /**
     * Built lazily by getFilter and set to null when a different list arrives, so it holds the
     * copy taken at the time it was built.
     */
    private Filter filter;
    /**
     * Full list as last handed in; sortMyList sorts it in place and getFilter copies it.
     */
    protected List<MyListDetailListResponseEntity> mAllMyListDetailListResponseEntities;
    /**
     * List that getCount, getItem and getView read; it starts as the same object as the full list
     * and is replaced by each published filter result.
     */
    protected List<MyListDetailListResponseEntity> mMyListDetailListResponseEntity;
    protected Context mContext;
    protected Picasso mPicasso;
    protected IMyListController myListController;
    /**
     * Sort control whose background publishResults recolours when a non-empty result is published
     * while mMyListFilter is on.
     */
    protected TextView mSortMyLists;
    /** The sort crieria applied on the dataset for this adapter. */
    protected String criteria;
    /**
     * Holds the most recent no-result dialog; both confirm listeners dismiss whichever dialog this
     * field holds at the time of the tap.
     */
    private ErrorDialog errorDialog;
    protected FragmentActivity activity;

    public MyListAdapter(Context context, IMyListController iMyListController, TextView
            sortMyLists, FragmentActivity activity) {
        // The layout id is passed up, but no items are given to ArrayAdapter; the rows come from
        // the list set through setmMyListDetailListResponseEntity.
        super(context, R.layout.row_my_list);
        mContext = context;
        mPicasso = Picasso.with(mContext);
        myListController = iMyListController;
        mSortMyLists = sortMyLists;
        this.activity = activity;
    }

    /**
     * @return the mMyListFilter
     */
    public boolean ismMyListFilter() {
        return mMyListFilter;
    }

    /**
     * @return the sort criteria of my list
     */
    public String getListFilter() {
        return criteria;
    }

    /**
     * @return the mSharedListFilter
     */
    public boolean ismSharedListFilter() {
        return mSharedListFilter;
    }

    public List<MyListDetailListResponseEntity> getmMyListDetailListResponseEntity() {
        return mMyListDetailListResponseEntity;
    }

    public void setmMyListDetailListResponseEntity(List<MyListDetailListResponseEntity>
            myListDetailListResponseEntity) {
        // Both fields are set to the same list object, so until a filter publishes, sorting the
        // full list also reorders what is shown.
        this.mAllMyListDetailListResponseEntities = myListDetailListResponseEntity;
        // Lists other than the ones on screen are new data, so the filter copies them again.
        if (myListDetailListResponseEntity != this.mMyListDetailListResponseEntity) {
            this.filter = null;
        }
        this.mMyListDetailListResponseEntity = myListDetailListResponseEntity;
        // The controller is given the displayed list here and on every published filter result,
        // which is the same list whose indices row clicks send.
        this.myListController.setMyListDetailFilteredListResponseEntities
                (mMyListDetailListResponseEntity);
        this.notifyDataSetChanged();
    }

    public List<MyListDetailListResponseEntity> getmAllMyListDetailListResponseEntities() {
        return mAllMyListDetailListResponseEntities;
    }

    /**
     * @param myListFilter the mMyListFilter to set
     */
    public void setMyListFilter(boolean myListFilter) {
        this.mMyListFilter = myListFilter;
    }

    /**
     * @param sharedListFilter the mSharedListFilter to set
     */
    public void setSharedListFilter(boolean sharedListFilter) {
        this.mSharedListFilter = sharedListFilter;
    }

    /**
     * @param mSearch the mSearch to set
     */
    public void setmSearch(boolean mSearch) {
        this.mSearch = mSearch;
    }

    @Override
    public int getCount() {
        // Zero when no list has been set yet, so nothing is shown before data arrives.
        return (mMyListDetailListResponseEntity != null) ? mMyListDetailListResponseEntity.size
                () : 0;
    }

    @Override
    public MyListDetailListResponseEntity getItem(int position) {
        return mMyListDetailListResponseEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list is filtered or sorted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are inflated only when no recycled view is given; the holder is stored as the tag
        // so that a recycled row skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_my_list, null);

            holder.mName = (TextView) convertView.findViewById(R.id.my_list_name);
            holder.mCreateBy = (TextView) convertView.findViewById(R.id.my_list_create_by);
            holder.mNote = (TextView) convertView.findViewById(R.id.my_list_note);
            holder.mNumberOfProduct = (TextView) convertView.findViewById(R.id.my_list_nb_product);
            holder.mProduct = (TextView) convertView.findViewById(R.id.my_list_produits_text);
            holder.mAddToSB = (Button) convertView.findViewById(R.id.create_my_list_button);
            holder.mDate = (TextView) convertView.findViewById(R.id.my_list_date);
            holder.mType = (TextView) convertView.findViewById(R.id.my_list_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyListDetailListResponseEntity item = getItem(position);

        holder.mName.setText(item.getmName());
        holder.mNote.setText(item.getmDescription());

        // The created-by line needs both the contact name and the customer as its two format
        // arguments; if either is null the line is hidden rather than left showing a recycled
        // row's old text.
        if (item.getmUserContactName() != null && item.getmCustomer() != null) {

            String createdBy = String.format(mContext.getResources().getString(R
                    .string.my_list_created_by), item.getmUserContactName(), item.getmCustomer());

            holder.mCreateBy.setText(createdBy);
            holder.mCreateBy.setVisibility(View.VISIBLE);
        } else {
            holder.mCreateBy.setVisibility(View.GONE);
        }

        // Appending an empty string turns the count into text, since setText with an int would be
        // taken as a string resource id.
        holder.mNumberOfProduct.setText(item.getmNbLines() + "");
        holder.listId = item.getmId();

        // findViewById returns null when the inflated layout lacks these ids, so date and type are
        // set only when the layout has them.
        if (holder.mDate != null) {
            holder.mDate.setText(item.getmDateCreate());
        }

        if (holder.mType != null) {
            holder.mType.setText(item.getmSharedLevel());
        }

        // A list with no lines, for example a count of 0, gets a disabled button with the disabled
        // background; both branches set the state because the row may be recycled from an enabled
        // one.
        if (item.getmNbLines() < 1) {
            holder.mAddToSB.setEnabled(false);
            holder.mAddToSB.setBackgroundResource(R.drawable
                    .shipto_disable_gradient_background);
        } else {
            holder.mAddToSB.setEnabled(true);
            holder.mAddToSB.setBackgroundResource(R.drawable
                    .shipto_ok_gradient_background);
        }

        // Listeners are replaced on every bind so that a recycled row reports its current position
        // and item; the row sends the position, while the button sends the list id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListController.displayMyListDetail(position);
            }
        });

        holder.mAddToSB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myListController.addToSB(item.getmId());
            }
        });

        // Hides the soft keyboard each time a row is bound.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The filter copies the full list when it is built. Setting new lists discards it, so
            // the next request copies them.
            filter = new AppFilter<>(mAllMyListDetailListResponseEntities);
        }
        return filter;
    }

    /**
     * Sort notified data set.
     * 
     * @param criteria sort criteria
     */
    public void sortMyList(String criteria) {
        // The criteria is stored even when it matches none of the four strings; in that case the
        // order is left as it is and observers are still notified.
        this.criteria = criteria;
        if (criteria.equals(mContext.getString(R.string.command_list_my_list_date))) {
            // Date sorts in reverse, so larger date values come first; name, type and creator sort
            // in ascending order through their own compareTo.
            Collections.sort(mAllMyListDetailListResponseEntities, Collections.reverseOrder(compareDate));
        } else if (criteria.equals(mContext.getString(R.string.command_list_my_list_name))) {
            Collections.sort(mAllMyListDetailListResponseEntities, compareName);
        } else if (criteria.equals(mContext.getString(R.string.command_list_my_list_type))) {
            Collections.sort(mAllMyListDetailListResponseEntities, compareType);
        } else if (criteria.equals(mContext.getString(R.string.command_list_my_list_user_create))) {
            Collections.sort(mAllMyListDetailListResponseEntities, compareUserCreate);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Compares by the long form of the creation date, not by the date text shown in the row.
     */
    Comparator<MyListDetailListResponseEntity> compareDate = new Comparator<MyListDetailListResponseEntity>() {
        @Override
        public int compare(MyListDetailListResponseEntity o1, MyListDetailListResponseEntity o2) {
            return o1.getmDateCreateLong().compareTo(o2.getmDateCreateLong());
        }
    };

    Comparator<MyListDetailListResponseEntity> compareName = new Comparator<MyListDetailListResponseEntity>() {
        @Override
        public int compare(MyListDetailListResponseEntity o1, MyListDetailListResponseEntity o2) {
            return o1.getmName().compareTo(o2.getmName());
        }
    };

    Comparator<MyListDetailListResponseEntity> compareType = new Comparator<MyListDetailListResponseEntity>() {
        @Override
        public int compare(MyListDetailListResponseEntity o1, MyListDetailListResponseEntity o2) {
            return o1.getmType().compareTo(o2.getmType());
        }
    };

    Comparator<MyListDetailListResponseEntity> compareUserCreate = new Comparator<MyListDetailListResponseEntity>() {
        @Override
        public int compare(MyListDetailListResponseEntity o1, MyListDetailListResponseEntity o2) {
            return o1.getmUserCreate().compareTo(o2.getmUserCreate());
        }
    };

    /**
     * Caches a row's views; mDate and mType may stay null, which getView checks.
     */
    private class ViewHolder {
        public TextView mType;
        public TextView mDate;
        public TextView mName; // list name text
        public TextView mCreateBy; // list create by
        public TextView mNote; // list note
        public TextView mNumberOfProduct; // list number of product
        public Button mAddToSB; // SB add button
        public TextView mProduct; // product text

        public String listId;
    }

    /**
     * Filters its own copy of the items, so later changes to the full list are not seen until
     * getFilter builds a new filter.
     */
    private class AppFilter<T extends MyListDetailListResponseEntity> extends Filter {

        private ArrayList<T> sourceObjects;

        public AppFilter(List<T> objects) {
            sourceObjects = new ArrayList<>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // Lower-casing both the text and each name makes the match case-insensitive, so the
            // text Pap keeps a list named paper.
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();

            // The && binds before the ||, so the loop runs when there is text or either switch is
            // on; with none of these, the whole copy is returned unfiltered.
            if (filterSeq != null && filterSeq.length() > 0 || mMyListFilter || mSharedListFilter) {
                ArrayList<MyListDetailListResponseEntity> filter = new
                        ArrayList<>();

                for (MyListDetailListResponseEntity object : sourceObjects) {
                    boolean canAdd = true;
                    // The branches only ever reject, so an item survives only if it passes every
                    // active test: creator, share level, and a name containing the text. With
                    // mMyListFilter on and the text pap, a user-created list named Paper stays,
                    // while a list named Paper created by someone else is dropped.
                    if (mMyListFilter && !object.ismCreatedByUser()) {
                        // My list
                        canAdd = false;
                    } else if (mSharedListFilter && !object.getmSharedLevel().equals
                            ("INHERITED") && !object.getmSharedLevel().equals
                            ("SHARED")) {
                        // Shared list
                        canAdd = false;
                    } else if (filterSeq != null && !"".equals(filterSeq) && !object
                            .getmName().toString().toLowerCase().contains(filterSeq)) {
                        // Name does not match filterSeq
                        canAdd = false;
                    }
                    if (canAdd) {
                        filter.add(object);
                    }
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // add all objects
                synchronized (this) {
                    // With no text and no switch on, the result is the filter's copy itself, not a
                    // new list.
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<T> filtered = (ArrayList<T>) results.values;
            // clear and add fill ArrayAdapter's own storage; the rows on screen follow the field
            // that is assigned below.
            MyListAdapter.this.clear();


            if (filtered != null) {
                for (int i = 0, l = filtered.size(); i < l; i++) {
                    MyListAdapter.this.add((MyListDetailListResponseEntity) filtered.get(i));
                }
            }

            // When nothing matches, the list that getCount and getItem read is replaced by the
            // empty result.
            if (results.count == 0) {
                mMyListDetailListResponseEntity = (List<MyListDetailListResponseEntity>)
                        filtered;
                myListController.setMyListDetailFilteredListResponseEntities
                        (mMyListDetailListResponseEntity);

                // Invalidated rather than changed, which marks the current data as no longer valid
                // for the view.
                MyListAdapter.this.notifyDataSetInvalidated();

                // At most one dialog is shown, and a search takes precedence over the my-list
                // switch; the flag for the dialog that is shown is reset to false.
                if (mSearch) {
                    mSearch = false;
                    errorDialog = new ErrorDialog(getContext());
                    errorDialog.setMessage(getContext().getString(R.string.my_list_no_result));
                    errorDialog.setConfirmClickListener(confirmationListener);
                    errorDialog.show();

                } else if (mMyListFilter) {
                    mMyListFilter = false;
                    errorDialog = new ErrorDialog(getContext());
                    errorDialog.setMessage(getContext().getString(R.string.my_list_no_list));
                    errorDialog.setConfirmClickListener(confirmationNoResultListener);
                    errorDialog.show();

                }

            } else {
                // Recolours the sort control only when the my-list switch is on for this result.
                if (mMyListFilter) {
                    mSortMyLists.setBackgroundColor(ContextCompat.getColor(mContext, R.color.my_list_no_check_sort));
                }
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_HIDDEN);
                // A non-empty result becomes the displayed list, and the controller receives that
                // same list.
                mMyListDetailListResponseEntity = (List<MyListDetailListResponseEntity>)
                        filtered;
                myListController.setMyListDetailFilteredListResponseEntities
                        (mMyListDetailListResponseEntity);
                MyListAdapter.this.notifyDataSetChanged();
            }

        }
    }

    protected View.OnClickListener confirmationNoResultListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };

    protected View.OnClickListener confirmationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };
}
