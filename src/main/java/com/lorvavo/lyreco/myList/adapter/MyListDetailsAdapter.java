/*
 * Binds the product lines of a saved list to rows that show name, reference, price, quantity,
 * stock, promotion badges, product messages, a comment and other units of measure. Data arrives
 * through setmMyListDetailListResponseEntity or setFavoritesListProductEntities, and both redraw
 * the list. getView reads myListDetailEntity on every row without a null check, so that entity
 * must be set before any row is drawn. Taps on a row (quantity, add to basket, product link,
 * delete, comment, unit change) are handed to the IMyListController, and images are loaded through
 * Picasso. The extra unit-of-measure rows are built only when the show-more toggle is tapped, and
 * every bind collapses them.
 */
package com.lorvavo.lyreco.myList.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.myList.entity.DeleteProductRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailEntity;
import com.lorvavo.lyreco.myList.interfaces.IMyListController;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * ListView adapter that draws one row per ProductLineEntity, reusing recycled rows through the
 * ViewHolder stored in each row's tag.
 */
public class MyListDetailsAdapter extends BaseAdapter {
	protected Picasso mPicasso;
	/**
	 * Becomes true the first time a freshly inflated row carries the "big_size" tag, and nothing
	 * here resets it. While true, the promotion badge views are never looked up or touched.
	 */
	protected boolean mBigSize = false;
	protected Context mContext;
	protected String myListId;
	protected ProductLineEntity[] productLineEntity;
	/**
	 * When true, rows list the product's messages. Setting it does not redraw, so it takes effect
	 * on the next bind.
	 */
	protected boolean error;
	/**
	 * Read by every getView call for the ownership flags, so it must be non-null before the list
	 * shows any row.
	 */
	protected MyListDetailEntity myListDetailEntity;
	protected List<ProductLineEntity> favoritesListProductEntities;
	protected IMyListController myListController;
	protected  LayoutInflater inflater;
	protected String sortList;

	public String getSortList() {
		return sortList;
	}

	public void setSortList(String sortList) {
		this.sortList = sortList;
	}

	/**
	 * Replaces only the product lines and redraws. The previously set myListDetailEntity stays in
	 * use.
	 */
	public void setFavoritesListProductEntities(List<ProductLineEntity> favoritesListProductEntities) {
		this.favoritesListProductEntities = favoritesListProductEntities;
		notifyDataSetChanged();
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows keep their current error display until
	 * they are rebound.
	 */
	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * The delete listeners read this field when they are clicked, not when they are bound, so a
	 * later change also affects rows already on screen.
	 */
	public void setMyListId(String myListId) {
		this.myListId = myListId;
	}

	public MyListDetailsAdapter(Context context, IMyListController controller) {
		this.mContext = context;
		mPicasso = Picasso.with(mContext);
		myListController = controller;
	}

	/**
	 * Both fields are assigned before notifyDataSetChanged, so the redraw sees the new list and
	 * its matching detail entity together.
	 */
	public void setmMyListDetailListResponseEntity(List<ProductLineEntity> mFavoritesListProductEntities, MyListDetailEntity myListDetailEntity) {
		this.favoritesListProductEntities = mFavoritesListProductEntities;
		this.myListDetailEntity = myListDetailEntity;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list yields zero rows, which keeps getView and getItem from running before data has
	 * been set.
	 */
	public int getCount() {
		return (favoritesListProductEntities != null) ? favoritesListProductEntities.size() : 0;
	}

	/**
	 * Does no bounds check. It relies on the framework asking only for positions below getCount.
	 */
	public Object getItem(int position) {
		return this.favoritesListProductEntities.get(position);
	}

	/**
	 * The position serves as the id, so ids are not stable when the list is reordered or replaced.
	 */
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches every view lookup of one inflated row so that recycled rows skip findViewById. It is
	 * stored as the row view's tag.
	 */
	private class ViewHolder {

		TextView mName;
		TextView mReference;
		TextView mPrice;
		TextView mQuantity;
		TextView mStockOn;
		TextView mStockOff;
		TextView mTotal;
		TextView mUnit;
		ImageView mPicto1;
		ImageView mPicto2;
		ImageView mPicture;

		/**
		 * These four badges and promoDescriptionTitle are assigned only when mBigSize is false. In
		 * the large layout they stay null, which is why every use of them is guarded by !mBigSize.
		 */
		ImageView vistexPromo;
		ImageView vistexGift;
		ImageView vistexStar;
		ImageView vistexBarCode;
		TextView promoDescription;
		TextView promoDescriptionTitle;
		TextView mNeedAproval;
		RelativeLayout promo_RL;
		View mButtonAddToSB;
		View mRow_my_list_qty;
		ImageView mButtonBen;
		LinearLayout mProductLink;

		TextView mError;

		TextView mOtherUomLabel;
		View mShowMore;
		View mMoreContener;
		View mOtherUomTitle;

		LinearLayout mUomsContener;

		//Comments
		TextView commentaryMessage;
		TextView commentaryEdit;
		TextView commentaryAdd;

	}

	/**
	 * Inflates a row or reuses a recycled one, then rebinds every view to the line at this
	 * position. All visibilities and listeners are reset on each bind, because a recycled row
	 * still holds the previous product's state.
	 */
	public View getView(final int position, View pConvertView, ViewGroup pParent) {
		ViewHolder holder;
		if (pConvertView == null) {

			holder = new ViewHolder();
			// The row is inflated without a parent, so the inflater does not apply the root's XML
			// layout parameters.
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			pConvertView = inflater.inflate(R.layout.row_my_list_details, null);

			// The large layout variant is tagged "big_size"
			if (pConvertView.getTag() != null && "big_size".equals(pConvertView.getTag().toString())) {
				// The check has to happen before setTag(holder) below replaces the layout's own
				// tag. It only runs on fresh inflation, and the flag then applies to the whole
				// adapter.
				mBigSize = true;
			}

			holder.mName = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_product_name);
			holder.mReference = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_product_ref);
			holder.mPrice = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_unit_price);
			holder.mQuantity = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_quantity);
			holder.mStockOn = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_product_stock_on);
			holder.mStockOff = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_product_stock_off);
			holder.mTotal = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_total_price);
			holder.mUnit = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_unit);
			holder.mPicto1 = (ImageView) pConvertView.findViewById(R.id.row_my_list_detail_product_picto1);
			holder.mPicto2 = (ImageView) pConvertView.findViewById(R.id.row_my_list_detail_product_picto2);
			holder.mPicture = (ImageView) pConvertView.findViewById(R.id.row_my_list_detail_product_picture);
			holder.mNeedAproval = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_need_aproval);
			holder.mButtonAddToSB = pConvertView.findViewById(R.id.row_my_list_detail_add_to_basket);
			holder.mRow_my_list_qty = pConvertView.findViewById(R.id.row_my_list_detail_priceline_center);

			holder.promoDescription = (TextView) pConvertView.findViewById(R.id.row_smallproduct_promo_description);
			holder.promo_RL = (RelativeLayout) pConvertView.findViewById(R.id.promo_RL);

			if (!mBigSize) {
				holder.vistexBarCode = (ImageView) pConvertView.findViewById(R.id.vistex_barcode);
				holder.vistexGift = (ImageView) pConvertView.findViewById(R.id.vistex_gift);
				holder.vistexPromo = (ImageView) pConvertView.findViewById(R.id.vistex_promo);
				holder.vistexStar = (ImageView) pConvertView.findViewById(R.id.vistex_star);
				holder.promoDescriptionTitle = (TextView) pConvertView.findViewById(R.id.promo_title_description);
			}

			holder.mButtonBen = (ImageView) pConvertView.findViewById(R.id.row_my_list_detail_ben);
			holder.mError = (TextView) pConvertView.findViewById(R.id.row_my_list_detail_error);
			// The error text starts hidden. Each bind decides whether to show it.
			holder.mError.setVisibility(View.GONE);
			holder.mProductLink = (LinearLayout) pConvertView.findViewById(R.id.row_my_list_detail_product);

			holder.mOtherUomLabel = (TextView) pConvertView.findViewById(R.id.row_mylist_other_uom_label);
			holder.mOtherUomTitle = (View) pConvertView.findViewById(R.id.row_mylist_more_uom_title);
			holder.mShowMore = pConvertView.findViewById(R.id.mylist_line_packaging);
			holder.mMoreContener = pConvertView.findViewById(R.id.row_mylist_more_contener);
			holder.mUomsContener = (LinearLayout) pConvertView.findViewById(R.id.row_mylist_more_uom_contener);

			//Comments
			holder.commentaryMessage = (TextView) pConvertView.findViewById(R.id.row_my_list_commentary_message);
			holder.commentaryEdit = (TextView) pConvertView.findViewById(R.id.row_my_list_commentary_edit_message);
			holder.commentaryAdd = (TextView) pConvertView.findViewById(R.id.row_my_list_commentary_add_message);

			// The holder replaces the layout's tag, so later recycles find the holder here instead
			// of the "big_size" marker.
			pConvertView.setTag(holder);
		} else {
			holder = (ViewHolder) pConvertView.getTag();
		}

		/* delete option */
		if (myListDetailEntity.getmCreatedByUser()) {
			holder.mButtonBen.setVisibility(View.VISIBLE);
		} else {
			holder.mButtonBen.setVisibility(View.GONE);
		}
		final ProductLineEntity productLine = (ProductLineEntity) getItem(position);

		// The add-to-basket button appears only when the product allows it and the logged-in
		// account's isAddToSB flag is true. The quantity block becomes INVISIBLE rather than GONE,
		// so it keeps its space in the row.
		if (productLine.isCanAddToCart() &&
				Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().isAddToSB()) {
			holder.mButtonAddToSB.setVisibility(View.VISIBLE);
			holder.mRow_my_list_qty.setVisibility(View.VISIBLE);
		} else {
			holder.mButtonAddToSB.setVisibility(View.GONE);
			holder.mRow_my_list_qty.setVisibility(View.INVISIBLE);

		}

		if (myListDetailEntity.ismOwnerMyList()) {
			holder.mButtonBen.setVisibility(View.VISIBLE);
		} else {
			holder.mButtonBen.setVisibility(View.GONE);
		}
		holder.mName.setText(productLine.getNameProduct());
		holder.mReference.setText(productLine.getCustRef());
		holder.mPrice.setText(productLine.getFormattedUnitPrice());
		holder.mQuantity.setText(String.valueOf(productLine.getQuantity()));
		holder.mQuantity.setBackgroundResource(R.drawable.quick_order_style_qty);
		// A new listener is created on each bind so that it captures this position's productLine
		// and not the item the recycled row showed before.
		holder.mQuantity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {

				if(myListController != null){
					myListController.openQOQuantitySelector(productLine);
				}

			}
		});

		holder.mTotal.setText(productLine.getFormattedLineTotalAmount());
		// Pack size is appended only above one unit. For example, a unit described as "Box" with
		// 12 units reads "Box (12)", and with 1 unit it reads "Box".
		if (productLine.getDefaultUom().getDefaultNumberOfUnits() > 1) {
			holder.mUnit.setText(productLine.getDefaultUom().getDescription() + " ("
					+ productLine.getDefaultUom().getDefaultNumberOfUnits() + ")");
		} else {
			holder.mUnit.setText(productLine.getDefaultUom().getDescription());
		}

		holder.mNeedAproval.setVisibility(View.GONE);

		holder.mButtonAddToSB.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View pV) {
				myListController.addProductToBasket(false,false,productLine);
			}
		});

		holder.mProductLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View pV) {
				myListController.redirectToProductPage(productLine);
			}
		});

		holder.mButtonBen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View pV) {
				// The request is built at click time from the current myListId and this line's id
				// and product code. The boolean passed to the controller is true whenever the
				// product has a non-null message array, even an empty one.
				DeleteProductRequestEntity deleteProductRequestEntity = new DeleteProductRequestEntity();
				deleteProductRequestEntity.setMyListId(myListId);
				deleteProductRequestEntity.setNoSbLine(productLine.getIdLigne());
				deleteProductRequestEntity.setProductCode(productLine.getProductCode());
				deleteProductRequestEntity.setGetList(true);
				if (productLine.getMessageProduct() != null) {
					myListController.deleteProductFromList(deleteProductRequestEntity,true);
				} else {
					myListController.deleteProductFromList(deleteProductRequestEntity,false);
				}
			}
		});

		// Load vistex data
		if (productLine.getVistexData() != null && productLine.getVistexData().length > 0) {

			// If there is exactly one promotion, its type code chooses the badge icon. If there
			// are several, the star icon and a generic multi-promotion text are shown.
			VistexPromoEntity[] vistexPromoEntity = productLine.getVistexData();
			holder.promo_RL.setVisibility(View.VISIBLE);
			if (vistexPromoEntity.length == 1) {

				if (!mBigSize) {
					String promo = vistexPromoEntity[0].getVistexPromoType();
					// Each listed code makes exactly one of the four badges visible. A code not
					// listed hits the default case and leaves the badges as this row was last
					// bound.
					switch (promo) {
						case "D":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
							break;
						case "P":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
							break;
						case "A":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
							break;
						case "G":
							holder.vistexGift.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));
							break;
						case "F":
							holder.vistexGift.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_gift));
							break;
						case "O":
							holder.vistexStar.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));
							break;
						case "C":
							holder.vistexBarCode.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_code));

							break;
						case "DG":
							holder.vistexStar.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
							break;
						case "PG":
							holder.vistexStar.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
							break;
						case "AG":
							holder.vistexStar.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);

							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount));
							break;
						default:
							break;
					}
					// Whatever title the switch set is replaced here by the promotion text, or by
					// the badge name when that text is null. In effect the switch only chooses the
					// icon.
					if (vistexPromoEntity[0].getVistexPromoText() != null) {
						holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexPromoText());
					} else {
						holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexBadgeName());
					}

				}

				// The short description is set for both layouts, because promoDescription is
				// looked up for every row.
				holder.promoDescription.setText(vistexPromoEntity[0].getVistexShortPromoDescription());

			} else {

				if (!mBigSize) {
					holder.vistexStar.setVisibility(View.VISIBLE);
					holder.vistexPromo.setVisibility(View.GONE);
					holder.vistexGift.setVisibility(View.GONE);
					holder.vistexBarCode.setVisibility(View.GONE);

					holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));

				}

				// With several promotions, no single promotion's description is shown. A fixed
				// string is used instead.
				holder.promoDescription.setText(mContext.getResources().getText(R.string.app_search_promotions_multi));
			}
		} else {
			// Without promotion data the whole promotion block is hidden. The badges are hidden
			// too, so a recycled row does not keep an old icon.
			holder.promo_RL.setVisibility(View.GONE);
			if (!mBigSize) {
				holder.vistexGift.setVisibility(View.GONE);
				holder.vistexPromo.setVisibility(View.GONE);
				holder.vistexBarCode.setVisibility(View.GONE);
				holder.vistexStar.setVisibility(View.GONE);
			}
		}

		// Only the exact code "NOT_IN_STOCK" uses the out-of-stock view. Any other code, including
		// null, shows the label in the in-stock view.
		if ("NOT_IN_STOCK".equals(productLine.getStockCode())) {
			holder.mStockOn.setVisibility(View.GONE);
			holder.mStockOff.setText(productLine.getStockLabel());
			holder.mStockOff.setVisibility(View.VISIBLE);
		} else {
			holder.mStockOff.setVisibility(View.GONE);
			holder.mStockOn.setText(productLine.getStockLabel());
			holder.mStockOn.setVisibility(View.VISIBLE);
		}

		// Messages appear only when the adapter's error flag is set and the array is non-empty.
		// Each message is followed by a newline, so ["A", "B"] becomes "A\nB\n".
		if (error && productLine.getMessageProduct() != null && productLine.getMessageProduct().length != 0) {
			holder.mError.setVisibility(View.VISIBLE);
			StringBuilder builder = new StringBuilder();
			for (String message : productLine.getMessageProduct()) {
				builder.append(message);
				builder.append("\n");
			}
			holder.mError.setText(builder.toString());
		} else {
			holder.mError.setVisibility(View.GONE);
		}

		/* Comments */
		SpannableString content = new SpannableString(holder.commentaryEdit.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		holder.commentaryEdit.setText(content);

		content = new SpannableString(holder.commentaryAdd.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		holder.commentaryAdd.setText(content);

		// The literal string "null" counts as no comment, the same as null or empty. In that case
		// only the add link is shown. Otherwise the comment is shown with the edit link.
		if (productLine.getComment() == null || "".equals(productLine.getComment()) || "null".equals(productLine.getComment())){
			holder.commentaryMessage.setVisibility(View.GONE);
			holder.commentaryEdit.setVisibility(View.GONE);
			holder.commentaryAdd.setVisibility(View.VISIBLE);
		}else{
			holder.commentaryMessage.setText(productLine.getComment());
			holder.commentaryMessage.setVisibility(View.VISIBLE);
			holder.commentaryEdit.setVisibility(View.VISIBLE);
			holder.commentaryAdd.setVisibility(View.GONE);
		}

		// Both links open the same controller dialog. The controller decides whether to add or
		// edit from the line's current comment.
		holder.commentaryEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myListController != null){
					myListController.openCommentDialog(productLine);
				}
			}
		});


		holder.commentaryAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(myListController != null){
					myListController.openCommentDialog(productLine);
				}
			}
		});





		//UOMs
		holder.mUomsContener.removeAllViews();

		// For a multi-unit line, the toggle shows or hides the unit container. setUomView rebuilds
		// the unit rows on every tap, including a tap that hides them.
		if(productLine.isMultiUom()){

			holder.mOtherUomLabel.setVisibility(View.VISIBLE);
			holder.mOtherUomTitle.setVisibility(View.VISIBLE);
			// A final copy is needed because the anonymous listener cannot capture the
			// reassignable local holder.
			final ViewHolder rowHolder = holder;
			holder.mShowMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
					if (rowHolder.mMoreContener.getVisibility() != View.VISIBLE) {
						rowHolder.mMoreContener.setVisibility(View.VISIBLE);
					} else {
						rowHolder.mMoreContener.setVisibility(View.GONE);
					}
					setUomView(productLine, rowHolder.mUomsContener,rowHolder.mQuantity);
				}

			});


		}else{
			// The listener is removed so that a recycled row does not keep a previous product's
			// toggle.
			holder.mShowMore.setOnClickListener(null);
			holder.mOtherUomLabel.setVisibility(View.GONE);
			holder.mOtherUomTitle.setVisibility(View.GONE);
		}


		// The show-more view is always visible, and the container collapses on every bind. An
		// expanded unit list therefore does not survive scrolling or a redraw.
		loadPictures(productLine,holder);
		holder.mShowMore.setVisibility(View.VISIBLE);
		holder.mMoreContener.setVisibility(View.GONE);

		return pConvertView;
	}

	/**
	 * Loads the main picture and up to two pictograms into the holder's image views, falling back
	 * to the no_picture drawable.
	 */
	protected void loadPictures(ProductLineEntity productLine,ViewHolder holder){

		if (productLine.getUrlPicture() != null) {
			mPicasso.load(productLine.getUrlPicture()).error(R.drawable.no_picture).into(holder.mPicture);
		} else {
			// Cancelling matters on a recycled row: a load still pending for the previous product
			// would otherwise land on this row's image after the placeholder is set.
			mPicasso.cancelRequest(holder.mPicture);
			holder.mPicture.setImageResource(R.drawable.no_picture);
		}

		if (productLine.getUrlPictograms() != null) {
			// Only the first two pictogram URLs are used, and any further entries are ignored. An
			// empty array hides both slots.
			switch (productLine.getUrlPictograms().length) {
				case 0:
					holder.mPicto2.setVisibility(View.GONE);
					holder.mPicto1.setVisibility(View.GONE);

					break;
				case 1:
					holder.mPicto2.setVisibility(View.GONE);
					holder.mPicto1.setVisibility(View.VISIBLE);
					mPicasso.load(productLine.getUrlPictograms()[0]).into(holder.mPicto1);
					break;
				default:
					mPicasso.load(productLine.getUrlPictograms()[1]).into(holder.mPicto2);
					mPicasso.load(productLine.getUrlPictograms()[0]).into(holder.mPicto1);
					holder.mPicto2.setVisibility(View.VISIBLE);
					holder.mPicto1.setVisibility(View.VISIBLE);
					break;
			}
		} else {
			holder.mPicto2.setVisibility(View.GONE);
			holder.mPicto1.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one row_basket_uom view for each unit whose code differs from the default unit's
	 * code. For example, with units EA, BX and CT and EA as the default, two rows are added for BX
	 * and CT.
	 */
	private void setUomView(final ProductLineEntity productLineEntity, final LinearLayout mUomsContener,final TextView mQuantity){
		// The container is emptied first, so repeated toggle taps do not stack duplicate rows.
		mUomsContener.removeAllViews();

		for (final UomEntity uom : productLineEntity.getUoms()) {

			if(!uom.getCode().equals(productLineEntity.getDefaultUom().getCode())){
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// Each unit row is inflated without a parent and attached to the container only
				// after it is filled in.
				View v = inflater.inflate(R.layout.row_basket_uom,null);

				// This uses the same stock rule as the main row: only "NOT_IN_STOCK" shows the
				// out-of-stock label.
				if ("NOT_IN_STOCK".equals(uom.getStockCode())) {
					v.findViewById(R.id.row_basket_uom_stock_on).setVisibility(View.GONE);
					((TextView)v.findViewById(R.id.row_basket_uom_stock_off)).setText(uom.getStockLabel());
					v.findViewById(R.id.row_basket_uom_stock_off).setVisibility(View.VISIBLE);
				} else {
					v.findViewById(R.id.row_basket_uom_stock_off).setVisibility(View.GONE);
					((TextView)v.findViewById(R.id.row_basket_uom_stock_on)).setText(uom.getStockLabel());
					v.findViewById(R.id.row_basket_uom_stock_on).setVisibility(View.VISIBLE);
				}


				((TextView)v.findViewById(R.id.row_basket_uom_price)).setText(uom.getFormattedPrice());

				((TextView)v.findViewById(R.id.row_basket_uom_ecotaxe)).setText(this.mContext.getString(R.string.product_list_row_ecopart, uom.getFormattedEcoTaxePrice()));
				// The eco-tax text is always filled in but shown only when the unformatted price
				// is above zero. The private copy levy below follows the same rule.
				if (uom.getEcoTaxePrice() > 0) {
					((TextView)v.findViewById(R.id.row_basket_uom_ecotaxe)).setVisibility(View.VISIBLE);
				} else {
					((TextView)v.findViewById(R.id.row_basket_uom_ecotaxe)).setVisibility(View.GONE);
				}

				/**Adding copy levy price*/
				if (uom.getPrivateCopyLevyPrice() > 0) {
					((TextView)v.findViewById(R.id.row_basket_uom_private_copy_levy)).setText(this.mContext.getString(R.string.product_cd_dvd_tax_ANDROID, uom.getFormattedPrivateCopyLevyPrice()));
					((TextView)v.findViewById(R.id.row_basket_uom_private_copy_levy)).setVisibility(View.VISIBLE);
				} else {
					((TextView)v.findViewById(R.id.row_basket_uom_private_copy_levy)).setVisibility(View.GONE);
				}


				// A pack size above one is shown in parentheses, for example "Carton (5)".
				// Otherwise only the description is shown.
				if(uom.getDefaultNumberOfUnits() > 1){
					((TextView)v.findViewById(R.id.row_basket_uom_unit)).setText(uom.getDescription() + " (" + uom.getDefaultNumberOfUnits() + ")");
				}else{
					((TextView)v.findViewById(R.id.row_basket_uom_unit)).setText(uom.getDescription());
				}

				// A tap hands the line and the chosen unit to the controller. Nothing here changes
				// the line or redraws; the row changes only when new data is set on the adapter.
				v.findViewById(R.id.row_basket_uom_radio).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myListController.changeProductLineUom(productLineEntity,uom);
					}
				});
				// Rows are added in the order returned by getUoms, with the default unit skipped.
				mUomsContener.addView(v);

			}

		}
	}

}
