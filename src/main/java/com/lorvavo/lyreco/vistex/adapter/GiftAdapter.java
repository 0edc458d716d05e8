package com.lorvavo.lyreco.vistex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.vistex.entity.GiftProductEntity;
import com.lorvavo.lyreco.vistex.entity.GiftsChoiceBlocksEntity;
import com.lorvavo.lyreco.vistex.interfaces.IVistexController;
import com.squareup.picasso.Picasso;

/**
 * Adapter class of the gift choice block Which contains the product list.
 * 
 */

public class GiftAdapter extends BaseAdapter {

	/**
	 * These fields are static, so every GiftAdapter instance shares them. Constructing another
	 * adapter replaces the context and the bigSize flag for all instances.
	 */
	protected static Context mContext;

	protected LayoutInflater inflater;
	protected GiftsChoiceBlocksEntity[] mGiftsChoiceBlocksEntityList;
	protected IVistexController mVistexController;
	protected Picasso mPicasso;
	private int mTotalWidth;
	private boolean actionInProgress = false;
	protected static boolean mBigSize;

	public GiftAdapter(Context context, IVistexController vistexController,
			boolean bigSize) {
		mContext = context;

		inflater = LayoutInflater.from(mContext);
		mGiftsChoiceBlocksEntityList = new GiftsChoiceBlocksEntity[0];

		mVistexController = vistexController;

		mBigSize = bigSize;
		mPicasso = Picasso.with(mContext);
	}

	@Override
	public int getCount() {
		// A null array counts as empty.
		return mGiftsChoiceBlocksEntityList != null ? mGiftsChoiceBlocksEntityList.length
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return mGiftsChoiceBlocksEntityList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Method responsible for drawing each item of the list.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflate layout with list of products.
			convertView = inflater.inflate(R.layout.row_promo_gift_choice, null);
			holder.message = (TextView) convertView
					.findViewById(R.id.gift_block_message);
			holder.messageCount = (TextView) convertView
					.findViewById(R.id.gift_block_message_count);
			holder.giftBlockProductList = (ListView) convertView
					.findViewById(R.id.gift_block_product_list);
			holder.tcPromoLink = (TextView) convertView
					.findViewById(R.id.tc_promo_link);
			// If BigSize we have a line with LinearLayout and not a listView
			if (mBigSize) {
				// This layout is only looked up in big-size mode. In list mode the field stays
				// null.
				holder.giftBlockProductListLayout = (LinearLayout) convertView
						.findViewById(R.id.gift_block_product_list_layout);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The selected quantities of all products in the block are summed. This total drives the
		// count message and the button states.
		final GiftsChoiceBlocksEntity giftsChoiceBlocksEntity = mGiftsChoiceBlocksEntityList[position];
		// Get the sum of product selected quantities
		int mTotalSelectedQuantity = 0;
		GiftProductEntity[] giftProductEntity = giftsChoiceBlocksEntity
				.getProducts();
		for (int j = 0; j < giftProductEntity.length; j++) {
			mTotalSelectedQuantity += giftProductEntity[j]
					.getSelectedQuantity();
		}

		// Display Termes and conditions
		if (giftsChoiceBlocksEntity.getTermsAndConditions() != null) {
			// The current label text is re-wrapped with an underline on every bind.
			SpannableString content = new SpannableString(
					holder.tcPromoLink.getText());
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			holder.tcPromoLink.setText(content);
			holder.tcPromoLink.setVisibility(View.VISIBLE);
		} else
			holder.tcPromoLink.setVisibility(View.GONE);

		// Init message count quantity
		initMessageCount(giftsChoiceBlocksEntity.getSelectableQuantity(),
				mTotalSelectedQuantity, holder.messageCount);

		// Init product with gift choice row
		if (mBigSize) {
			// When BigSize init the product in line layout
			initGiftProduct(holder, giftsChoiceBlocksEntity, position,
					mTotalSelectedQuantity);

		} else {
			// A new product adapter is created on each bind, built from the block's current
			// products and total.
			holder.giftBlockProductList.setVisibility(View.VISIBLE);
			// Create list adapter for products.
			GiftProductAdapter mGiftProductAdapter = new GiftProductAdapter(
					mContext, giftsChoiceBlocksEntity, this, mVistexController,
					mTotalSelectedQuantity);
			mGiftProductAdapter
					.mGiftProductEntityListList(giftsChoiceBlocksEntity
							.getProducts());

			holder.giftBlockProductList.setAdapter(mGiftProductAdapter);
		}
		holder.message.setText(giftsChoiceBlocksEntity.getPromoDescription());

		holder.tcPromoLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Display Termes and conditions dialog
				mVistexController.displayTC(giftsChoiceBlocksEntity
						.getTermsAndConditions());
			}
		});

		// This runs after setAdapter, because the height is computed from the adapter just
		// attached.
		if (!mBigSize)
			setListViewHeightBasedOnItems(holder.giftBlockProductList);

		return convertView;
	}

	/**
	 * Init the gift choice when the big size is activated in a LinearLayout.
	 * 
	 * @param holder
	 * @param giftsChoiceBlocksEntity
	 * @param positionUniqueIdBlock
	 * @param mTotalSelectedQuantity
	 */
	private void initGiftProduct(ViewHolder holder,
			final GiftsChoiceBlocksEntity giftsChoiceBlocksEntity,
			int positionUniqueIdBlock, int mTotalSelectedQuantity) {
		// The row may be recycled, so lines from the previous bind are dropped first.
		holder.giftBlockProductListLayout.removeAllViews();

		// This is a placeholder only. It is replaced by an inflated line row before the first
		// product is added.
		View lineRowView = new View(mContext);
		LineViewHolder lineHolder = new LineViewHolder();
		int addCount = 0;
		int widthElement = 0;
		int indice = 0;

		for (GiftProductEntity giftProductEntity : giftsChoiceBlocksEntity
				.getProducts()) {

			// Products are laid out three per line. addCount runs 1..3, and a fresh line row is
			// inflated whenever it is back at 0.
			if (addCount == 0) {
				lineRowView = View
						.inflate(mContext, R.layout.line_row_deals_list, null);
				lineHolder = new LineViewHolder();

				// layout for each row
				lineHolder.layout1 = (LinearLayout) lineRowView
						.findViewById(R.id.layout1);
				lineHolder.layout2 = (LinearLayout) lineRowView
						.findViewById(R.id.layout2);
				lineHolder.layout3 = (LinearLayout) lineRowView
						.findViewById(R.id.layout3);
				lineHolder.layoutTotal = (LinearLayout) lineRowView
						.findViewById(R.id.layoutTotal);
			}
			addCount++;
			// get elements
			View rowView = View.inflate(mContext,
					R.layout.row_promo_gift_choice_product, null);
			ViewHolderProduct viewHolderProduct = new ViewHolderProduct();
			viewHolderProduct.greyBackground = rowView
					.findViewById(R.id.promo_grey_background);
			viewHolderProduct.message = (TextView) rowView
					.findViewById(R.id.row_promo_gift_choice_deals_description);
			viewHolderProduct.moreLayout = rowView
					.findViewById(R.id.row_promo_gift_choice_plus);
			viewHolderProduct.lessLayout = rowView
					.findViewById(R.id.row_promo_gift_choice_minus);
			viewHolderProduct.chooseLayout = rowView
					.findViewById(R.id.row_promo_gift_choice_choose);
			viewHolderProduct.resetLayout = rowView
					.findViewById(R.id.row_promo_gift_choice_reset);

			viewHolderProduct.quantityText = (TextView) rowView
					.findViewById(R.id.row_promo_gift_choice_quantity);
			viewHolderProduct.picture = (ImageView) rowView
					.findViewById(R.id.row_promo_gift_choice_product_picture);
			viewHolderProduct.layout = rowView
					.findViewById(R.id.layout_promo_gift_list);

			viewHolderProduct.backGroundLayout = (RelativeLayout) rowView
					.findViewById(R.id.backgoundLayoutGiftPromo);

			int marging;
			// fill the layout with the correct value
			viewHolderProduct.message.setText(giftProductEntity
					.getProductDescription());
			viewHolderProduct.quantity = giftProductEntity
					.getSelectedQuantity();
			viewHolderProduct.quantityText.setText(String
					.valueOf(viewHolderProduct.quantity));

			// Load the picture
			loadPictures(giftProductEntity, viewHolderProduct);

			// The tag is "productIndex_blockPosition". For example, "4_2" means the fifth product
			// of the block at adapter position 2. clickListenerAction parses it back, so both
			// sides must keep this format.
			viewHolderProduct.moreLayout.setTag(indice + "_"
					+ positionUniqueIdBlock);
			viewHolderProduct.moreLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickListenerAction(true, false, (String)v.getTag());
				}
			});

			viewHolderProduct.lessLayout.setTag(indice + "_"
					+ positionUniqueIdBlock);
			viewHolderProduct.lessLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickListenerAction(false, false, (String)v.getTag());
				}
			});

			viewHolderProduct.chooseLayout.setTag(indice + "_"
					+ positionUniqueIdBlock);
			viewHolderProduct.chooseLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickListenerAction(true, false, (String)v.getTag());
				}
			});

			viewHolderProduct
					.resetLayout.setTag(indice + "_" + positionUniqueIdBlock);
			viewHolderProduct.resetLayout
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							clickListenerAction(false, true, (String)v.getTag());
						}
					});

			// Init visibility of the layout
			initLayoutVisible(viewHolderProduct, giftProductEntity,
					mTotalSelectedQuantity,
					giftsChoiceBlocksEntity.getSelectableQuantity());

			// add the product to its column in the line
			if (addCount == 1) {
				lineHolder.layout1.addView(rowView);
			} else if (addCount == 2) {
				lineHolder.layout2.addView(rowView);
			} else {
				lineHolder.layout3.addView(rowView);
			}

			initBorderColor(giftProductEntity, lineHolder, addCount);

			marging = ((MarginLayoutParams) (lineHolder.layout1
					.getLayoutParams())).rightMargin * 2;
			// Each column is a third of the width passed in, minus twice the first column's right
			// margin. For example, a width of 900 with a margin of 10 gives 300 - 20 = 280.
			widthElement = mTotalWidth / 3 - marging;

			if (addCount == 3) {
				// Fixe the width
				lineHolder.layout1.getLayoutParams().width = widthElement;
				lineHolder.layout2.getLayoutParams().width = widthElement;
				lineHolder.layout3.getLayoutParams().width = widthElement;

				holder.giftBlockProductListLayout.addView(lineRowView);
				addCount = 0;
			}

			indice++;
		}

		// This flushes a partly filled last line. For example, 7 products give two full lines plus
		// one line holding a single product. With no products, nothing is added and the layout
		// stays empty.
		if (addCount > 0) {
			// Fixe the width
			lineHolder.layout1.getLayoutParams().width = widthElement;
			lineHolder.layout2.getLayoutParams().width = widthElement;
			lineHolder.layout3.getLayoutParams().width = widthElement;
			holder.giftBlockProductListLayout.addView(lineRowView);
		}
	}

	/**
	 * Method called when the user click on: +, -, Reset, Choose
	 * @param more boolean
	 * @param reset boolean
	 * @param positions String
	 */
	private void clickListenerAction(boolean more, boolean reset, String positions){		
		// Check if there is no action in progress
		if (!actionInProgress ) {
			// The lock is released only in mGiftsChoiceBlocksResponseEntityList, so every tap is
			// ignored until the controller pushes fresh blocks.
			actionInProgress = true;
			
			// get the params
			int indexOf = positions.indexOf("_");
			
			// The part after the first underscore is the block's adapter position, not its unique
			// id. The unique id is read from the entity below. A tag without an underscore or with
			// non-digits throws NumberFormatException.
			int uniqueIdPosition = Integer.valueOf(positions.substring(indexOf+1, positions.length()));
			int position = Integer.valueOf(positions.substring(0, indexOf));
			
			updateGiftProduct(mGiftsChoiceBlocksEntityList[uniqueIdPosition]
						.getProducts()[position], more, reset,
						mGiftsChoiceBlocksEntityList[uniqueIdPosition].getUniqueId());
		}
	}

	/**
	 * Method responsible for updating the product quantity
	 * @param giftProductEntity GiftProductEntity
	 * @param more boolean
	 * @param reset boolean
	 * @param mUniqueIdBlock integer
	 */
	public void updateGiftProduct(GiftProductEntity giftProductEntity,
			boolean more, boolean reset, int mUniqueIdBlock) {

		// Quantities are not clamped here. The bounds come only from which buttons
		// initLayoutVisible leaves clickable. For example, an interval of 2 and an old value of 4
		// gives 6 on "+" and 2 on "-".
		Integer oldQuantity = giftProductEntity.getSelectedQuantity();

		// Update the productEntities at the choosen quantity
		if (more) {
			giftProductEntity.setSelectedQuantity(oldQuantity
					+ giftProductEntity.getIntervalQuantity());
		} else {
			// reset a set the value to 0
			if (reset) {
				giftProductEntity.setSelectedQuantity(0);
			} else {
				giftProductEntity.setSelectedQuantity(oldQuantity
						- giftProductEntity.getIntervalQuantity());
			}
		}

		// Save gift choice block
		mVistexController.submitGiftsChoiceBlock(mUniqueIdBlock,
				giftProductEntity.getUniqueId(),
				giftProductEntity.getSelectedQuantity());
	}

	/**
	 * Method responsible for initializing the layout visibility for the + - choose and reset button
	 * @param holder ViewHolderProduct
	 * @param giftProductEntity GiftProductEntity
	 * @param mTotalSelectedQuantity integer
	 * @param mMaxSelectable integer
	 */
	private void initLayoutVisible(ViewHolderProduct holder, GiftProductEntity giftProductEntity, int mTotalSelectedQuantity, int mMaxSelectable) {
		// Put the grey color like the layout size
		ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
		// The overlay takes the same LayoutParams object as the product layout, so it is sized
		// like it.
		holder.greyBackground.setLayoutParams(params);
		// When the max quantity is reach, disable the + button
		if (mTotalSelectedQuantity >= mMaxSelectable
				|| mTotalSelectedQuantity + giftProductEntity.getIntervalQuantity() > mMaxSelectable) {
			activateButton(holder.moreLayout, false);
			if (giftProductEntity.getSelectedQuantity() > 0) {
				holder.chooseLayout.setVisibility(View.GONE);
				holder.resetLayout.setVisibility(View.VISIBLE);
				activateButton(holder.lessLayout, true);
			} else {
				holder.greyBackground.setVisibility(View.VISIBLE);
				holder.chooseLayout.setVisibility(View.VISIBLE);
				holder.resetLayout.setVisibility(View.GONE);
				activateButton(holder.lessLayout, false);
			}
		} else {
			activateButton(holder.moreLayout, true);
			if (giftProductEntity.getSelectedQuantity() > 0) {
				holder.chooseLayout.setVisibility(View.GONE);
				holder.resetLayout.setVisibility(View.VISIBLE);
				activateButton(holder.lessLayout, true);
			} else {
				holder.chooseLayout.setVisibility(View.VISIBLE);
				holder.resetLayout.setVisibility(View.GONE);
				activateButton(holder.lessLayout, false);
			}
		}

	}

	/**
	 * Method responsible for initializing the color border when a product line is selected
	 * @param giftProductEntity GiftProductEntity
	 * @param lineHolder LineViewHolder
	 * @param lineIndex
	 */
	private void initBorderColor(GiftProductEntity giftProductEntity,
			LineViewHolder lineHolder, int lineIndex) {
		if (mBigSize) {
			// Selected products get the highlighted border. The column is picked by their 1..3
			// slot in the line.
			if (giftProductEntity.getSelectedQuantity() > 0) {
				if (lineIndex == 1) {
					lineHolder.layout1
							.setBackgroundResource(R.drawable.background_selected_product_gift_promo);
				} else if (lineIndex == 2) {
					lineHolder.layout2
							.setBackgroundResource(R.drawable.background_selected_product_gift_promo);
				} else {
					lineHolder.layout3
							.setBackgroundResource(R.drawable.background_selected_product_gift_promo);
				}

			} else {
				if (lineIndex == 1) {
					lineHolder.layout1
							.setBackgroundResource(R.drawable.background_product_gift_promo);
				} else if (lineIndex == 2) {
					lineHolder.layout2
							.setBackgroundResource(R.drawable.background_product_gift_promo);
				} else {
					lineHolder.layout3
							.setBackgroundResource(R.drawable.background_product_gift_promo);
				}
			}
		}
	}

	/**
	 * Method responsible for changing a button status: working or blocked
	 * @param view View
	 * @param activate boolean 
	 */
	private void activateButton(View view, boolean activate) {
		// This must run after setOnClickListener, since setting a listener makes the view
		// clickable again; initGiftProduct attaches the listeners before calling
		// initLayoutVisible, so the disabled state sticks.
		view.setClickable(activate);
		if (activate) {
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.promo_check_gift));
		} else {
			view.setBackgroundColor(mContext.getResources().getColor(
					R.color.grey_dark_with_alpha));
		}
	}

	/**
	 * Method to load pictures
	 * @param giftProductEntity GiftProductEntity
	 * @param holder ViewHolderProduct
	 */
	protected void loadPictures(GiftProductEntity giftProductEntity, ViewHolderProduct holder) {

		// Determine the picture size according to screen density.
		float scale = mContext.getResources().getDisplayMetrics().density;
		int pictureWidth  = (int) (300 * scale);
		int pictureHeight = (int) (300 * scale);

		// A null URL shows the fallback picture directly. A failed load falls back to the same
		// drawable through error().
		if (giftProductEntity.getPictureUrl() != null) {
			mPicasso.load(giftProductEntity.getPictureUrl())
					.error(R.drawable.no_picture).into(holder.picture);
		} else {
			holder.picture.setImageResource(R.drawable.no_picture);
		}
	}

	/**
	 * Method responsible for initializing the number of product to select to have the gift
	 * @param mMaxSelectable integer
	 * @param mTotalSelectedQuantity integer
	 * @param mMessageCount TextView
	 */
	private void initMessageCount(int mMaxSelectable,
			int mTotalSelectedQuantity, TextView mMessageCount) {
		// When the max quantity is reached display the final message
		int canChoose;

		canChoose = mMaxSelectable - mTotalSelectedQuantity;
		if (canChoose == 0) {
			mMessageCount.setText(mContext.getResources().getString(
					R.string.app_giftchoice_message3_text));
		} else {
			/*
			 * Get the texts. Depending on the selected quantity a different
			 * start text is used; the {0} placeholder gets the remaining count
			 */
			String textCountStart = mContext.getResources().getString(
					R.string.app_giftchoice_message_text1);
			String textCountStartMore = mContext.getResources().getString(
					R.string.app_giftchoice_message_text2);
			String textCountDesc = mContext.getResources().getString(
					R.string.app_giftchoice_message_text3);
			
			// Once something is selected, text2 and text3 are joined with a space. With nothing
			// selected, text1 and text3 are joined without one.
			String textCount = textCountStartMore + " "+ textCountDesc;

			if (mTotalSelectedQuantity == 0) {
				textCount = textCountStart + textCountDesc;
			}
			// get the text before
			int indexOf = textCount.indexOf("{0}");
			String textStart = textCount.substring(0, indexOf);
			String endText = textCount.substring(indexOf + 3, textCount.length());

			String textCountFinal = textStart + canChoose+ endText;

			mMessageCount.setText(textCountFinal, BufferType.SPANNABLE);
			Spannable s = (Spannable) mMessageCount.getText();
			int start = textStart.length();

			// The red span covers the whole count, starting where the count begins.
			s.setSpan(new ForegroundColorSpan(Color.RED), start,
					start + String.valueOf(canChoose).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

	}

	/**
	 * Method to set the ListView height manually
	 * @param listView ListView
	 * @return boolean
	 */
	public static boolean setListViewHeightBasedOnItems(ListView listView) {

		// This sizes the list to the full height of its rows so it never scrolls on its own inside
		// the outer row. For example, 3 rows of 100 px with a 2 px divider give 304. It returns
		// false when no adapter is set.
		boolean done = false;
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {

			int numberOfItems = listAdapter.getCount();

			// Get total height of all items.
			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				// A new view is built for every item (no convertView) and measured with
				// unspecified width and height.
				View item = listAdapter.getView(itemPos, null, listView);
				item.measure(0, 0);
				totalItemsHeight += item.getMeasuredHeight();
			}

			// Get total height of all item dividers.
			int totalDividersHeight = listView.getDividerHeight()
					* (numberOfItems - 1);

			// Set list height.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight;
			listView.setLayoutParams(params);
			listView.requestLayout();

			done = true;
		}

		return done;
	}

	/**
	 * Method responsible for affecting gift choice block entities
	 * @param giftsChoiceBlocksEntityList GiftsChoiceBlocksEntity []
	 * @param totalWidth integer
	 */
	public void mGiftsChoiceBlocksResponseEntityList(
			GiftsChoiceBlocksEntity giftsChoiceBlocksEntityList[], int totalWidth) {

		// The width is kept for the column sizing in initGiftProduct. It takes effect on the rows
		// rebuilt by notifyDataSetChanged.
		mTotalWidth = totalWidth;

		mGiftsChoiceBlocksEntityList = giftsChoiceBlocksEntityList;

		notifyDataSetChanged();
		// Clicks are unlocked only after the new data has been handed to the list.
		actionInProgress = false;
	}

	// --- subclass to hold product row structure
	private class ViewHolder {
		TextView message;
		TextView messageCount;
		ListView giftBlockProductList;
		LinearLayout giftBlockProductListLayout;
		TextView tcPromoLink;
	}

	private class LineViewHolder {
		LinearLayout layout1;
		LinearLayout layout2;
		LinearLayout layout3;
		LinearLayout layoutTotal;
	}

	private class ViewHolderProduct {
		TextView message;
		ImageView picture;
		View moreLayout;
		View lessLayout;
		View chooseLayout;
		View resetLayout;
		TextView quantityText;
		Integer quantity;
		View layout;
		View backGroundLayout;
		View greyBackground;

	}
}
