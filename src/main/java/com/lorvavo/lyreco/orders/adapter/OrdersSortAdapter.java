/*
 * Supplies the fixed sort menu. The constructor builds seven localized labels once, and each row
 * is a text view whose click passes its own label to the ISortOrderController. These labels are
 * the same resource strings that OrdersAdapter.sortOrders compares against, so the order of this
 * array only sets the order of the menu.
 */
package com.lorvavo.lyreco.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.orders.interfaces.ISortOrderController;

public class OrdersSortAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater inflater;

	/**
	 * Le tableau d'items à afficher dans la popupWindow
	 */
	private String[] items;
	
	private ISortOrderController mController;

	/**
	 * Constructeur de l'adapter pour le tri
	 * 
	 * @param context
	 *            : le context
	 */
	public OrdersSortAdapter(Context context, ISortOrderController controller) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// The array order is the order of the menu rows, and the array length is the row count.
		items = new String[] { mContext.getString(R.string.command_list_date), mContext.getString(R.string.command_list_entity),
				mContext.getString(R.string.command_list_nbcommand), mContext.getString(R.string.command_list_user), mContext.getString(R.string.command_list_amount),
				mContext.getString(R.string.command_list_validator), mContext.getString(R.string.command_list_statut) };
		
		mController = controller;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Return view of the row item
		TextView text = (TextView) inflater.inflate(R.layout.row_sort_item, null);
		// The inflated root is cast to TextView, so the root of row_sort_item has to be a
		// TextView; a new row is made on every call and convertView is not reused.
		text.setText(items[position]);
		// The label is kept as the tag so that the click listener can read it back from the
		// clicked view.
		text.setTag(items[position]);
		
		text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// get tag (object) to know which string was clicked
				String tag = (String) view.getTag();
				mController.sortOrders(tag);
				
			}
		});
		
		return text;
	}

}
