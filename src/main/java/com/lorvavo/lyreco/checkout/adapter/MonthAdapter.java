package com.lorvavo.lyreco.checkout.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.checkout.StepShippingFragment;
import com.lorvavo.lyreco.checkout.entity.DateLivrableEntity;

import java.util.Calendar;

/**
 * Grid adapter of one calendar month for the delivery date: a row of weekday names, blank cells up
 * to the first day, then the days. Only deliverable days can be tapped; a tap shows the date in
 * the delivery message, closes the calendar layout and enables the shipping layout again.
 */
public class MonthAdapter extends BaseAdapter {

	private static final int DAYS_IN_WEEK = 7;

	protected Context mContext;
	/**
	 * The chosen delivery day, highlighted in the grid.
	 */
	protected Calendar mCurrent;
	protected int mMonth;
	protected int mYear;
	/**
	 * Weekday names indexed by Calendar.SUNDAY..Calendar.SATURDAY.
	 */
	protected String[] mWeekdays;
	protected TextView mDeliveryMessage;
	protected String mFormattedDateChoose;
	protected LinearLayout mCalendarLayout;
	protected LinearLayout mShippingLayout;
	protected DateLivrableEntity[] mDateListe;
	protected int mFirstDayOfWeek;

	public MonthAdapter(Context pContext, Calendar pCurrent, int pMonth, int pYear, String[] pWeekdays, TextView pDeliveryMessage,
			String pFormattedDateChoose, LinearLayout pCalendarLayout, LinearLayout pShippingLayout) {
		mContext = pContext;
		mCurrent = pCurrent;
		mMonth = pMonth;
		mYear = pYear;
		mWeekdays = pWeekdays;
		mDeliveryMessage = pDeliveryMessage;
		mFormattedDateChoose = pFormattedDateChoose;
		mCalendarLayout = pCalendarLayout;
		mShippingLayout = pShippingLayout;
		mFirstDayOfWeek = pCurrent.getFirstDayOfWeek();
	}

	public void setmDateListe(DateLivrableEntity[] pDateListe) {
		mDateListe = pDateListe;
		notifyDataSetChanged();
	}

	/** The date last picked in the grid, or the one the adapter was given. */
	public String getmFormattedDateChoose() {
		return mFormattedDateChoose;
	}

	public void setmMonthmYear(int pMonth, int pYear) {
		mMonth = pMonth;
		mYear = pYear;
		notifyDataSetChanged();
	}

	/**
	 * Calendar on the first day of the shown month.
	 */
	protected Calendar firstDay() {
		Calendar first = Calendar.getInstance();
		first.clear();
		first.set(mYear, mMonth, 1);
		return first;
	}

	/**
	 * Number of blank cells before the first day of the month.
	 */
	protected int leadingBlanks() {
		return (firstDay().get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + DAYS_IN_WEEK) % DAYS_IN_WEEK;
	}

	@Override
	public int getCount() {
		return DAYS_IN_WEEK + leadingBlanks() + firstDay().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The day of the month of a cell, or 0 for a header or blank cell.
	 */
	protected int dayAt(int position) {
		int day = position - DAYS_IN_WEEK - leadingBlanks() + 1;
		return day > 0 ? day : 0;
	}

	/**
	 * Returns the deliverable date of the cell, or null when the day cannot be delivered.
	 */
	@Override
	public Object getItem(int position) {
		int day = dayAt(position);
		if (day == 0 || mDateListe == null) {
			return null;
		}
		for (DateLivrableEntity date : mDateListe) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTimestamp());
			if (calendar.get(Calendar.YEAR) == mYear && calendar.get(Calendar.MONTH) == mMonth
					&& calendar.get(Calendar.DAY_OF_MONTH) == day) {
				return date;
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = new TextView(mContext);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(4, 12, 4, 12);

		if (position < DAYS_IN_WEEK) {
			cell.setText(mWeekdays[(mFirstDayOfWeek - 1 + position) % DAYS_IN_WEEK + 1]);
			cell.setTypeface(null, Typeface.BOLD);
			return cell;
		}
		int day = dayAt(position);
		if (day == 0) {
			return cell;
		}
		cell.setText(String.valueOf(day));

		final DateLivrableEntity date = (DateLivrableEntity) getItem(position);
		if (date == null) {
			cell.setTextColor(ContextCompat.getColor(mContext, android.R.color.darker_gray));
			return cell;
		}
		boolean chosen = mCurrent.get(Calendar.YEAR) == mYear && mCurrent.get(Calendar.MONTH) == mMonth
				&& mCurrent.get(Calendar.DAY_OF_MONTH) == day;
		cell.setTypeface(null, Typeface.BOLD);
		if (chosen) {
			cell.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_blue_dark));
			cell.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
		} else {
			cell.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.holo_blue_light));
			cell.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFormattedDateChoose = date.getFormattedDate();
				mCurrent.setTimeInMillis(date.getTimestamp());
				mDeliveryMessage.setText(mContext.getString(R.string.shipping_step_delivery_date_message) + " " + mFormattedDateChoose);
				mCalendarLayout.setVisibility(View.GONE);
				StepShippingFragment.enableDisableView(mShippingLayout, true);
				notifyDataSetChanged();
			}
		});
		return cell;
	}
}
