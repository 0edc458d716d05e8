/*
 * Shows a confirmation for one basket product line. The constructor inflates the layout and calls
 * displayProductData, which fills the text fields, loads the pictures through loadPictures and
 * wires the continue button. By default continue restores the host activity's action bar and
 * dismisses the dialog. The two setters let the caller replace that listener or give the
 * view-basket button one.
 */
package com.lorvavo.lyreco.catalogue.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.squareup.picasso.Picasso;

public class AddToBasketConfirmationDialog extends Dialog {

	protected ProductLineEntity mProduct;
	protected Context mContext;

	protected LinearLayout mProductCommentLayout ;


	/**
	 * Default continue action; the context is cast to AbstractNavigationActivity, so the dialog
	 * must be created with such an activity or a click throws ClassCastException.
	 */
	View.OnClickListener continueClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			((AbstractNavigationActivity) mContext).restoreActionBar();

			AddToBasketConfirmationDialog.this.dismiss();
		}
	};

	public AddToBasketConfirmationDialog(Context context, ProductLineEntity product) {
		super(context);
		mContext = context;
		mProduct = product;

		// The no-title feature must be requested before setContentView, and the content must be
		// set before displayProductData, whose findViewById calls look inside this layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_add_to_basket_confirmation);


		displayProductData();
	}

	protected void displayProductData() {
		// With a null product nothing is filled and the continue button gets no listener.
		if (mProduct != null) {

			// A positive aberrant quantity fills the format string's placeholder, e.g. 50 yields
			// the warning text with 50, and the warning is shown; zero, negative or no default UOM
			// hides it.
			if (mProduct.getDefaultUom() != null && mProduct.getDefaultUom().getQuantiteAberrante() > 0 ){
				String message = String.format(mContext.getString(R.string.product_list_aberrant_quantity),
						mProduct.getDefaultUom().getQuantiteAberrante());

				((TextView) findViewById(R.id.dialog_add_to_basket_qty_outofbounds)).setText(message);
				findViewById(R.id.dialog_add_to_basket_qty_outofbounds).setVisibility(View.VISIBLE);
			}else {

				findViewById(R.id.dialog_add_to_basket_qty_outofbounds).setVisibility(View.GONE);

			}

			loadPictures();

			((TextView) findViewById(R.id.dialog_add_to_basket_product_name)).setText(mProduct.getNameProduct());
			((TextView) findViewById(R.id.dialog_add_to_basket_product_ref)).setText(mContext.getString(R.string.product_list_row_ref) + " " + mProduct.getCustRef());

			// Only the exact code NOT_IN_STOCK shows the out-of-stock label; any other code, null
			// included, shows the in-stock one, both with the same stock label text.
			if ("NOT_IN_STOCK".equals(mProduct.getStockCode()) ) {
				findViewById(R.id.dialog_add_to_basket_product_stock_on).setVisibility(View.GONE);
				((TextView) findViewById(R.id.dialog_add_to_basket_product_stock_off)).setText(mProduct.getStockLabel());
				findViewById(R.id.dialog_add_to_basket_product_stock_off).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.dialog_add_to_basket_product_stock_off).setVisibility(View.GONE);
				((TextView) findViewById(R.id.dialog_add_to_basket_product_stock_on)).setText(mProduct.getStockLabel());
				findViewById(R.id.dialog_add_to_basket_product_stock_on).setVisibility(View.VISIBLE);
			}

			((TextView) findViewById(R.id.dialog_add_to_basket_product_quantity)).setText(mContext.getString(R.string.dialog_add_to_basket_quantity) + " " + mProduct.getQuantity() );
			((TextView) findViewById(R.id.dialog_add_to_basket_product_price)).setText(mProduct.getFormattedUnitPrice());

			((TextView) findViewById(R.id.dialog_add_to_basket_product_ecotaxe)).setText(mContext.getString(R.string.product_list_row_ecopart, mProduct.getFormattedLineTotalEcoTax()));


			// The eco-tax text is always set, but its visibility follows the unit eco-tax price,
			// not the formatted line total it shows.
			if (mProduct.getEcotaxePrice() > 0.0f){



				((TextView) findViewById(R.id.dialog_add_to_basket_product_ecotaxe)).setVisibility(View.VISIBLE);
			}else {



				((TextView) findViewById(R.id.dialog_add_to_basket_product_ecotaxe)).setVisibility(View.GONE);


			}
			if (mProduct.getLineTotalPrivateCopyLevy() > 0.0f) {
				((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy)).setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, mProduct.getFormattedLineTotalPrivateCopyLevy()));
				((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy)).setVisibility(View.VISIBLE);
			} else {
				((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy)).setVisibility(View.GONE);
			}

			if (mProduct.getDefaultUom() != null) {
				// A UOM of 12 units reads as the description followed by (12); one unit or fewer
				// shows the description alone.
				if (mProduct.getDefaultUom().getDefaultNumberOfUnits() > 1 ) {
					((TextView) findViewById(R.id.dialog_add_to_basket_product_default_uom)).setText(mProduct.getDefaultUom().getDescription() + " (" + mProduct.getDefaultUom().getDefaultNumberOfUnits() + ")");
				} else {
					((TextView) findViewById(R.id.dialog_add_to_basket_product_default_uom)).setText(mProduct.getDefaultUom().getDescription());
				}
			} else {
				((TextView) findViewById(R.id.dialog_add_to_basket_product_default_uom)).setText("");
			}

			// The literal string null counts as a missing comment, so either case hides the
			// comment views.
			if (mProduct.getComment() != null && ! "".equals(mProduct.getComment()) && ! "null".equals(mProduct.getComment())) {
				((TextView) findViewById(R.id.dialog_add_to_basket_product_comment)).setText(mProduct.getComment());
			} else {
				// The product_comment view may be absent from the layout, hence the null check.
				if (findViewById(R.id.product_comment) != null) {
					findViewById(R.id.product_comment).setVisibility(View.GONE);
				}
				findViewById(R.id.dialog_add_to_basket_product_comment).setVisibility(View.GONE);
			}


			findViewById(R.id.dialog_add_to_basket_continue).setOnClickListener(continueClickListener);
		}
	}

	protected void loadPictures() {

		Picasso picasso = Picasso.with(mContext);


		// Picasso falls back to no_picture when loading fails; a null URL sets that drawable
		// directly without a request.
		if (mProduct.getUrlPicture() != null) {
			picasso.load(mProduct.getUrlPicture())
					.error(R.drawable.no_picture)
					.into((ImageView) findViewById(R.id.dialog_add_to_basket_product_picture));
		} else {
			((ImageView) findViewById(R.id.dialog_add_to_basket_product_picture)).setImageResource(R.drawable.no_picture);
		}

		// With one pictogram only the first slot is filled, with two both slots are filled.
		if (mProduct.getUrlPictograms() != null) {
			switch (mProduct.getUrlPictograms().length) {
				case 1 :
					findViewById(R.id.dialog_add_to_basket_product_picto1).setVisibility(View.VISIBLE);
					picasso.load(mProduct.getUrlPictograms()[0]).into((ImageView) findViewById(R.id.dialog_add_to_basket_product_picto1));
					break;
				case 2 :
					findViewById(R.id.dialog_add_to_basket_product_picto1).setVisibility(View.VISIBLE);
					picasso.load(mProduct.getUrlPictograms()[0]).into((ImageView) findViewById(R.id.dialog_add_to_basket_product_picto1));
					picasso.load(mProduct.getUrlPictograms()[1]).into((ImageView) findViewById(R.id.dialog_add_to_basket_product_picto2));
					findViewById(R.id.dialog_add_to_basket_product_picto2).setVisibility(View.VISIBLE);
					break;
				// Zero or more than two pictograms leave both slots as the layout defines them.
				default:
					// doing nothing
					break;
			}
		}
	}

	/**
	 * Replaces the default listener, so the action bar restore and dismiss run only if the new
	 * listener does them.
	 */
	public void setContinueButtonClickListener(android.view.View.OnClickListener clickListener) {
		findViewById(R.id.dialog_add_to_basket_continue).setOnClickListener(clickListener);
	}

	/**
	 * The view-basket button has no listener until this is called.
	 */
	public void setViewBasketButtonClickListenr(android.view.View.OnClickListener clickListener) {
		findViewById(R.id.dialog_add_to_basket_view_basket).setOnClickListener(clickListener);
	}
}
