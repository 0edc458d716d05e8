/*
 * Displays a list of past orders as rows and lets the user sort, filter by order number and open
 * an order. setOrderHistoryList keeps the caller's list as the single backing list that getCount,
 * getItem, getView and the comparators all read. sortOrderHistory reorders that list in place and
 * remembers the criterion, so the next setOrderHistoryList call re-applies it. The filter copies
 * the list the first time getFilter is called and, on each result, swaps the backing list for the
 * filtered one.
 */
package com.lorvavo.lyreco.orderHistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.orderHistory.entity.OrderHistoryEntity;
import com.lorvavo.lyreco.orderHistory.interfaces.IOrderHistoryController;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OrderHistoryAdapter extends ArrayAdapter<OrderHistoryEntity> {

    /**
     * Backing list for every row, kept by reference from setOrderHistoryList; sorting mutates it
     * in place and the filter replaces it with its result list.
     */
    protected List<OrderHistoryEntity> mOrderHistoryEntityList;
    protected Picasso mPicasso;
    protected Context mContext;
    protected IOrderHistoryController orderHistoryController;
    protected List<OrderHistoryEntity> orderHistoryEntities;
    /**
     * Label of the last sort applied, compared against string resources; null until
     * sortOrderHistory first runs, which makes setOrderHistoryList skip re-sorting.
     */
    protected String criteriaSort;
    private Filter filter;
    protected boolean mSearch;

    private ErrorDialog errorDialog;

    /**
     * Latched to true the first time an inflated row root carries the "big_size" tag and never
     * reset, so it then applies to every row this adapter binds.
     */
    protected boolean big_size = false;

    /**
     * The row layout passed to the superclass is only a default; getView inflates its own rows.
     */
    public OrderHistoryAdapter(Context context, IOrderHistoryController iOrderHistoryController) {
        super(context, R.layout.row_order_history);
        this.mContext = context;
        this.orderHistoryController = iOrderHistoryController;
        this.mPicasso = Picasso.with(this.mContext);
    }


    /**
     * The list is not copied, so a later sort reorders the caller's list too; the saved criterion
     * is re-applied after the first refresh, and that sort triggers a second refresh.
     */
    public void setOrderHistoryList(List<OrderHistoryEntity> orderHistoryList) {
        this.mOrderHistoryEntityList = orderHistoryList;
        notifyDataSetChanged();

        if (criteriaSort != null) {
            sortOrderHistory(criteriaSort);
        }
    }

    public List<OrderHistoryEntity> getmOrderHistoryEntityList() {
        return mOrderHistoryEntityList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can render before any data arrives.
        return mOrderHistoryEntityList != null ? mOrderHistoryEntityList.size() : 0;
    }

    @Override
    public OrderHistoryEntity getItem(int i) {
        // Positions map directly onto the backing list, which holds the current sort and filter
        // order.
        return mOrderHistoryEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's TextViews so recycled rows skip findViewById; mCac and mOrderMethod stay
     * null in big_size rows.
     */
    private class ViewHolder {
        TextView mDate, mOrderNumber, mPONumber, mStatut, mOrderAmount, mCac, mAttention;
        TextView mOrderMethod;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it, read the layout's own tag, then
        // overwrite that tag with the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.row_order_history, null);


            // layouts tagged "big_size" skip the CAC and order method views
            if (convertView.getTag() != null && "big_size".equals(convertView.getTag().toString())) {
                // This must be read before setTag(holder) below, which replaces the layout's tag.
                big_size = true;
            }
            holder.mDate = (TextView) convertView.findViewById(R.id.order_history_list_date);
            holder.mOrderNumber = (TextView) convertView.findViewById(R.id.order_history_list_id);
            holder.mPONumber = (TextView) convertView.findViewById(R.id.order_history_list_po_number);
            holder.mStatut = (TextView) convertView.findViewById(R.id.order_history_list_statut);
            holder.mOrderAmount = (TextView) convertView.findViewById(R.id.order_history_list_amount);
            holder.mAttention = (TextView) convertView.findViewById(R.id.order_history_list_attention);

            // The CAC and order method views are looked up only in the standard layout, and the
            // binding code touches them only when big_size is false.
            if (!big_size) {
                holder.mCac = (TextView) convertView.findViewById(R.id.order_history_list_cac);
                holder.mOrderMethod = (TextView) convertView.findViewById(R.id.order_history_list_order_method);
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes the current backing list, so after sorting or filtering it refers to
        // the reordered entry.
        final OrderHistoryEntity orderHistoryEntity = (OrderHistoryEntity) mOrderHistoryEntityList.get(position);


        if (!big_size) {
            // An empty title gives "first last" and any other title gives "title first last"; for
            // example, title "Dr", first "Ann", last "Lee" renders "Dr Ann Lee", while an empty
            // title renders "Ann Lee".
            if ("".equals(orderHistoryEntity.getmAttentionOf().getTitle())) {
                holder.mAttention.setText(orderHistoryEntity.getmAttentionOf().getFirstName() + " " +
                        orderHistoryEntity.getmAttentionOf().getLastName());

            } else {
                holder.mAttention.setText(orderHistoryEntity.getmAttentionOf().getTitle() + " " +
                        orderHistoryEntity.getmAttentionOf().getFirstName() + " " +
                        orderHistoryEntity.getmAttentionOf().getLastName());
            }

            // Each optional field sets visibility in both branches, because a recycled row may
            // still show a value or visibility left by another order.
            if (orderHistoryEntity.getmCostCenter() != null && !"".equals(orderHistoryEntity.getmCostCenter())) {
                holder.mCac.setText(orderHistoryEntity.getmCostCenter());
                holder.mCac.setVisibility(View.VISIBLE);
            } else {
                holder.mCac.setVisibility(View.GONE);
            }

            if (orderHistoryEntity.getmOrderType() != null && !"".equals(orderHistoryEntity.getmOrderType())) {
                holder.mOrderMethod.setText(orderHistoryEntity.getmOrderType());
                holder.mOrderMethod.setVisibility(View.VISIBLE);
            } else {
                holder.mOrderMethod.setVisibility(View.GONE);
            }
        } else {
            if ("".equals(orderHistoryEntity.getmAttentionOf().getTitle())) {
                holder.mAttention.setText(orderHistoryEntity.getmAttentionOf().getFirstName() + " " +
                        orderHistoryEntity.getmAttentionOf().getLastName());

            } else {
                holder.mAttention.setText(orderHistoryEntity.getmAttentionOf().getTitle() + " " +
                        orderHistoryEntity.getmAttentionOf().getFirstName() + " " +
                        orderHistoryEntity.getmAttentionOf().getLastName());
            }
        }

        // Date, order number, PO number, status and amount follow the same rule: a null or empty
        // value hides the view instead of showing blank text.
        if (orderHistoryEntity.getmDateFrom() != null && !"".equals(orderHistoryEntity.getmDateFrom())) {
            holder.mDate.setText(orderHistoryEntity.getmDateFrom());
            holder.mDate.setVisibility(View.VISIBLE);
        } else {
            holder.mDate.setVisibility(View.GONE);
        }

        if (orderHistoryEntity.getmOrderNumber() != null && !"".equals(orderHistoryEntity.getmOrderNumber())) {
            holder.mOrderNumber.setText(orderHistoryEntity.getmOrderNumber());
            holder.mOrderNumber.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderNumber.setVisibility(View.GONE);
        }

        if (orderHistoryEntity.getmPONumber() != null && !"".equals(orderHistoryEntity.getmPONumber())) {
            holder.mPONumber.setText(orderHistoryEntity.getmPONumber());
            holder.mPONumber.setVisibility(View.VISIBLE);
        } else {
            holder.mPONumber.setVisibility(View.GONE);
        }

        if (orderHistoryEntity.getmOrderStatus() != null && !"".equals(orderHistoryEntity.getmOrderStatus())) {
            holder.mStatut.setText(orderHistoryEntity.getmOrderStatus());
            holder.mStatut.setVisibility(View.VISIBLE);
        } else {
            holder.mStatut.setVisibility(View.GONE);
        }

        if (orderHistoryEntity.getFormattedOrderPrice() != null && !"".equals(orderHistoryEntity.getFormattedOrderPrice())) {
            holder.mOrderAmount.setText(orderHistoryEntity.getFormattedOrderPrice());
            holder.mOrderAmount.setVisibility(View.VISIBLE);
        } else {
            holder.mOrderAmount.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled row reports its current position
        // to the controller rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderHistoryController.displayOrderHistoryDetail(position);

            }
        });

        return convertView;
    }

    /**
     * Matches the label against localized string resources in turn; only the date sort is
     * descending (newest first through reverseOrder), and every other sort is ascending.
     */
    public void sortOrderHistory(String sort) {
        if (sort.equals(mContext.getString(R.string.command_order_history_list_date))) {
            Collections.sort(mOrderHistoryEntityList, Collections.reverseOrder(this.compareDate));
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_order_method))) {
            Collections.sort(mOrderHistoryEntityList, this.compareOrderMethod);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_po_number))) {
            Collections.sort(mOrderHistoryEntityList, this.comparePONumber);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_amount))) {
            Collections.sort(mOrderHistoryEntityList, this.compareAmount);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_statut))) {
            Collections.sort(mOrderHistoryEntityList, this.compareStatut);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_cac))) {
            Collections.sort(mOrderHistoryEntityList, this.compareCAC);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_order_id))) {
            Collections.sort(mOrderHistoryEntityList, this.compareOrderId);
        } else if (sort.equals(mContext.getString(R.string.command_order_history_list_attention))) {
            // Attention sorting compares display names in lower case, so "anne" and "Anne" compare
            // as equal and the ordering ignores case.
            Collections.sort(mOrderHistoryEntityList, this.compareAttention);
        }

        // An unmatched label leaves the order unchanged, but it is still stored, so later
        // setOrderHistoryList calls try it again.
        notifyDataSetChanged();
        criteriaSort = sort;
    }

    /**
     * Compares the numeric date values rather than the display strings, so the order follows time
     * and not text.
     */
    Comparator<OrderHistoryEntity> compareDate = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmDateFromLong().compareTo(o2.getmDateFromLong());
        }
    };

    Comparator<OrderHistoryEntity> comparePONumber = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmPONumber().compareTo(o2.getmPONumber());
        }
    };

    Comparator<OrderHistoryEntity> compareStatut = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmOrderStatus().compareTo(o2.getmOrderStatus());
        }
    };

    /**
     * Explicit three-way comparison of prices; for example, 12.5 against 30 returns -1 and equal
     * prices return 0.
     */
    Comparator<OrderHistoryEntity> compareAmount = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity p1, OrderHistoryEntity p2) {
            if (p1.getmOrderPrice() < p2.getmOrderPrice()) return -1;
            if (p1.getmOrderPrice() > p2.getmOrderPrice()) return 1;
            return 0;
        }
    };

    Comparator<OrderHistoryEntity> compareOrderMethod = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmOrderType().compareTo(o2.getmOrderType());
        }
    };

    Comparator<OrderHistoryEntity> compareCAC = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmCostCenter().compareTo(o2.getmCostCenter());
        }
    };

    /**
     * Each comparator reads its field from both entries directly, and all of them except the
     * amount and date comparators compare strings lexicographically.
     */
    Comparator<OrderHistoryEntity> compareAttention = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmAttentionOf().getDisplayPerson().toLowerCase().compareTo(
                    o2.getmAttentionOf().getDisplayPerson().toLowerCase()
            );
        }
    };

    Comparator<OrderHistoryEntity> compareOrderId = new Comparator<OrderHistoryEntity>() {
        @Override
        public int compare(OrderHistoryEntity o1, OrderHistoryEntity o2) {
            return o1.getmOrderNumber().compareTo(o2.getmOrderNumber());
        }
    };

    public void setmSearch(boolean mSearch) {
        this.mSearch = mSearch;
    }

    @Override
    public Filter getFilter() {
        // Built once and cached, with a copy of the backing list at that moment; a later
        // setOrderHistoryList call does not refresh the copy.
        if (filter == null) {
            filter = new AppFilter<OrderHistoryEntity>(mOrderHistoryEntityList != null
                    ? mOrderHistoryEntityList : new ArrayList<OrderHistoryEntity>());
        }
        return filter;
    }


    /**
     * Matches the query against order numbers only and hands the matching entries back to the
     * adapter.
     */
    private class AppFilter<T extends OrderHistoryEntity> extends Filter {

        /**
         * Unchanging source copy that every query filters, so widening a query after narrowing it
         * restores entries.
         */
        private ArrayList<T> sourceObjects;

        public AppFilter(List<T> objects) {
            sourceObjects = new ArrayList<T>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // The query is lowercased once, and each order number is lowercased before the
            // substring test, so matching ignores case; for example, "ab1" matches "XAB123".
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty query skips the loop and returns the whole source copy.
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<OrderHistoryEntity> filter = new ArrayList<OrderHistoryEntity>();

                for (OrderHistoryEntity object : sourceObjects) {
                    // the filtering itself:
                    if (object.getmOrderNumber().toString().toLowerCase().contains(filterSeq))
                        filter.add(object);
                }
                result.count = filter.size();
                result.values = filter;
            } else {
                // add all objects
                synchronized (this) {
                    // Returns the source list itself rather than a copy, so the adapter's backing
                    // list then shares it.
                    result.values = sourceObjects;
                    result.count = sourceObjects.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread once filtering finishes; values always holds an ArrayList from
            // performFiltering.
            ArrayList<T> filtered = (ArrayList<T>) results.values;
            // Refills the ArrayAdapter's own storage, while rows are rendered from
            // mOrderHistoryEntityList, which is swapped just below.
            OrderHistoryAdapter.this.clear();
            for (int i = 0, l = filtered.size(); i < l; i++)
                OrderHistoryAdapter.this.add(filtered.get(i));
            // From this point on, sorting and positions apply to the filtered list until the next
            // setOrderHistoryList or filter result.
            OrderHistoryAdapter.this.mOrderHistoryEntityList = (List<OrderHistoryEntity>) filtered;
            OrderHistoryAdapter.this.notifyDataSetChanged();
        }
    }
}
