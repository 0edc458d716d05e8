package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.entity.BusinessCostCenterEntity;

import java.util.List;

/**
 * Spinner adapter showing each cost center's label, with the position used as the item id. Each
 * row is inflated fresh.
 */
public class BusinessCostCenterAdapter extends BaseAdapter implements SpinnerAdapter  {
	
	/**
	 * Internal properties
	 */
	protected Context mContext;
	protected List<BusinessCostCenterEntity> mBusinessCostCenterList;
	
	/**
	 * Constructor
	 * @param context
	 */
	public BusinessCostCenterAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * setBusinessCostCenterList
	 * @param businessCostCenterList
	 */
	public void setBusinessCostCenterList(List<BusinessCostCenterEntity> businessCostCenterList) {
		
		mBusinessCostCenterList = businessCostCenterList;
		this.notifyDataSetChanged();
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		
		// An unset list counts as empty. The other lookups assume a list has been set.
		return mBusinessCostCenterList != null ? mBusinessCostCenterList.size():0;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		
		return mBusinessCostCenterList.get(position);
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/*
	 * BaseAdapter methods
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = new ViewHolder();
		
		View row = View.inflate(mContext, R.layout.row_spinner, null);
		viewHolder.textView = (TextView) row;		
		
		// Fill view with data
		viewHolder.textView.setText(mBusinessCostCenterList.get(position).getLabel());
		
		return row;
	}
	
	/**
	 * Returns the position of the entry with the same label and number, or -1 if none matches.
	 * @param businessCostCenter
	 * @return
	 */
	public int getPositionForItem(BusinessCostCenterEntity businessCostCenter) {
		
		// Both label and number must be equal, and the first match stops the loop. For example,
		// with the list [A/1, A/2], searching for A/2 gives 1 and A/3 gives -1. equals is called
		// on the list entries' fields, so those must be non-null. A null field in the argument
		// matches nothing.
		int result = -1;
		boolean isTrouve = false;
		
		String label = businessCostCenter.getLabel();
		String number = businessCostCenter.getNumber();
		
		int i = 0;
		while((!isTrouve) && (i < mBusinessCostCenterList.size())) {
			
			if((mBusinessCostCenterList.get(i).getLabel().equals(label)) && 
					(mBusinessCostCenterList.get(i).getNumber().equals(number))) {
				
				result = i;
				isTrouve = true;
			}
			i++;
		}
		
		return result;
	}
	
	/**
	 * Wrapper over a view
	 */
	private class ViewHolder {
		
		TextView textView;	
	}
}
