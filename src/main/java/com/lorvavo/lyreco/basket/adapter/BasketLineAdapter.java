/*
 * Binds an array of basket product lines to list rows and sends every row action to an
 * IBasketController. setmProductLineList stores the array and which row should open its
 * unit-of-measure panel, then asks the list to redraw. getView builds each row in one pass: stock,
 * comment, authorization tag, promotions, favorite lists, quantity, unit and prices, alternative
 * units (through setUomView) and pictures (through loadPictures). Two fields are shared across
 * rows: big_size, read from the inflated layout's tag, and mPromo, which is raised when a bound
 * row has promotions and cleared when a new list is set.
 */
package com.lorvavo.lyreco.basket.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.RemoveFromBasketRequestEntity;
import com.lorvavo.lyreco.basket.interfaces.IBasketController;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.vistex.entity.VistexPromoEntity;
import com.squareup.picasso.Picasso;

/**
 * Row adapter for the basket screen; it keeps no per-row state between getView calls apart from
 * the shared flags and the position of the unit-of-measure panel to open.
 */
public class BasketLineAdapter extends BaseAdapter {

	/**
	 * Context
	 */
    protected Context mContext;

	/**
	 * Use to inflate layout
	 */
    protected LayoutInflater inflater;

	/**
	 * True when the inflated row is the big size layout
	 */
	protected boolean big_size = false;

	/**
	 * Current product list
	 */
    protected ProductLineEntity[] mProductLineList;

	/**
	 * Promotion
	 */
	protected boolean mPromo = false;

	/**
	 * Picasso instance
	 */
    protected Picasso mPicasso;

    /**
     * Basket line manager
     */
    protected IBasketController mBasketController;

    /**
     * Position of the line whose uom list is opened
     */
    protected int wsPositionToOpenUomsList;

	/**
	 * 
	 * Constructor
	 * @param context
	 */
    public BasketLineAdapter(Context context, IBasketController basketController){
    	// The context is kept for inflating layouts, resolving strings and colors, and creating
    	// the preferences service when a product link is clicked.
    	this.mContext = context;
		inflater = LayoutInflater.from(this.mContext);

		// Starting from an empty array makes getCount return 0 until setmProductLineList is
		// called, so getView is never asked for a row before data exists.
		this.mProductLineList = new ProductLineEntity[]{};

		// Get picasso instance to load pictures
		this.mPicasso = Picasso.with(mContext);

		// Set controller for basket events
		this.mBasketController = basketController;
    }

	@Override
	public int getCount() {
		// setmProductLineList stores whatever array it receives, including null, so a null list
		// counts as zero rows here.
		return this.mProductLineList!=null?this.mProductLineList.length:0;
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..getCount()-1, or any position while the array is null, throw from
		// the array access.
		return this.mProductLineList[position];
	}

	@Override
	public long getItemId(int position) {
		// The row index is the id, so ids only identify a position and are reused when the list is
		// replaced.
		return position;
	}

	/**
	 * Holder for the row views
	 *
	 */
	private class ViewHolder {
		/**
		 * One holder is created per getView call and captured by that row's click listeners; it is
		 * never attached to the view as a tag.
		 */
		TextView name;
		TextView ref;
		TextView stockOn;
		TextView stockOff;
		TextView qtyAberrante;
		TextView quantity;
		TextView unitPrice;
		/**
		 * promoDescriptionTitle and the four vistex icons below are looked up only for the normal
		 * layout and remain null in the big layout.
		 */
		TextView promoDescription, promoDescriptionTitle;
		TextView unit;
		TextView totalPrice;
		TextView totalPriceEcotaxe;
		TextView totalPrivateCopyLevy;
		TextView otherUomLabel;
		TextView uomQuantityMessage;
		TextView commentaryMessage;
		TextView commentaryEdit;
		TextView commentaryAdd;
		TextView needAproval;
		TextView removeItem;
		TextView messagePromo;
		TextView addToFavorites;
		TextView idealQuantityMessage;


		ImageView picture;
		ImageView picto1;
		ImageView picto2;

		ImageView vistexBarCode;
		ImageView vistexGift;
		ImageView vistexPromo;
		ImageView vistexStar;


		LinearLayout uomsContener;
		View showMore;
		View moreContener;
		View otherUomTitle;

		LinearLayout productLink;
		LinearLayout assemblyChargesContainer;
		TextView assemblyChargesLabel;
		TextView assemblyChargesValue;

		/**
		 * True when the line already carries its unit-of-measure list; the packaging click then
		 * toggles the panel instead of asking the controller to load units.
		 */
		boolean uomsLoad;
		RelativeLayout favoriteList;
		RelativeLayout noFavoriteList;
		RelativeLayout promo_RL;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every call
		final ViewHolder holder = new ViewHolder();
		// The recycled convertView is discarded and a new row is inflated every time, so each row
		// starts from the layout's default visibilities and texts.
		convertView = inflater.inflate(R.layout.row_basket_product_line, null);
		// The tag comes from the inflated layout resource. Once it reads "big_size" the flag stays
		// true for this adapter, because nothing in this class resets it, and loadPictures reads
		// the same flag.
		if(convertView.getTag() != null && "big_size".equals(convertView.getTag().toString())){
			this.big_size = true;
		}
		holder.name = (TextView) convertView.findViewById(R.id.row_basket_product_name);
		holder.ref = (TextView) convertView.findViewById(R.id.row_basket_product_ref);
		holder.stockOn = (TextView) convertView.findViewById(R.id.row_basket_product_stock_on);
		holder.stockOff = (TextView) convertView.findViewById(R.id.row_basket_product_stock_off);
		holder.qtyAberrante = (TextView) convertView.findViewById(R.id.row_basket_product_qty_outofbounds);
		holder.picture = (ImageView) convertView.findViewById(R.id.row_basket_product_picture);
		holder.picto1 = (ImageView) convertView.findViewById(R.id.row_basket_product_picto1);
		holder.picto2 = (ImageView) convertView.findViewById(R.id.row_basket_product_picto2);
		holder.quantity = (TextView) convertView.findViewById(R.id.row_basket_quantity);
		holder.unitPrice = (TextView) convertView.findViewById(R.id.row_basket_unit_price);
		holder.unit = (TextView) convertView.findViewById(R.id.row_basket_unit);
		holder.totalPrice = (TextView) convertView.findViewById(R.id.row_basket_total_price);
		holder.totalPriceEcotaxe = (TextView) convertView.findViewById(R.id.row_basket_total_price_ecotaxe);
		holder.totalPrivateCopyLevy = (TextView) convertView.findViewById(R.id.row_basket_total_price_private_copy_levy);
		holder.otherUomLabel = (TextView) convertView.findViewById(R.id.row_basket_other_uom_label);
		holder.otherUomTitle = convertView.findViewById(R.id.row_basket_more_uom_title);
		holder.showMore = convertView.findViewById(R.id.basket_line_packaging);
		holder.moreContener = convertView.findViewById(R.id.row_basket_more_contener);
		holder.uomsContener = (LinearLayout) convertView.findViewById(R.id.row_basket_more_uom_contener);
		holder.commentaryMessage = (TextView) convertView.findViewById(R.id.row_basket_commentary_message);
		holder.commentaryEdit = (TextView) convertView.findViewById(R.id.row_basket_commentary_edit_message);
		holder.commentaryAdd = (TextView) convertView.findViewById(R.id.row_basket_commentary_add_message);
		holder.needAproval = (TextView) convertView.findViewById(R.id.row_basket_need_aproval);
		holder.removeItem = (TextView) convertView.findViewById(R.id.basket_remove_item);
		holder.messagePromo = (TextView) convertView.findViewById(R.id.row_basket_promo_message);
		holder.idealQuantityMessage = (TextView) convertView.findViewById(R.id.row_basket_uom_ideal_qtity);

		holder.assemblyChargesContainer = (LinearLayout) convertView.findViewById(R.id.row_basket_assembly_charges_container);
		holder.assemblyChargesLabel = (TextView) convertView.findViewById(R.id.row_basket_assembly_charges_label);
		holder.assemblyChargesValue = (TextView) convertView.findViewById(R.id.row_basket_assembly_charges_value);

		holder.productLink = (LinearLayout) convertView.findViewById(R.id.row_basket_product_link);
		holder.uomQuantityMessage= (TextView) convertView.findViewById(R.id.row_basket_uom_interval_quantity_message);

		holder.favoriteList = (RelativeLayout) convertView.findViewById(R.id.row_basket_my_list_picto_count);
		holder.noFavoriteList = (RelativeLayout) convertView.findViewById(R.id.row_basket_my_list_picto_plus);
		holder.addToFavorites = (TextView) convertView.findViewById(R.id.row_basket_my_list_count);
		holder.promoDescription = (TextView) convertView.findViewById(R.id.row_smallproduct_promo_description);
		holder.promo_RL = (RelativeLayout) convertView.findViewById(R.id.promo_RL);
		// The promo title and icons are resolved only in the normal layout; every later access to
		// these fields is therefore wrapped in a !big_size check.
		if (!this.big_size) {
			holder.promoDescriptionTitle = (TextView) convertView.findViewById(R.id.promo_title_description);
			holder.vistexBarCode = (ImageView) convertView.findViewById(R.id.vistex_barcode);
			holder.vistexGift = (ImageView) convertView.findViewById(R.id.vistex_gift);
			holder.vistexPromo = (ImageView) convertView.findViewById(R.id.vistex_promo);
			holder.vistexStar = (ImageView) convertView.findViewById(R.id.vistex_star);
		}

		// Set values
		final ProductLineEntity productLine = mProductLineList[position];
		holder.name.setText(productLine.getNameProduct());
		// The reference line is the localized prefix, a space, then the customer reference.
		holder.ref.setText(mContext.getString(R.string.product_list_row_ref)+ " " + productLine.getCustRef());

		// Calling equals on the constant tolerates a null stock code; any code other than
		// "NOT_IN_STOCK", null included, shows the in-stock label.
		if("NOT_IN_STOCK".equals(productLine.getStockCode())){
			holder.stockOn.setVisibility(View.GONE);
			holder.stockOff.setText(productLine.getStockLabel());
			holder.stockOff.setVisibility(View.VISIBLE);
		}else{
			holder.stockOff.setVisibility(View.GONE);
			holder.stockOn.setText(productLine.getStockLabel());
			holder.stockOn.setVisibility(View.VISIBLE);
		}

		// set out of bounds quantity message
		if(productLine.getDefaultUom().getQuantiteAberrante()>0){
			// The default uom is read here without a null check, so each bound line must have one.
			// Any positive aberrant quantity is formatted into the localized message.
			String quantiteAberrante = String.format(mContext.getString(R.string.product_list_aberrant_quantity), productLine.getDefaultUom().getQuantiteAberrante());
			holder.qtyAberrante.setText(quantiteAberrante);
			holder.qtyAberrante.setVisibility(View.VISIBLE);
		}else {
			holder.qtyAberrante.setVisibility(View.GONE);
		}

		// A comment counts as absent when it is null, empty or the literal text "null"; absent
		// shows the add link, present shows the text and the edit link.
		if(productLine.getComment() != null && !"".equals(productLine.getComment()) && !"null".equals(productLine.getComment())){
			holder.commentaryMessage.setText(productLine.getComment());
			holder.commentaryMessage.setVisibility(View.VISIBLE);
			holder.commentaryEdit.setVisibility(View.VISIBLE);
			holder.commentaryAdd.setVisibility(View.GONE);
		} else {
			holder.commentaryMessage.setVisibility(View.GONE);
			holder.commentaryEdit.setVisibility(View.GONE);
			holder.commentaryAdd.setVisibility(View.VISIBLE);
		}

		// Both the edit and add links open the same dialog for this line; the controller decides
		// what to do with an existing comment.
		holder.commentaryEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBasketController != null) {
					mBasketController.openCommentDialog(productLine);
				}
			}
		});

		holder.commentaryAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mBasketController != null) {
					mBasketController.openCommentDialog(productLine);
				}
			}
		});

		// Removal sends the product code together with the line id, so two lines for the same
		// product can be removed separately. This listener does not check the controller for null.
		holder.removeItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RemoveFromBasketRequestEntity removeFromBasketRequestEntity = new RemoveFromBasketRequestEntity();
				removeFromBasketRequestEntity.setProductCode(productLine.getProductCode());
				removeFromBasketRequestEntity.setIdLigne(productLine.getIdLigne());
				mBasketController.removeItemAndRefreshBasket(removeFromBasketRequestEntity);
			}
		});

		// The underline wraps the full text the link currently holds, which is the layout's text,
		// since nothing above changes it.
		SpannableString content = new SpannableString(holder.commentaryEdit.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		holder.commentaryEdit.setText(content);

		SpannableString commentaryAddContent = new SpannableString(holder.commentaryAdd.getText());
		commentaryAddContent.setSpan(new UnderlineSpan(), 0, commentaryAddContent.length(), 0);
		holder.commentaryAdd.setText(commentaryAddContent);


		// Catalogue based option - add an authorization tag on the product
		switch (productLine.getTypeAutorizedProduct()) {
			// Authorization type 1 and type 2 both show the product's label and differ only in
			// background color; every other value hides the tag.
			case 1:
				holder.needAproval.setVisibility(View.VISIBLE);
				holder.needAproval.setText(productLine.getAuthorizedProductLabel());
				holder.needAproval.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_need_approval));
				break;
			case 2:
				holder.needAproval.setVisibility(View.VISIBLE);
				holder.needAproval.setText(productLine.getAuthorizedProductLabel());
				holder.needAproval.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_forbidden));
				break;
			default:
				holder.needAproval.setVisibility(View.GONE);
				break;
		}

		// Set promotion
		if (productLine.getVistexData()!=null && productLine.getVistexData().length>0) {
			// Raised when any bound row has promotions and read through ismPromo; only
			// setmProductLineList lowers it again, so its value depends on which rows have been
			// drawn.
			mPromo = true;
			final VistexPromoEntity vistexPromoEntity[] = productLine.getVistexData();
			productLine.getVistexDataDefault();
			// The promo block is shown in both layouts; only the icons and the title are specific
			// to the normal layout.
			holder.promo_RL.setVisibility(View.VISIBLE);

			// With exactly one promotion, its type code picks the icon and title. With several, a
			// generic star and generic texts are used instead.
			if (vistexPromoEntity.length == 1){
				if (!this.big_size) {
					String promo = vistexPromoEntity[0].getVistexPromoType();
					// A switch on a String throws NullPointerException if the promo type is null.
					// Codes D, P, A, DS, PS, AS and B show the promo icon; G and F show the gift
					// icon; O, DG, PG, AG and BG show the star; C shows the barcode. Any other
					// code leaves the icons at their layout defaults.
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
						case "DS":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
							break;
						case "PS":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
							break;
						case "AS":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
							break;
						case "B":
							holder.vistexPromo.setVisibility(View.VISIBLE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexStar.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_discount_scale));
							break;
						case "BG":
							holder.vistexStar.setVisibility(View.VISIBLE);
							holder.vistexPromo.setVisibility(View.GONE);
							holder.vistexGift.setVisibility(View.GONE);
							holder.vistexBarCode.setVisibility(View.GONE);
							holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_special_price));
							break;
						default:
							break;
					}
					// The title is always overwritten here, by the promo text or else by the badge
					// name, so only the icon chosen in the switch stays visible from that block.
					if (vistexPromoEntity[0].getVistexPromoText() != null) {
						holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexPromoText());
					} else {
						holder.promoDescriptionTitle.setText(vistexPromoEntity[0].getVistexBadgeName());
					}
				}
				// The short description is set in both layouts, so big rows still describe a
				// single promotion.
				holder.promoDescription.setText(vistexPromoEntity[0].getVistexShortPromoDescription());
			}
			else {
				// With two or more promotions the row shows the star, the great-offer title and
				// the shared multi-promotion text, whatever the individual types are.
				if (!this.big_size) {
					holder.vistexStar.setVisibility(View.VISIBLE);
					holder.vistexPromo.setVisibility(View.GONE);
					holder.vistexGift.setVisibility(View.GONE);
					holder.vistexBarCode.setVisibility(View.GONE);
					holder.promoDescriptionTitle.setText(mContext.getResources().getText(R.string.app_promo_title_great_offer));
				}
				holder.promoDescription.setText(mContext.getResources().getText(R.string.app_search_promotions_multi));
			}

		}
		else{
			// With no promotions the block is hidden, and in the normal layout all four icons are
			// hidden too.
			holder.promo_RL.setVisibility(View.GONE);
			if (!this.big_size) {
				holder.vistexGift.setVisibility(View.GONE);
				holder.vistexPromo.setVisibility(View.GONE);
				holder.vistexBarCode.setVisibility(View.GONE);
				holder.vistexStar.setVisibility(View.GONE);
			}

		}

		// The count stays 0 when the line has no list array, which sends it to the "add to list"
		// branch.
		int count =0;
        if(productLine.getmMyLists() != null)
            count = productLine.getmMyLists().length;

        // With at least one list, the count is written and the plus picto is hidden; the count
        // view keeps its layout visibility. Otherwise only the plus picto is shown.
        if(productLine.getmMyLists() != null && count > 0){
            holder.addToFavorites.setText(String.valueOf(count));
            holder.noFavoriteList.setVisibility(View.GONE);
        }else {
			holder.noFavoriteList.setVisibility(View.VISIBLE);
			holder.favoriteList.setVisibility(View.GONE);
        }
        // Clicking the count asks the controller about the lists that already hold this line;
        // clicking the plus asks for the lists it can be added to.
        holder.favoriteList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mBasketController != null) {
					mBasketController.getListName(productLine);
				}
			}
		});
		holder.noFavoriteList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mBasketController != null) {
					mBasketController.getList(productLine);
				}
			}
		});

		// This text is parsed back into an int for the ideal-quantity check, so it must stay a
		// plain integer string.
		holder.quantity.setText(String.valueOf(productLine.getQuantity()));
		// The clickable background is set first; non-editable lines replace it further down.
		holder.quantity.setBackgroundResource(R.drawable.quantity_background);
		holder.quantity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mBasketController != null) {
					// The quantity selector receives the whole line so the controller can post the
					// new quantity for it.
					mBasketController.openQuantitySelector(productLine);
				}
			}
		});
		// Packs of more than one unit show the count after the description, e.g. a description
		// "Box" with 12 units gives "Box (12)"; a count of 1 or less shows only the description.
		if (productLine.getDefaultUom().getDefaultNumberOfUnits()>1) {
			holder.unit.setText(productLine.getDefaultUom().getDescription() + " (" + productLine.getDefaultUom().getDefaultNumberOfUnits() +")");
		}else {
			holder.unit.setText(productLine.getDefaultUom().getDescription());
		}
		holder.unitPrice.setText(productLine.getFormattedUnitPrice());

		holder.totalPrice.setText(productLine.getFormattedLineTotalAmount());
		// The ecotax text is always filled in, and the check below only decides whether it is
		// visible; a null ecotax price keeps it hidden.
		holder.totalPriceEcotaxe.setText(mContext.getString(R.string.product_list_row_ecopart, productLine.getFormattedLineTotalEcoTax()));

		// Ecotaxe
		if(productLine.getEcotaxePrice()!=null && productLine.getEcotaxePrice()>0){
			holder.totalPriceEcotaxe.setVisibility(View.VISIBLE);
		}else {
			holder.totalPriceEcotaxe.setVisibility(View.GONE);
		}

		// lineTotalPrivateCopyLevy
		if(productLine.getLineTotalPrivateCopyLevy()>0){

			// The private copy levy is shown only when the line total is positive, using the
			// localized template around the formatted amount.
			holder.totalPrivateCopyLevy.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, productLine.getFormattedLineTotalPrivateCopyLevy()));
			holder.totalPrivateCopyLevy.setVisibility(View.VISIBLE);
		}else {
			holder.totalPrivateCopyLevy.setVisibility(View.GONE);
		}

		// Multi uom
		holder.uomsContener.removeAllViews();
		// The alternative-units panel starts closed on every bind; only the position check further
		// down reopens it.
		holder.moreContener.setVisibility(View.GONE);
		if (productLine.isMultiUom()) {
			holder.otherUomLabel.setVisibility(View.VISIBLE);
			holder.otherUomTitle.setVisibility(View.VISIBLE);
			// A line with an empty or null uom array keeps uomsLoad false, so the first packaging
			// click calls the controller instead of opening an empty panel.
			if(productLine.getUoms()!=null && productLine.getUoms().length>0){
				holder.uomsLoad = true;
			}
			holder.showMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The row position is passed so the controller can identify the line whose
					// units it fetches; once units exist, each click toggles the panel between
					// visible and gone.
					if(!holder.uomsLoad){
						mBasketController.getUomsList(productLine, position);
					}else if(holder.moreContener.getVisibility()!=View.VISIBLE){
						holder.moreContener.setVisibility(View.VISIBLE);
					}else {
						holder.moreContener.setVisibility(View.GONE);
					}
				}
			});
			// Fills the panel with every unit except the default one, even while the panel is
			// still hidden.
			setUomView(productLine, holder.uomsContener, holder.quantity);
			// Reopens the panel for the row named in setmProductLineList(list, position); the -1
			// passed by the single-argument overload matches no row.
			if (wsPositionToOpenUomsList > -1 && wsPositionToOpenUomsList == position) {
				holder.moreContener.setVisibility(View.VISIBLE);
			}
		}else{
			// Single-unit lines drop any packaging listener and hide the other-unit labels,
			// although the packaging view itself stays visible below.
			holder.showMore.setOnClickListener(null);
			holder.otherUomLabel.setVisibility(View.GONE);
			holder.otherUomTitle.setVisibility(View.GONE);
		}
		// Pictures load after the text fields; loadPictures uses big_size to decide whether to
		// resize.
		loadPictures(productLine, holder);
		holder.showMore.setVisibility(View.VISIBLE);
		// This has to run after the quantity listener and background are set, because it removes
		// both for non-editable lines.
		if(!productLine.getEditable()) {
            holder.quantity.setOnClickListener(null);
            holder.quantity.setBackgroundColor(ContextCompat.getColor(mContext, R.color.basket_item_background));
        }

        // The discount message is shown only when it is non-null and non-empty.
        if(productLine.getDiscountMessage() != null && !"".equals(productLine.getDiscountMessage())){
            holder.messagePromo.setVisibility(View.VISIBLE);
            holder.messagePromo.setText(productLine.getDiscountMessage());
        } else {
            holder.messagePromo.setVisibility(View.GONE);
        }

		// Ideal quantity message
		final String quantityString = holder.quantity.getText().toString();
		// Reads back the integer written to the quantity view; a non-integer text would throw
		// NumberFormatException here.
		final int quantityInt = Integer.parseInt(quantityString);

		final UomEntity defaultUom = productLine.getDefaultUom();
		// The non-zero check keeps the modulo from dividing by zero. For example, ideal 6 and
		// quantity 10 gives 10 % 6 = 4, so the hint is shown; quantity 12 gives 0, so it is
		// hidden.
		if (defaultUom != null && defaultUom.getQuantiteIdeale()!=0 && (quantityInt%defaultUom.getQuantiteIdeale())!=0) {
			holder.idealQuantityMessage.setVisibility(View.VISIBLE);
			holder.idealQuantityMessage.setText(String.format(mContext.getString(R.string.uom_list_ideal_quantity), defaultUom.getQuantiteIdeale()));
		} else {
			holder.idealQuantityMessage.setVisibility(View.GONE);
		}

		// Show assembly charges when both the label and the message are set
		if ( productLine.getAssemblyChargeProductMessage() != null
				&& productLine.getLibelleAssemblyCharge() != null
				&& !"".equals(productLine.getAssemblyChargeProductMessage())
				&& !"".equals(productLine.getLibelleAssemblyCharge()) ) {

			// Both texts must be non-null and non-empty; in that case the container keeps its
			// layout visibility, otherwise it is hidden.
			holder.assemblyChargesLabel.setText(productLine.getLibelleAssemblyCharge());
			holder.assemblyChargesValue.setText(productLine.getAssemblyChargeProductMessage());
		} else {
			holder.assemblyChargesContainer.setVisibility(View.GONE);
		}
		holder.productLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The controller opens the product page, then the row position is stored as a
				// string in shared preferences.
				mBasketController.redirectToProductPage(productLine);
				SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(mContext);
				sharedPreferencesService.setLineProduct(String.valueOf(position));
			}
		});

		// A non-empty interval message is shown and the ideal-quantity hint keeps the state set
		// above. Otherwise the hint is evaluated again with the same modulo rule and the interval
		// message is hidden.
		if(productLine.getMessageIntervalQty() != null && !"".equals(productLine.getMessageIntervalQty())) {
            holder.uomQuantityMessage.setText(productLine.getMessageIntervalQty());
            holder.uomQuantityMessage.setVisibility(View.VISIBLE);
        } else {
			UomEntity defaultUomForMessage = productLine.getDefaultUom();
			if (defaultUomForMessage != null && defaultUomForMessage.getQuantiteIdeale()!=0 && (quantityInt%defaultUomForMessage.getQuantiteIdeale())!=0) {
				holder.idealQuantityMessage.setVisibility(View.VISIBLE);
				holder.idealQuantityMessage.setText(String.format(mContext.getString(R.string.uom_list_ideal_quantity), defaultUomForMessage.getQuantiteIdeale()));
			} else {
				holder.idealQuantityMessage.setVisibility(View.GONE);
			}
            holder.uomQuantityMessage.setVisibility(View.GONE);
        }

		// Return view
		return convertView;
	}

	/**
	 * Represent view from the given list
	 * @param productLineList
	 */
	public void setmProductLineList(ProductLineEntity[] productLineList) {
		// -1 means no row opens its unit panel on the next redraw.
		setmProductLineList(productLineList, -1);
	}

	/**
	 * Represent view from the given list
	 * @param productLineList
	 */
	public void setmProductLineList(ProductLineEntity[] productLineList, int positionToOpenUom) {
		// All three fields are replaced before notifyDataSetChanged, so the redraw sees the new
		// list and panel position, and mPromo is recomputed from the rows drawn next.
		this.wsPositionToOpenUomsList = positionToOpenUom;
		this.mProductLineList = productLineList;
		this.mPromo = false;
		notifyDataSetChanged();
	}

    /**
     * Load pictures using picasso lib
     * @param productLineEntity
     * @param holder
     */
    protected void loadPictures(ProductLineEntity productLineEntity, ViewHolder holder){

        // Define height for picture
        float scale = mContext.getResources().getDisplayMetrics().density;
        // 300 dp is converted to pixels using the screen density; for example, density 2.0 gives a
        // 600 x 600 target. This size is used only in the big layout.
        int height = (int) (300 * scale);
        int width = (int) (300 * scale);

        // Load product picture
        if(productLineEntity.getUrlPicture()!=null){
            if(big_size){
                // Both branches fall back to the no_picture drawable when loading fails; only the
                // big layout resizes the image.
                mPicasso.load(productLineEntity.getUrlPicture()).error(R.drawable.no_picture).resize(width, height).into(holder.picture);
            } else {
                mPicasso.load(productLineEntity.getUrlPicture()).error(R.drawable.no_picture).into(holder.picture);
            }
        } else {
            // Cancelling any pending load for this view stops a late result from replacing the
            // placeholder set next.
            mPicasso.cancelRequest(holder.picture);
            holder.picture.setImageResource(R.drawable.no_picture);
        }

        // Load product picto
        // Get picto 1 and 2
        if(productLineEntity.getUrlPictograms()!=null){

            // Lengths above two show the first two pictos.
            switch (productLineEntity.getUrlPictograms().length){

                // An empty pictogram array hides both slots, the same as a null array.
                case 0:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.picto2.setVisibility(View.GONE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    mPicasso.load(productLineEntity.getUrlPictograms()[0]).into(holder.picto1);
                    break;
                default:
                    // Both pictograms load before their slots are made visible; any entries past
                    // index 1 are not read.
                    mPicasso.load(productLineEntity.getUrlPictograms()[1]).into(holder.picto2);
                    mPicasso.load(productLineEntity.getUrlPictograms()[0]).into(holder.picto1);
                    holder.picto2.setVisibility(View.VISIBLE);
                    holder.picto1.setVisibility(View.VISIBLE);
                    break;

            }

        } else {
            holder.picto2.setVisibility(View.GONE);
            holder.picto1.setVisibility(View.GONE);
        }

    }

	/**
	 * Reports whether a row bound since the last setmProductLineList call had promotions, so it
	 * depends on which rows getView has already built.
	 */
	public boolean ismPromo() {
		return this.mPromo;
	}

	/**
	 * Adds one inflated row to the container for each unit whose code differs from the default
	 * unit's code. The container is emptied in getView before this call, which keeps rows from
	 * being duplicated across binds.
	 */
	private void setUomView(final ProductLineEntity productLineEntity, final LinearLayout uomContener, final TextView quantityTextView){
		View uomView;

		if(productLineEntity.getUoms()!=null ){
			for(final UomEntity uom :productLineEntity.getUoms()){
				// The default uom and every unit code are dereferenced here, so a null code on a
				// listed unit would throw.
				if(!uom.getCode().equals(productLineEntity.getDefaultUom().getCode()))
				{
					// The unit row is inflated without a parent and takes default layout
					// parameters when the container adds it.
					uomView = inflater.inflate(R.layout.row_basket_uom, null);
					if("NOT_IN_STOCK".equals(uom.getStockCode())){
						uomView.findViewById(R.id.row_basket_uom_stock_on).setVisibility(View.GONE);
						((TextView) uomView.findViewById(R.id.row_basket_uom_stock_off)).setText(uom.getStockLabel());
						uomView.findViewById(R.id.row_basket_uom_stock_off).setVisibility(View.VISIBLE);
					}else{
						uomView.findViewById(R.id.row_basket_uom_stock_off).setVisibility(View.GONE);
						((TextView)uomView.findViewById(R.id.row_basket_uom_stock_on)).setText(uom.getStockLabel());
						uomView.findViewById(R.id.row_basket_uom_stock_on).setVisibility(View.VISIBLE);
					}
					((TextView)uomView.findViewById(R.id.row_basket_uom_price)).setText(uom.getFormattedPrice());
					((TextView)uomView.findViewById(R.id.row_basket_uom_ecotaxe)).setText(mContext.getString(R.string.product_list_row_ecopart, uom.getFormattedEcoTaxePrice()));
					// Ecotax and private copy levy appear only for positive amounts, mirroring the
					// rule used for the main line.
					if(uom.getEcoTaxePrice()>0){
						((TextView)uomView.findViewById(R.id.row_basket_uom_ecotaxe)).setVisibility(View.VISIBLE);
					}else {
						((TextView)uomView.findViewById(R.id.row_basket_uom_ecotaxe)).setVisibility(View.GONE);
					}
					if(uom.getPrivateCopyLevyPrice()>0){
						((TextView)uomView.findViewById(R.id.row_basket_uom_private_copy_levy)).setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, uom.getFormattedPrivateCopyLevyPrice()));
						((TextView)uomView.findViewById(R.id.row_basket_uom_private_copy_levy)).setVisibility(View.VISIBLE);
					}else {
						((TextView)uomView.findViewById(R.id.row_basket_uom_private_copy_levy)).setVisibility(View.GONE);
					}
					// Units with more than one item append the count in parentheses, as in the
					// line's own unit label.
					if (uom.getDefaultNumberOfUnits()>1) {
						((TextView)uomView.findViewById(R.id.row_basket_uom_unit)).setText(uom.getDescription() +  " (" + uom.getDefaultNumberOfUnits() + ")");
					}else {
						((TextView)uomView.findViewById(R.id.row_basket_uom_unit)).setText(uom.getDescription());
					}
					// Picking a unit hands both the line and the chosen unit to the controller,
					// which owns the change and any later refresh.
					uomView.findViewById(R.id.row_basket_uom_radio).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mBasketController.changeProductLineUom(productLineEntity, uom);
						}
					});
					// Rows are appended in the order of the line's uom array.
					uomContener.addView(uomView);
				}
			}
		}
	}
}
