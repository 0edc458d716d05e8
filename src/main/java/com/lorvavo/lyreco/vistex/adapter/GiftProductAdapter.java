/*
 * Shows the products of one gift-choice block as list rows, each with a picture, a description,
 * the selected quantity and plus, minus, choose and reset controls. The product array starts empty
 * and is replaced through mGiftProductEntityListList, which refreshes the list. getView binds each
 * row, then initLayoutVisible enables or greys the controls by comparing the block's total
 * selected quantity with its selectable maximum. A click goes through clickListenerAction, which
 * acts only while actionInProgress is false, into updateGiftProduct. That method changes the
 * product's quantity by its interval or clears it, then submits the new quantity through the
 * controller.
 */
package com.lorvavo.lyreco.vistex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.vistex.entity.GiftProductEntity;
import com.lorvavo.lyreco.vistex.entity.GiftsChoiceBlocksEntity;
import com.lorvavo.lyreco.vistex.interfaces.IVistexController;
import com.squareup.picasso.Picasso;

public class GiftProductAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context mContext;
	protected GiftProductEntity[] mGiftProductEntityList;
	/**
	 * Block id sent with every quantity submission, taken from the block at construction.
	 */
	protected Integer mUniqueIdBlock;
	protected Picasso mPicasso;
	protected GiftAdapter mGiftAdapter;
	protected Integer mMaxSelectable;
	/**
	 * Total chosen across the block, fixed at construction; with mMaxSelectable it decides whether
	 * plus is enabled on every row.
	 */
	protected Integer mTotalSelectedQuantity;
	protected IVistexController mVistexController;
	protected GiftsChoiceBlocksEntity mGiftsChoiceBlocksEntity;
	/**
	 * Set by the first accepted click, after which clickListenerAction ignores further clicks
	 * while it stays true.
	 */
	private boolean actionInProgress = false;
	/**
	 * Becomes true when an inflated row's root tag reads "big_size", and then holds for every
	 * later row of this adapter.
	 */
	protected boolean mBig_size = false;
	

	public GiftProductAdapter(Context context, GiftsChoiceBlocksEntity giftsChoiceBlocksEntity, GiftAdapter adapter, IVistexController vistexController, Integer totalSelectedQuantity) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		// An empty array makes getCount return 0 until products are set.
		mGiftProductEntityList = new GiftProductEntity[0];
		mUniqueIdBlock = giftsChoiceBlocksEntity.getUniqueId();
		mGiftAdapter = adapter;
		mMaxSelectable = giftsChoiceBlocksEntity.getSelectableQuantity();
		mTotalSelectedQuantity = totalSelectedQuantity;
		mPicasso = Picasso.with(mContext);
		mVistexController = vistexController;
		mGiftsChoiceBlocksEntity = giftsChoiceBlocksEntity;
		
	}

	@Override
	public int getCount() {
		// A null array, for example one passed to mGiftProductEntityListList, also yields a count
		// of 0.
		return (null != mGiftProductEntityList) ? mGiftProductEntityList.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGiftProductEntityList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Holder creation
			viewHolder = new ViewHolder();
			// get view
			convertView = inflater.inflate(R.layout.row_promo_gift_choice_product, null);
			
			//Get the view smaller or bigger 
			if( convertView.getTag() != null && "big_size".equals( convertView.getTag().toString() ) )
			{
				// The layout's own tag must be read here, before setTag(viewHolder) below replaces
				// it with the holder.
				mBig_size = true ;
			}
			// Setup
			viewHolder.greyBackground = convertView.findViewById(R.id.promo_grey_background);
			viewHolder.message = (TextView) convertView.findViewById(R.id.row_promo_gift_choice_deals_description);
			viewHolder.moreLayout = convertView.findViewById(R.id.row_promo_gift_choice_plus);
			viewHolder.lessLayout = convertView.findViewById(R.id.row_promo_gift_choice_minus);
			viewHolder.chooseLayout = convertView.findViewById(R.id.row_promo_gift_choice_choose);
			viewHolder.resetLayout = convertView.findViewById(R.id.row_promo_gift_choice_reset);
			viewHolder.quantityText = (TextView) convertView.findViewById(R.id.row_promo_gift_choice_quantity);
			viewHolder.picture = (ImageView) convertView.findViewById(R.id.row_promo_gift_choice_product_picture);
			viewHolder.layout = convertView.findViewById(R.id.layout_promo_gift_list);
			//Only the big layout has a background layout
			if(mBig_size){
				// backGroundLayout is looked up only for the big layout, and initLayoutVisible
				// touches it only when mBig_size is true.
				viewHolder.backGroundLayout = (RelativeLayout)convertView.findViewById(R.id.backgoundLayoutGiftPromo);
			}
			// From here on a recycled row's tag is the holder, which the else branch casts back.
			convertView.setTag(viewHolder);
		}
		else{
			// Get holder
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set text
		viewHolder.message.setText(mGiftProductEntityList[position].getProductDescription());

		// Set quantity
		viewHolder.quantity = mGiftProductEntityList[position].getSelectedQuantity();
		viewHolder.quantityText.setText(String.valueOf(viewHolder.quantity));
		
		loadPictures(mGiftProductEntityList[position], viewHolder);
		
		// Attach onclick listeners
		viewHolder.moreLayout.setTag(position);		
		viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListenerAction(true, false, (Integer) v.getTag());
				
			}
		});
		
		viewHolder.lessLayout.setTag(position);
		viewHolder.lessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListenerAction(false, false, (Integer) v.getTag());
				
			}
		});
		
		viewHolder.chooseLayout.setTag(position);
		viewHolder.chooseLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Choose behaves like plus: it adds one interval to the product's quantity.
				clickListenerAction(true, false, (Integer) v.getTag());
				
			}
		});
		
		viewHolder.resetLayout.setTag(position);
		viewHolder.resetLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset sets the product's quantity to 0 rather than stepping it down.
				clickListenerAction(false, true, (Integer) v.getTag());
				
			}
		});

		// This must follow the setOnClickListener calls, because attaching a listener makes a view
		// clickable again and activateButton's setClickable(false) would otherwise be undone.
		initLayoutVisible(viewHolder, mGiftProductEntityList[position]);


		// Return view
		return convertView;
	}
	private void clickListenerAction(boolean moreAction, boolean reset, int position) {
		if(!actionInProgress) {
			actionInProgress = true;
			updateGiftProduct(mGiftProductEntityList[position], moreAction, reset);
		}
		
	}
	

	private void initLayoutVisible(ViewHolder holderView, GiftProductEntity currentProduct) {
		
		ViewGroup.LayoutParams params = holderView.layout.getLayoutParams();
		
		// The grey overlay copies the row layout's params so it covers the same area.
		holderView.greyBackground.setLayoutParams(params);
		// Maximum selectable quantity reached: no more gifts can be added
		if(mTotalSelectedQuantity >= mMaxSelectable) {
			activateButton(holderView.moreLayout, false);
			if(currentProduct.getSelectedQuantity() > 0) {
				holderView.chooseLayout.setVisibility(View.GONE);
				holderView.resetLayout.setVisibility(View.VISIBLE);
				activateButton(holderView.lessLayout, true);
			}
			else {
				holderView.greyBackground.setVisibility(View.VISIBLE);
				holderView.chooseLayout.setVisibility(View.VISIBLE);
				holderView.resetLayout.setVisibility(View.GONE);
				activateButton(holderView.lessLayout, false);

			}
		}
		else {
			// Below the maximum the overlay is hidden and plus is enabled.
			holderView.greyBackground.setVisibility(View.GONE);
			activateButton(holderView.moreLayout, true);
			if(currentProduct.getSelectedQuantity() > 0) {
				holderView.chooseLayout.setVisibility(View.GONE);
				holderView.resetLayout.setVisibility(View.VISIBLE);
				activateButton(holderView.lessLayout, true);
			}
			else {
				holderView.chooseLayout.setVisibility(View.VISIBLE);
				holderView.resetLayout.setVisibility(View.GONE);
				activateButton(holderView.lessLayout, false);
			}
		}	

		if(mBig_size){
			// In the big layout a row with a quantity above 0 gets the selected background.
			if(currentProduct.getSelectedQuantity() > 0) {				
				holderView.backGroundLayout.setBackgroundResource(R.drawable.background_selected_product_gift_promo);
			}
			else {
				holderView.backGroundLayout.setBackgroundResource(R.drawable.background_product_gift_promo);
			}
		}
	
		
	}
	
	/**
	 * Sets the view's clickability and paints it with the active colour or a translucent dark
	 * grey.
	 */
	private void activateButton(View view, boolean visible) {

		view.setClickable(visible);
		if( visible ){
			view.setBackgroundColor(mContext.getResources().getColor(R.color.promo_check_gift));
		} else {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.grey_dark_with_alpha));
		}
		
	}
	
	/**
	 * Replaces the product array, which is kept rather than copied, and asks the list to redraw.
	 */
	public void mGiftProductEntityListList(GiftProductEntity[] array) {
		mGiftProductEntityList = array;
		notifyDataSetChanged();
	}
	
	/**
	 * Example with interval 2 and a current quantity of 4: plus or choose gives 6, minus gives 2,
	 * and reset gives 0. The entity is updated in place, so redrawn rows show the new value, and
	 * block id, product id and quantity are then passed to submitGiftsChoiceBlock.
	 */
	public void updateGiftProduct(GiftProductEntity product, boolean successfullClick, boolean clearSelection){
		Integer selectedQuantity = product.getSelectedQuantity();

		if (successfullClick) {
			selectedQuantity += product.getIntervalQuantity();
		}
		else if(clearSelection){
			selectedQuantity = 0;
		}
			else {
				selectedQuantity -= product.getIntervalQuantity();
			}
		product.setSelectedQuantity(selectedQuantity);
		
			mVistexController.submitGiftsChoiceBlock(mUniqueIdBlock, product.getUniqueId(), product.getSelectedQuantity());
	}

	protected void loadPictures(GiftProductEntity item, ViewHolder holderView) {


		int blockSize = (int)(300  * mContext.getResources().getDisplayMetrics().density);
		// Setup products pictures or no picture hardcoded
		// Set picture
		if (item.getPictureUrl() != null && !item.getPictureUrl().trim().isEmpty()) {

			mPicasso.load(item.getPictureUrl()).error(R.drawable.no_picture).into(holderView.picture);
			
		} else {
			holderView.picture.setImageResource(R.drawable.no_picture);
		}	
	}


	// View holder handler
	private class ViewHolder {
		TextView message;
		View moreLayout;
		View lessLayout;
		View chooseLayout;
		View resetLayout;
		TextView quantityText;
		Integer quantity;
		ImageView picture;
		View layout;
		View greyBackground;
		View backGroundLayout;
	}
}
