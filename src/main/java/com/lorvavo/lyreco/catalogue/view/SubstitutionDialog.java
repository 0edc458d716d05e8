/*
 * Shows a dialog, after an add-to-basket response that carries a substitution, with the principal
 * product and its substitute side by side, and lets the user confirm one of them. The constructors
 * store the response, the callback and the "for all my list" flag, then load the layout, prefill
 * the quantity fields and wire the buttons. displayData fills texts, pictures and the optional
 * warning, and adaptView then switches the layout between an optional mode and a mandatory mode.
 * Each confirm button builds an AddToBasketRequestEntity, records validate and productNumber,
 * hands the request to the callback unless the list flag is set, and dismisses. Callers can read
 * isValidate() and productNumber once the dialog has closed.
 */
package com.lorvavo.lyreco.catalogue.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.comon.service.Registry;
import com.squareup.picasso.Picasso;

public class SubstitutionDialog extends Dialog {

	/**
	 * Written into the default-unit labels when a product has no default unit of measure, so the
	 * labels show empty text.
	 */
	private static final String EMPTY_STRING = "";
	protected Context mContext;
	protected AddToBasketResponseEntity mAddToBasketResponseEntity;
	protected ISubStitionDialog mISubstitutionDialog;

	protected TextView warning;

	protected EditText principalProductQuantity;
	protected EditText substitutionProductQuantity;

	/**
	 * Set to the product code of the request just before a confirm click dismisses the dialog, and
	 * only on a click that gets that far. If the dialog is closed or cancelled it keeps its
	 * earlier value, null on a fresh dialog.
	 */
	public String productNumber;
	/**
	 * Stays false when the dialog is closed through the close or cancel buttons. A confirm
	 * listener sets it to true, and the two editable-quantity listeners set it back to false when
	 * the quantity does not parse.
	 */
	public boolean validate = false;
	/**
	 * Read by adaptView to choose which widgets to hide and which backgrounds to apply.
	 */
	private boolean big_size = false;
	/**
	 * When true, the confirm listeners skip mISubstitutionDialog.addToBasket and only record
	 * validate and productNumber before dismissing, so the caller has to act on those values.
	 */
	private boolean mForAllMyList = false;

	public boolean isValidate() {
		return validate;
	}

	/**
	 * Same as the four-argument constructor with forAllMyList false, so confirming a product calls
	 * the callback's addToBasket directly.
	 */
	public SubstitutionDialog(Context context, AddToBasketResponseEntity addToBasketResponseEntity, ISubStitionDialog iSubStitionDialog) {
		super(context);
		build(context, addToBasketResponseEntity, iSubStitionDialog, false);
	}

	public SubstitutionDialog(Context context, AddToBasketResponseEntity addToBasketResponseEntity, ISubStitionDialog iSubStitionDialog,boolean forAllMyList) {
		super(context);
		build(context, addToBasketResponseEntity, iSubStitionDialog, forAllMyList);
	}

	/**
	 * Shared by both constructors. The fields are assigned first because displayData and the
	 * listeners read them. The layout is set before any findViewById call.
	 */
	private void build(Context context, AddToBasketResponseEntity addToBasketResponseEntity, ISubStitionDialog iSubStitionDialog,boolean forAllMyList) {
		mContext = context;
		mAddToBasketResponseEntity = addToBasketResponseEntity;
		mISubstitutionDialog = iSubStitionDialog;
		mForAllMyList = forAllMyList;
		
		// Android only accepts a window feature request before content is added, so this call has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_optional_substitution);

		// This second inflation is not attached to the dialog. It is read only for its root tag,
		// which comes from whichever variant of the layout resource the system picked for the
		// current configuration.
		View burgerTextView = getLayoutInflater().inflate(R.layout.dialog_optional_substitution, null);

		// Si la tag size est "big", alors on applique les layouts correspondants pour sa
		if (burgerTextView.getTag() != null && "big_size".equals(burgerTextView.getTag().toString())) {
			big_size = true;
		}

		// Both quantity fields start from the principal product's quantity. For example, a
		// quantity of 3 shows "3" in each. The text typed here is what the principal confirm
		// listener later parses.
		principalProductQuantity = (EditText) findViewById(R.id.dialog_optional_substitution_current_product_quantity);
		principalProductQuantity.setText(String.valueOf(mAddToBasketResponseEntity.getPrincipalProduct().getQuantity()));

		substitutionProductQuantity = (EditText) findViewById(R.id.dialog_optional_substitution_substitution_product_quantity);
		substitutionProductQuantity.setText(String.valueOf(mAddToBasketResponseEntity.getPrincipalProduct().getQuantity()));

		warning = (TextView) findViewById(R.id.dialog_substitution_warning);

		// Close and cancel share a listener that only dismisses. The three confirm buttons each
		// build their own request.
		findViewById(R.id.dialog_optional_substitution_close).setOnClickListener(closeClickListener);
		findViewById(R.id.dialog_substitution_cancel).setOnClickListener(closeClickListener);
		findViewById(R.id.dialog_optional_substitution_current_product_validate).setOnClickListener(validatePrincipalOptionalClickListener);
		findViewById(R.id.dialog_optional_substitution_substitution_product_validate).setOnClickListener(validateSubstitutionOptionalClickListener);
		findViewById(R.id.dialog_substitution_validate).setOnClickListener(validateSubstitutionClickListener);

		// Runs last in build because it uses the warning view and the quantity-independent widgets
		// found above.
		displayData();
	}

	protected void displayData() {
		((TextView) findViewById(R.id.dialog_optional_substitution_message)).setText(mAddToBasketResponseEntity.getSubstitutedMessage());

		loadPictures();
		displayPrincipalProduct(mAddToBasketResponseEntity.getPrincipalProduct());
		displaySubstitutionProduct(mAddToBasketResponseEntity.getSubstitutedProduct());
		// The warning is shown only for a non-null, non-empty message. Otherwise its visibility is
		// left as the layout defines it.
		if (mAddToBasketResponseEntity.getWarnDifUom() != null && !"".equals(mAddToBasketResponseEntity.getWarnDifUom())) {
			warning.setVisibility(View.VISIBLE);
			warning.setText(mAddToBasketResponseEntity.getWarnDifUom());
		}

		// Runs after the data is filled in. It changes only layout, backgrounds and visibility,
		// depending on the substitution level.
		adaptView();
	}

	/**
	 * Fills the left-hand column from the principal line. Price, ecotax and levy use the entity's
	 * ready-formatted strings, and the hide-price setting is not consulted here.
	 */
	protected void displayPrincipalProduct(ProductLineEntity principalProduct) {
		((TextView) findViewById(R.id.dialog_optional_substitution_current_product_name)).setText(principalProduct.getNameProduct());
		((TextView) findViewById(R.id.dialog_optional_substitution_current_product_ref)).setText(mContext.getString(R.string.product_list_row_ref) + " "
				+ principalProduct.getCustRef());

		// Only the exact code "NOT_IN_STOCK" shows the out-of-stock label. Any other code,
		// including null, shows the in-stock label with the same stock text.
		if ("NOT_IN_STOCK".equals(principalProduct.getStockCode())) {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_on)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_off)).setText(principalProduct.getStockLabel());
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_off)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_off)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_on)).setText(principalProduct.getStockLabel());
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_stock_on)).setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.dialog_optional_substitution_current_product_price)).setText(principalProduct.getFormattedUnitPrice());
		((TextView) findViewById(R.id.dialog_optional_substitution_current_product_ecotaxe)).setText(mContext.getString(R.string.product_list_row_ecopart,
				principalProduct.getFormattedLineTotalEcoTax()));
		if (principalProduct.getDefaultUom() != null) {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_default_uom)).setText(principalProduct.getDefaultUom().getDescription());
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_default_uom)).setText(EMPTY_STRING);
		}

		// The ecotax line is visible only for a strictly positive amount. Zero or a negative
		// amount hides it, even though its text was set just above.
		if (principalProduct.getEcotaxePrice() > 0) {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_ecotaxe)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_current_product_ecotaxe)).setVisibility(View.GONE);
		}

		// The private copy levy line appears only when the line total levy is positive, formatted
		// through a string resource with the entity's formatted amount.
		if (principalProduct.getLineTotalPrivateCopyLevy() > 0) {
			((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy))
					.setText(mContext.getString(R.string.product_cd_dvd_tax_ANDROID, principalProduct.getFormattedLineTotalPrivateCopyLevy()));
			((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView) findViewById(R.id.dialog_add_to_basket_product_private_copy_levy)).setVisibility(View.GONE);
		}

		TextView authorizedLabel = (TextView) findViewById(R.id.dialog_optional_substitution_current_product_need_aproval);
		// 1 : needs approval, 2 : forbidden
		switch (principalProduct.getTypeAutorizedProduct()) {
			case 1:
				authorizedLabel.setVisibility(View.VISIBLE);
				authorizedLabel.setText(principalProduct.getAuthorizedProductLabel());
				authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_need_approval));
				break;
			case 2:
				authorizedLabel.setVisibility(View.VISIBLE);
				authorizedLabel.setText(principalProduct.getAuthorizedProductLabel());
				authorizedLabel.setBackgroundColor(ContextCompat.getColor(mContext, R.color.catalogue_forbidden));
				break;

			default:
				authorizedLabel.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Fills the right-hand column. Unlike the principal column, it builds the price itself and
	 * honours the logged-in user's hide-price setting.
	 */
	protected void displaySubstitutionProduct(ProductLineEntity substitutionProduct) {
		((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_name)).setText(substitutionProduct.getNameProduct());
		((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_ref)).setText(mContext.getString(R.string.product_list_row_ref) + " "
				+ substitutionProduct.getCustRef());

		if ("NOT_IN_STOCK".equals(substitutionProduct.getStockCode())) {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_on)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_off)).setText(substitutionProduct.getStockLabel());
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_off)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_off)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_on)).setText(substitutionProduct.getStockLabel());
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_stock_on)).setVisibility(View.VISIBLE);
		}

		// With prices hidden, the price shows a dash and the currency code, for example "- EUR",
		// and the ecotax line uses the hidden variant of the string.
		if (Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().isHidePrice()) {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_price)).setText("- "
					+ Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getCodeDevise());
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_ecotaxe)).setText(mContext.getString(
					R.string.product_list_row_ecopart_hidden,
					Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getCodeDevise()));
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_price)).setText(String.format("%.2f", substitutionProduct.getPrice())
					+ " " + Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getCodeDevise());
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_ecotaxe)).setText(mContext.getString(R.string.product_list_row_ecopart,
					substitutionProduct.getEcotaxePrice(), Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getCodeDevise()));
		}

		// A missing default unit clears the label rather than leaving any text the layout put
		// there.
		if (substitutionProduct.getDefaultUom() != null) {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_default_uom)).setText(substitutionProduct.getDefaultUom()
					.getDescription());
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_default_uom)).setText(EMPTY_STRING);
		}

		// The ecotax visibility is decided here regardless of the hide-price branch above. An
		// amount of 0 hides the line even when prices are hidden.
		if (substitutionProduct.getEcotaxePrice() > 0) {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_ecotaxe)).setVisibility(View.VISIBLE);
		}
		else {
			((TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_ecotaxe)).setVisibility(View.GONE);
		}

		TextView authorizedLabel = (TextView) findViewById(R.id.dialog_optional_substitution_substitution_product_need_aproval);
		// 1 : needs approval, 2 : forbidden
		switch (substitutionProduct.getTypeAutorizedProduct()) {
			case 1:
				authorizedLabel.setVisibility(View.VISIBLE);
				authorizedLabel.setText(substitutionProduct.getAuthorizedProductLabel());
				authorizedLabel.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_need_approval));
				break;
			case 2:
				authorizedLabel.setVisibility(View.VISIBLE);
				authorizedLabel.setText(substitutionProduct.getAuthorizedProductLabel());
				authorizedLabel.setBackgroundColor(mContext.getResources().getColor(R.color.catalogue_forbidden));
				break;

			default:
				authorizedLabel.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Loads the two main pictures and up to two pictograms per product with Picasso. Only the main
	 * pictures get a fallback drawable when loading fails.
	 */
	protected void loadPictures() {
		Picasso picasso = Picasso.with(mContext);

		ImageView principalProductPicture = (ImageView) findViewById(R.id.dialog_optional_substitution_current_product_picture);
		ImageView principalProductPicto1 = (ImageView) findViewById(R.id.dialog_optional_substitution_current_product_picto1);
		ImageView principalProductPicto2 = (ImageView) findViewById(R.id.dialog_optional_substitution_current_product_picto2);
		ImageView substitutionProductPicture = (ImageView) findViewById(R.id.dialog_optional_substitution_substitution_product_picture);
		ImageView substitutionProductPicto1 = (ImageView) findViewById(R.id.dialog_optional_substitution_substitution_product_picto1);
		ImageView substitutionProductPicto2 = (ImageView) findViewById(R.id.dialog_optional_substitution_substitution_product_picto2);

		// error(R.drawable.no_picture) swaps in the placeholder if the picture URL cannot be
		// loaded.
		picasso.load(mAddToBasketResponseEntity.getPrincipalProduct().getUrlPicture()).error(R.drawable.no_picture).into(principalProductPicture);
		picasso.load(mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPicture()).error(R.drawable.no_picture).into(substitutionProductPicture);

		// A null pictogram array skips the switch, and so does an array longer than two because no
		// case matches. In both cases both pictogram views keep their layout visibility.
		if (mAddToBasketResponseEntity.getPrincipalProduct().getUrlPictograms() != null) {
			switch (mAddToBasketResponseEntity.getPrincipalProduct().getUrlPictograms().length) {
				case 0:
					principalProductPicto2.setVisibility(View.GONE);
					principalProductPicto1.setVisibility(View.GONE);
					break;
				// With one URL, only the first pictogram view is shown and loaded. The second is
				// hidden.
				case 1:
					principalProductPicto2.setVisibility(View.GONE);
					principalProductPicto1.setVisibility(View.VISIBLE);
					picasso.load(mAddToBasketResponseEntity.getPrincipalProduct().getUrlPictograms()[0]).into(principalProductPicto1);
					break;
				case 2:
					// URL index 1 goes to the second view and index 0 to the first, so the order
					// on screen follows the array order.
					picasso.load(mAddToBasketResponseEntity.getPrincipalProduct().getUrlPictograms()[1]).into(principalProductPicto2);
					picasso.load(mAddToBasketResponseEntity.getPrincipalProduct().getUrlPictograms()[0]).into(principalProductPicto1);
					principalProductPicto2.setVisibility(View.VISIBLE);
					principalProductPicto1.setVisibility(View.VISIBLE);
					break;
			}
		}

		// Same handling as the principal pictograms, applied to the substituted product's views.
		if (mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPictograms() != null) {
			switch (mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPictograms().length) {
				case 0:
					substitutionProductPicto2.setVisibility(View.GONE);
					substitutionProductPicto1.setVisibility(View.GONE);
					break;
				case 1:
					substitutionProductPicto2.setVisibility(View.GONE);
					substitutionProductPicto1.setVisibility(View.VISIBLE);
					picasso.load(mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPictograms()[0]).into(substitutionProductPicto1);
					break;
				case 2:
					picasso.load(mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPictograms()[1]).into(substitutionProductPicto2);
					picasso.load(mAddToBasketResponseEntity.getSubstitutedProduct().getUrlPictograms()[0]).into(substitutionProductPicto1);
					substitutionProductPicto2.setVisibility(View.VISIBLE);
					substitutionProductPicto1.setVisibility(View.VISIBLE);
					break;
			}
		}

	}

	/**
	 * Chooses between two modes. When getSubstitutedLevel() is true, the substitute is
	 * highlighted, both quantity areas are hidden, and the bottom confirm button stays, which
	 * sends the substitute's own quantity. When it is false, that bottom button is hidden, and the
	 * user confirms through the per-product buttons that read the edited quantities.
	 */
	private void adaptView() {
		if (mAddToBasketResponseEntity.getSubstitutedLevel()) {
			findViewById(R.id.dialog_optional_substitution_current_product_contener).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			findViewById(R.id.dialog_optional_substitution_substitution_product_contener)
					.setBackgroundResource(R.drawable.substitution_substituted_product_background);
			findViewById(R.id.dialog_optional_substitution_substitution_product_quantity_contener).setVisibility(View.GONE);
			findViewById(R.id.dialog_optional_substitution_current_product_quantity_contener).setVisibility(View.GONE);

			// In the non-big variant only the arrow is hidden. In the big variant it is the
			// principal product's confirm button that disappears instead.
			if (!big_size) {
				findViewById(R.id.dialog_optional_substitution_arrow).setVisibility(View.GONE);
			}
			else {
				findViewById(R.id.dialog_optional_substitution_current_product_validate).setVisibility(View.GONE);
			}

			((TextView) findViewById(R.id.dialog_substitution_or)).setText(mContext.getString(R.string.dialog_substitution_mandatory_or));

			findViewById(R.id.dialog_substitution_separator).setVisibility(View.GONE);
		}
		else {
			// The highlighted background on the current product is applied only in the non-big
			// variant. The substitute's container is set to plain white in both variants.
			if (!big_size) {
				findViewById(R.id.dialog_optional_substitution_current_product_contener)
						.setBackgroundResource(R.drawable.substitution_current_product_background);
			}
			findViewById(R.id.dialog_optional_substitution_substitution_product_contener).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
			findViewById(R.id.dialog_substitution_validate).setVisibility(View.GONE);
		}

	}

	/**
	 * Dismisses without touching validate or productNumber, so isValidate() stays false after a
	 * plain close.
	 */
	View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * Confirms the principal product with the quantity typed in its field.
	 */
	View.OnClickListener validatePrincipalOptionalClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			validate = true;
			AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
			// Both flags are set on every request built in this dialog.
			addToBasketRequestEntity.setForceWarning(true);
			addToBasketRequestEntity.setIgnoreSubstitution(true);

			// The comment, product code and unit come from the principal line. The basket id comes
			// from the logged-in user held by Registry.
			addToBasketRequestEntity.setComentary(mAddToBasketResponseEntity.getPrincipalProduct().getComment());
			addToBasketRequestEntity.setIdBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket());
			addToBasketRequestEntity.setProductCode(mAddToBasketResponseEntity.getPrincipalProduct().getProductCode());
			// Without a default unit of measure the code is left unset, as displayPrincipalProduct
			// also tolerates a null one.
			if (mAddToBasketResponseEntity.getPrincipalProduct().getDefaultUom() != null) {
				addToBasketRequestEntity.setUomCode(mAddToBasketResponseEntity.getPrincipalProduct().getDefaultUom().getCode());
			}
			// Empty or non-numeric text makes Integer.valueOf throw NumberFormatException. The
			// click is then ignored and the dialog stays open.
			try {
				// The text is parsed as typed. For example, "3" sends 3, and "-2" parses to -2 and
				// is sent unchanged because no range check is made.
				addToBasketRequestEntity.setQuantity(Integer.valueOf(principalProductQuantity.getText().toString()));
			}
			catch (NumberFormatException e) {
				validate = false;
				return;
			}

			// productNumber is recorded before the callback, so it is already set when addToBasket
			// runs.
			productNumber = addToBasketRequestEntity.getProductCode();
			if (!mForAllMyList) {
				mISubstitutionDialog.addToBasket(addToBasketRequestEntity);
			}
			// Reached only after a successful parse, so a dismissal from this listener always
			// leaves validate true.
			dismiss();
		}
	};

	/**
	 * Mirrors the principal listener but takes the comment, code and unit from the substituted
	 * product and parses the substitute's quantity field.
	 */
	View.OnClickListener validateSubstitutionOptionalClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			validate = true;
			AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
			addToBasketRequestEntity.setForceWarning(true);
			addToBasketRequestEntity.setIgnoreSubstitution(true);

			addToBasketRequestEntity.setComentary(mAddToBasketResponseEntity.getSubstitutedProduct().getComment());
			addToBasketRequestEntity.setIdBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket());
			addToBasketRequestEntity.setProductCode(mAddToBasketResponseEntity.getSubstitutedProduct().getProductCode());
			if (mAddToBasketResponseEntity.getSubstitutedProduct().getDefaultUom() != null) {
				addToBasketRequestEntity.setUomCode(mAddToBasketResponseEntity.getSubstitutedProduct().getDefaultUom().getCode());
			}
			try {
				addToBasketRequestEntity.setQuantity(Integer.valueOf(substitutionProductQuantity.getText().toString()));
			}
			catch (NumberFormatException e) {
				validate = false;
				return;
			}

			productNumber = addToBasketRequestEntity.getProductCode();
			if (!mForAllMyList) {
				mISubstitutionDialog.addToBasket(addToBasketRequestEntity);
			}
			dismiss();
		}
	};

	/**
	 * Used by the bottom confirm button, which stays visible only in the mandatory mode. There the
	 * quantity fields are hidden, so nothing typed is read and this path cannot fail on parsing.
	 */
	View.OnClickListener validateSubstitutionClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			validate = true;
			AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
			addToBasketRequestEntity.setForceWarning(true);
			addToBasketRequestEntity.setIgnoreSubstitution(true);

			addToBasketRequestEntity.setComentary(mAddToBasketResponseEntity.getSubstitutedProduct().getComment());
			addToBasketRequestEntity.setIdBasket(Registry.getInstance(mContext.getApplicationContext()).getLoginEntity().getIdBasket());
			addToBasketRequestEntity.setProductCode(mAddToBasketResponseEntity.getSubstitutedProduct().getProductCode());
			if (mAddToBasketResponseEntity.getSubstitutedProduct().getDefaultUom() != null) {
				addToBasketRequestEntity.setUomCode(mAddToBasketResponseEntity.getSubstitutedProduct().getDefaultUom().getCode());
			}
			// The quantity comes from the substituted product in the response, not from either
			// edit field.
			addToBasketRequestEntity.setQuantity(mAddToBasketResponseEntity.getSubstitutedProduct().getQuantity());

			productNumber = addToBasketRequestEntity.getProductCode();
			if (!mForAllMyList) {
				mISubstitutionDialog.addToBasket(addToBasketRequestEntity);
			}
			dismiss();
		}
	};
}
