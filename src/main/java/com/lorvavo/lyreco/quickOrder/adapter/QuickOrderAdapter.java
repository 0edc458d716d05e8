/*
 * Binds a list of quick-order lines to list rows and picks one of three row layouts from each
 * line's description. A null description gives an editable blank entry row, an empty one gives the
 * negative row, and any other text gives the positive row with unit, quantity, comment and delete
 * controls. The row controls never change the list themselves; they pass the line or its number
 * and product to the IQuickOrderController for refresh, deletion, comment editing or quantity
 * selection. On large screens, when the soft keyboard opens, the row that last had focus takes
 * focus back. Until setmQuickOrderList supplies a list, getCount reports zero rows.
 */
package com.lorvavo.lyreco.quickOrder.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderRemoveRequestEntity;
import com.lorvavo.lyreco.quickOrder.entity.QuickOrderResponseEntity;
import com.lorvavo.lyreco.quickOrder.interfaces.IQuickOrderController;

import java.util.List;

public class QuickOrderAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views; the blank entry row fills only mId and mOrderQty, so every other
	 * field stays null for it.
	 */
	private class ViewHolder {
		EditText mId;
		TextView mDescription;
		TextView mOrderQty;
		TextView mOrderUnitQty;
		ImageView mDeleteItem;
		ImageView mUOMPicto;
		ImageView mPictoPos;
		ImageView mPictoNeg;
		TextView commentaryMessage;
		TextView commentaryEdit;
		TextView commentaryAdd;
		TextView errorMessage;
		TextView errorMessageInterval;
	}

	protected Context mContext;
	/**
	 * Position of the row whose product field last gained focus, shared by all rows; the tablet
	 * keyboard listener compares it with each row's position to decide which field takes focus
	 * back. Starts at 0.
	 */
	protected int idFocused;
	protected QuickOrderResponseEntity quickOrder;
	/**
	 * Lines to show, in display order; null until setmQuickOrderList is called.
	 */
	protected List<QuickOrderResponseEntity> mQuickOrderResponseEntityList;
	protected LayoutInflater inflater;
	protected IQuickOrderController quickOrderController;

	public QuickOrderAdapter(Context context, IQuickOrderController _quickOrderController) {
		mContext = context;
		quickOrderController = _quickOrderController;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {
		// Every branch below inflates a fresh row, so the recycled convertView argument is always
		// replaced and a new holder is built on each call.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final QuickOrderResponseEntity quickOrderLine = mQuickOrderResponseEntityList.get(position);
		ViewHolder holder;

		// A null description marks a line still waiting for a product reference, shown as the
		// blank entry row.
		if (quickOrderLine.getmDescription() == null) {
			convertView = inflater.inflate(R.layout.row_quick_order_white, container, false);
			holder = new ViewHolder();
			holder.mId = (EditText) convertView.findViewById(R.id.QOProductRef);
			holder.mOrderQty = (TextView) convertView.findViewById(R.id.QOQty);

			holder.mId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Only gaining focus is recorded; losing focus leaves idFocused unchanged.
						idFocused = position;
					}
				}
			});

			final ViewHolder holder1 = holder;
			holder.mId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the keyboard's Done action submits: it hides the keyboard and hands the
					// typed text to the controller with the line's number and product; other
					// actions return false so the field's default handling runs.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

						QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity = new QuickOrderRemoveRequestEntity();
						// The line is looked up by position when Done is pressed, not captured at
						// bind time, so if a new list was set since then, its entry at this
						// position is used.
						quickOrderRemoveRequestEntity.setmNo(mQuickOrderResponseEntityList.get(position).getmNo());
						quickOrderRemoveRequestEntity.setmReference(mQuickOrderResponseEntityList.get(position).getmProduct());
						quickOrderController.refresh(holder1.mId.getText().toString(), quickOrderRemoveRequestEntity);
						return true;
					} else {
						return false;
					}
				}
			});
		} else {
			// For a non-null description the row style follows its content: empty uses the
			// negative layout, any text the positive one.
			if (quickOrderLine.getmDescription().isEmpty()) {
				convertView = inflater.inflate(R.layout.row_quick_order_neg, container, false);
			} else {
				convertView = inflater.inflate(R.layout.row_quick_order_pos, container, false);
			}

			holder = new ViewHolder();
			holder.mId = (EditText) convertView.findViewById(R.id.QOProductRef);
			holder.mDescription = (TextView) convertView.findViewById(R.id.QODescription);
			holder.mOrderQty = (TextView) convertView.findViewById(R.id.QOQty);
			holder.mOrderUnitQty = (TextView) convertView.findViewById(R.id.QOUnitQty);
			holder.mDeleteItem = (ImageView) convertView.findViewById(R.id.QOBen);
			holder.mPictoPos = (ImageView) convertView.findViewById(R.id.QOPictoPos);
			holder.mPictoNeg = (ImageView) convertView.findViewById(R.id.QOPictoNeg);
			holder.commentaryMessage = (TextView) convertView.findViewById(R.id.row_quick_order_commentary_message);
			holder.commentaryEdit = (TextView) convertView.findViewById(R.id.row_quick_order_commentary_edit_message);
			holder.commentaryAdd = (TextView) convertView.findViewById(R.id.row_quick_order_commentary_add_message);
			holder.errorMessage = (TextView) convertView.findViewById(R.id.quick_order_error_message);
			holder.errorMessageInterval = (TextView) convertView.findViewById(R.id.error_message_interval);

			holder.mUOMPicto = (ImageView) convertView.findViewById(R.id.imageViewUOM);
			// The unit pictogram starts as a default drawable and is replaced by a drawable named
			// after the lower-cased unit code when one exists; getIdentifier returns 0 for an
			// unknown name, which keeps the default. For example, code "BX" looks up drawable
			// "bx".
			if (holder.mUOMPicto != null && quickOrderLine.getmOrderUnitCode() != null) {
				holder.mUOMPicto.setImageResource(R.drawable.pla);
				int imageResource = mContext.getResources().getIdentifier(quickOrderLine.getmOrderUnitCode().toLowerCase(), "drawable",
						mContext.getPackageName());
				if (imageResource > 0) {
					holder.mUOMPicto.setImageResource(imageResource);
				}
			}

			// Only these rows get the holder as their tag; the blank row has none.
			convertView.setTag(holder);

			// Set value into UI
			holder.mId.setText(mQuickOrderResponseEntityList.get(position).getmProduct());
			final ViewHolder holder1 = holder;
			holder.mId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

						QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity = new QuickOrderRemoveRequestEntity();
						quickOrderRemoveRequestEntity.setmNo(mQuickOrderResponseEntityList.get(position).getmNo());
						quickOrderRemoveRequestEntity.setmReference(mQuickOrderResponseEntityList.get(position).getmProduct());
						quickOrderController.refresh(holder1.mId.getText().toString(), quickOrderRemoveRequestEntity);
						return true;
					} else {
						return false;
					}
				}
			});
			// The interval message shows only when the line has one and collapses otherwise.
			if (mQuickOrderResponseEntityList.get(position).getmIntervalQtyMessage() != null) {
				holder.errorMessageInterval.setText(mQuickOrderResponseEntityList.get(position).getmIntervalQtyMessage());
				holder.errorMessageInterval.setVisibility(View.VISIBLE);
			} else {
				holder.errorMessageInterval.setVisibility(View.GONE);
			}
			holder.errorMessage.setText(mQuickOrderResponseEntityList.get(position).getmErrorMessage());
			// Unit text: "ST" is shown alone whatever the quantity; any other description gets its
			// pack quantity in brackets unless that quantity is 1. For example, "BOX" with 12
			// gives "BOX (12)", and with 1 just "BOX".
			if (mQuickOrderResponseEntityList.get(position).getmOrderUnitDescription() != null) {
				if (mQuickOrderResponseEntityList.get(position).getmOrderUnitQty() != 1) {
					holder.mOrderUnitQty
							.setText("ST".equals(mQuickOrderResponseEntityList.get(position).getmOrderUnitDescription()) ? mQuickOrderResponseEntityList
									.get(position).getmOrderUnitDescription() : mQuickOrderResponseEntityList.get(position).getmOrderUnitDescription()
									+ " (" + mQuickOrderResponseEntityList.get(position).getmOrderUnitQty() + ")");
				} else {
					holder.mOrderUnitQty
							.setText("ST".equals(mQuickOrderResponseEntityList.get(position).getmOrderUnitDescription()) ? mQuickOrderResponseEntityList
									.get(position).getmOrderUnitDescription() : mQuickOrderResponseEntityList.get(position).getmOrderUnitDescription());
				}
			} else {
				// INVISIBLE rather than GONE keeps the unit column's space when a line has no unit
				// description.
				holder.mOrderUnitQty.setVisibility(View.INVISIBLE);
			}
			holder.mDescription.setText(mQuickOrderResponseEntityList.get(position).getmDescription());
			holder.mDeleteItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete uses the line captured when the row was bound, unlike Done, which
					// re-reads the list by position.
					QuickOrderRemoveRequestEntity quickOrderRemoveRequestEntity = new QuickOrderRemoveRequestEntity();
					quickOrderRemoveRequestEntity.setmReference(quickOrderLine.getmProduct());
					quickOrderRemoveRequestEntity.setmNo(quickOrderLine.getmNo());
					quickOrderController.deleteQOLine(quickOrderRemoveRequestEntity);
				}
			});

			// A note that is non-null and non-empty is shown with the edit link; otherwise only
			// the add link appears, so exactly one of the two links is visible.
			if (quickOrderLine.getmLineNote() != null && !"".equals(quickOrderLine.getmLineNote())) {
				holder.commentaryMessage.setText(quickOrderLine.getmLineNote());
				holder.commentaryMessage.setVisibility(View.VISIBLE);
				holder.commentaryEdit.setVisibility(View.VISIBLE);
				holder.commentaryAdd.setVisibility(View.GONE);

			} else {
				holder.commentaryMessage.setVisibility(View.GONE);
				holder.commentaryEdit.setVisibility(View.GONE);
				holder.commentaryAdd.setVisibility(View.VISIBLE);
			}

			// Edit and add open the same dialog for this line; the null check makes a tap do
			// nothing when no controller is set.
			holder.commentaryEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (quickOrderController != null) {
						quickOrderController.openCommentDialog(quickOrderLine);
					}
				}
			});
			holder.commentaryAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (quickOrderController != null) {
						quickOrderController.openCommentDialog(quickOrderLine);
					}
				}
			});

			// Underline commentary edit message
			SpannableString content = new SpannableString(holder.commentaryEdit.getText());
			// The span covers the whole link text taken from the layout, so changing that text
			// keeps it fully underlined.
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			holder.commentaryEdit.setText(content);

			// Underline commentary add message
			SpannableString content2 = new SpannableString(holder.commentaryAdd.getText());
			content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
			holder.commentaryAdd.setText(content2);

			// The quantity is shown as its plain decimal value; tapping it asks the controller for
			// a quantity selector.
			holder.mOrderQty.setText(String.valueOf(quickOrderLine.getmOrderQty()));
			holder.mOrderQty.setBackgroundResource(R.drawable.quick_order_style_qty);
			holder.mOrderQty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (quickOrderController != null) {
						quickOrderController.openQOQuantitySelector(quickOrderLine);
					}
				}
			});

		}

		//Affichage Clavier si tablette
		if (isTablet(mContext)) {
			// Tablets only: rows refocus their product field when the soft keyboard appears.
			final View finalConvertView = convertView;
			final ViewHolder holder1 = holder;
			final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					finalConvertView.getWindowVisibleDisplayFrame(r);
					int screenHeight = finalConvertView.getRootView().getHeight();

					// r.bottom is the position above soft keypad or device button.
					// if keypad is shown, the r.bottom is smaller than that before.
					int keypadHeight = screenHeight - r.bottom;

					if (keypadHeight > screenHeight * 0.15) {
						// Only the row whose position equals idFocused requests focus; every other
						// row ignores the layout pass.
						if (position == idFocused) {
							holder1.mId.requestFocus();
						}
					}
				}
			};
			// The layout listener lives only while the row is attached: it is added when the row
			// enters a window and removed when it leaves, so detached rows stop reacting to layout
			// passes.
			convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					v.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					v.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
				}
			});
		}

		return convertView;
	}

	public void setmQuickOrderList(List<QuickOrderResponseEntity> mQuickOrderList) {
		mQuickOrderResponseEntityList = mQuickOrderList;
		notifyDataSetChanged();
	}

	/**
	 * Compute if device is tablet or smartphone
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTablet(Context context) {
		// Masks the size bits of screenLayout; large and xlarge screens count as tablets, while
		// small, normal and undefined sizes do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public int getCount() {
		// No list yet means no rows.
		return (mQuickOrderResponseEntityList != null) ? mQuickOrderResponseEntityList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mQuickOrderResponseEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when lines are added or removed.
		return position;
	}

}
