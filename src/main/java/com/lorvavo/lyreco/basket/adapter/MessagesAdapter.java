/*
 * Adapts three message collections into one list view, ordering rows as errors, then warnings,
 * then infos, and giving each group its own background drawable. getItem and getView share the
 * same offset arithmetic over the list size and the two array lengths, so the error list must keep
 * its size while the list is shown. Rows reuse a holder cached in the row's tag.
 */
package com.lorvavo.lyreco.basket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavo.lyreco.R;

import java.util.List;

/**
 * List of messages details.
 *
 *
 */
public class MessagesAdapter extends BaseAdapter {
	
	protected Context 		mContext;
	protected LayoutInflater inflater;
	protected String[] 		mInfoMessages;
	protected String[] 		mWarningMessages;
	protected List<String> 	mErrorMessages;

	public MessagesAdapter(Context context, String[] infoMessages, String[] warningMessages, List<String> errorMessages) {

		this.mContext 		= context;
		this.inflater 		= LayoutInflater.from(mContext);
		this.mInfoMessages 		= infoMessages;
		this.mWarningMessages 	= warningMessages;
		this.mErrorMessages 	= errorMessages;
	}

	@Override
	public int getCount() {

		// Returns 0 when any collection is null, so such an adapter shows no rows; otherwise
		// returns the sum of the three sizes.
		if (mInfoMessages != null && mWarningMessages != null && mErrorMessages != null) {
			return mInfoMessages.length + mWarningMessages.length + mErrorMessages.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		
		// Positions map to errors first, then warnings, then infos. With 2 errors, 1 warning and 3
		// infos, position 1 is error 1, position 2 is warning 2 - 2 = 0, and position 4 is info 4
		// - 2 - 1 = 1.
		if (position < mErrorMessages.size()) {
			return mErrorMessages.get(position);
		} else if (position < mErrorMessages.size() + mWarningMessages.length) {
			return mWarningMessages[position - mErrorMessages.size()];
		} else {
			return mInfoMessages[position - mErrorMessages.size() - mWarningMessages.length];
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Inflates a row and caches its holder only for new rows; recycled rows reuse the TextView
		// found earlier through their tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView 			= inflater.inflate(R.layout.row_message, null);
			holder.message 			= (TextView) convertView.findViewById(R.id.row_message);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Uses the same error, warning, info split as getItem. The background is set on every call
		// because a recycled row may still carry another group's drawable.
		if (position < mErrorMessages.size()) {
			convertView.setBackgroundResource(R.drawable.basket_message_error_background);
			holder.message.setText(mErrorMessages.get(position));
		} else if (position < mErrorMessages.size() + mWarningMessages.length) {
			convertView.setBackgroundResource(R.drawable.basket_message_warning_background);
			holder.message.setText(mWarningMessages[position - mErrorMessages.size()]);
		} else {
			convertView.setBackgroundResource(R.drawable.basket_message_info_background);
			holder.message.setText(mInfoMessages[position - mErrorMessages.size() - mWarningMessages.length]);
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's message TextView so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		TextView 	message;
	}

}
