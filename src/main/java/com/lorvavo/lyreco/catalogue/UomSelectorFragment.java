/*
 * Shows one product passed in as JSON through the hosting activity's intent, lets the user pick a
 * unit of measure (UOM) and a quantity, and sends that choice to the basket web service.
 * onActivityCreated parses the product and either calls initDisplay at once or first fetches the
 * UOMs with GetUomsOfProductAsyncTask. initDisplay picks one of three renderings: a single default
 * UOM, a check-box list, or a tabbed "big_size" list chosen by the inflated layout's tag. The
 * basket button builds an AddToBasketRequestEntity from whichever rendering is active and runs
 * AddToBasketAsyncTask. Both tasks report through onTaskResult, keyed by request code, and the
 * add-to-basket answer opens a substitution, warning or confirmation dialog.
 */
package com.lorvavo.lyreco.catalogue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.task.AddToBasketAsyncTask;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.catalogue.entity.UomListEntity;
import com.lorvavo.lyreco.catalogue.entity.WsUomListResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.catalogue.task.GetUomsOfProductAsyncTask;
import com.lorvavo.lyreco.catalogue.view.AddToBasketConfirmationDialog;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;

/**
 * Fragment that displays basic product information, allows to modify UOM if it
 * is possible.
 */
public class UomSelectorFragment extends Fragment implements
		BindedController, ISubStitionDialog {

	/**
	 * Request codes handed to each async task and matched in onTaskResult, so each result is cast
	 * to its own response type and sent to the handler that reads it.
	 */
	protected static final int ADD_TO_BASKET_REQUEST_CODE = 200;
	protected static final int GET_UOMS_REQUEST_CODE = 300;

	protected TextView mProductName;
	protected TextView mProductRef;
	protected LinearLayout mUomList;
	protected LinearLayout mUomListTitle;
	protected View mDefaultUomContener;
	/**
	 * Both fields hold the same inflated root: mView is used for the findViewWithTag lookups in
	 * the tab listener, and view supplies the window token in hideKeyboard.
	 */
	protected View mView;
	protected View view;

	/**
	 * Quantity field of the default-UOM container, pre-filled in initDisplay when a quantity was
	 * passed and read by addToBasket for products that are not multi-UOM.
	 */
	protected EditText mDefaultUomQuantity;
	protected EditText mComment;
	/**
	 * Product parsed from the intent; when it arrives without UOMs, its array is replaced by the
	 * web-service result before anything is displayed.
	 */
	protected SmallProductEntity mCurrentSmallProduct;
	/**
	 * In list mode, the check box of the chosen row; its keyed tags carry that row's UomEntity and
	 * quantity EditText, which addToBasket reads.
	 */
	protected CheckBox mSelectedCheckBox;
	/**
	 * In big-size mode, the title tab and price row currently shown; the row's keyed tags hold the
	 * UOM code and quantity field that addToBasket reads.
	 */
	protected LinearLayout mSelectedUomTitleLayout;
	protected LinearLayout mSelectedUomLayout;
	protected ErrorDialog errorDialog;
	/**
	 * Last add-to-basket response, kept so displayConfirmation can still reach the principal
	 * product when the warning dialog's confirm button is pressed later.
	 */
	protected WsAddToBasketResponseEntity wsAddToBasketResponseEntity;
	protected LinearLayout mUomSelectorLayout;
	protected WsUomListResponseEntity wsUomListResponseEntity;
	/**
	 * Preset quantity from the "quantityRequired" extra; 0, the default when the extra is absent,
	 * means no preset and leaves the fields' own text.
	 */
	public int quantity;
	/**
	 * Set from the layout's root tag; it switches both the way UOMs are drawn and the way
	 * addToBasket reads the chosen UOM and quantity.
	 */
	protected boolean big_size = false;
	protected LinearLayout mUom_selector_step_back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		view = inflater.inflate(R.layout.fragment_uom_selector, container,
				false);
		mView = view;

		// The tag comes from the layout resource, so the layout variant inflated decides the mode;
		// only the big-size variant's back control gets a listener here.
		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			big_size = true;
			mUom_selector_step_back = (LinearLayout) view
					.findViewById(R.id.uom_selector_step_back);
			mUom_selector_step_back.setOnClickListener(backClickListener);
		}
		mProductName = (TextView) view
				.findViewById(R.id.uom_selector_product_name);
		mProductRef = (TextView) view.findViewById(R.id.uom_selector_product_ref);
		mUomList = (LinearLayout) view.findViewById(R.id.uom_selector_list_contener);
		mUomListTitle = (LinearLayout) view
				.findViewById(R.id.uom_selector_list_contener_title);
		mDefaultUomContener = view
				.findViewById(R.id.uom_selector_default_uom_contener);
		mComment = (EditText) view.findViewById(R.id.uom_selector_comment);
		mUomSelectorLayout = (LinearLayout) view
				.findViewById(R.id.uom_selector_layout);

		// Focus in touch mode is enabled on the first touch; returning false leaves the event to
		// the EditText's own handling, so the same touch still places focus and the cursor.
		mComment.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mComment.setFocusableInTouchMode(true);
				return false;
			}
		});

		mDefaultUomQuantity = (EditText) view
				.findViewById(R.id.uom_selector_default_uom_quantity);
		mDefaultUomQuantity.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mDefaultUomQuantity.setFocusableInTouchMode(true);
				return false;
			}
		});
		// The basket button submits with both the force-warning and ignore-substitution flags off.
		view.findViewById(R.id.uom_selector_basket).setOnClickListener(basketClickListener);

		// Keeps the soft keyboard hidden when the screen first appears; onResume repeats this so
		// coming back to the screen does not open it either.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		return view;
	}

	@Override
	public void onResume() {

		// Google Analytics
		new GoogleAnalyticsService(getActivity().getApplicationContext())
				.sendScreen(getString(R.string.google_tags_uom_product));

		// Each resume sends the UOM screen to analytics, then hides the keyboard again.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The product comes from the activity's intent, not from fragment arguments, so the host
		// activity must carry the "smallproduct" JSON and, optionally, "quantityRequired".
		Intent intent = getActivity().getIntent();

		// Retrieve short product information from parent activity
		String smallProductString = intent.getStringExtra("smallproduct");
		quantity = intent.getIntExtra("quantityRequired", 0);

		Gson gson = new Gson();
		mCurrentSmallProduct = gson.fromJson(smallProductString,
				SmallProductEntity.class);
		// Without UOMs the display waits for the web service: treatWsGetUomsListResponse stores
		// them and calls initDisplay. With UOMs present the screen is drawn at once.
		if (mCurrentSmallProduct.getUoms() == null
				|| mCurrentSmallProduct.getUoms().length == 0) {
			getUomsList();
		} else {
			initDisplay();
		}

		super.onActivityCreated(savedInstanceState);
	}

	private void initDisplay() {
		// The selector becomes visible only here, once UOM data exists, whether it came from the
		// intent or from the web service.
		mUomSelectorLayout.setVisibility(View.VISIBLE);
		if (mCurrentSmallProduct != null) {
			mProductName.setText(mCurrentSmallProduct.getNameProduct());
			mProductRef.setText(mCurrentSmallProduct.getCustRef());
			if (quantity != 0) {
				mDefaultUomQuantity.setText(String.valueOf(quantity));
			}
			// Multi-UOM products get either the tabbed layout or the check-box list, and only the
			// list receives the preset quantity; other products show the default UOM container.
			if (mCurrentSmallProduct.isMultiUom()) {
				if (big_size) {
					displayUomListBigSize(mCurrentSmallProduct.getUoms());
				} else {
					displayUomList(mCurrentSmallProduct.getUoms(), quantity);
				}
			} else {
				displayDefaultUom();
			}
		}
	}

	@Override
	public void onTaskResult(int requestCode, Object result) {
		// Results that arrive after the activity is gone or finishing are dropped, because both
		// handlers cast and use getActivity(); stopLoading pairs with the startLoading in
		// getUomsList and addToBasket.
		if (getActivity() != null && !getActivity().isFinishing()) {
			switch (requestCode) {
			case GET_UOMS_REQUEST_CODE:
				treatWsGetUomsListResponse((AsyncTaskResult<WsUomListResponseEntity>) result);
				break;
			case ADD_TO_BASKET_REQUEST_CODE:
				treatWsAddToBasketResponse((AsyncTaskResult<WsAddToBasketResponseEntity>) result);
				break;
			}
			((AbstractActionBarActivity) getActivity()).stopLoading();
		}
	}

	@Override
	public void onTaskProgressUpdate(int progress) {
		// Nothing to do here
	}

	/**
	 * A task exception ends the loading indicator and shows the generic web-service error message.
	 */
	@Override
	public void onException(Throwable exception) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
				.getString(R.string.Webservice_error));

	}

	protected void treatWsGetUomsListResponse(
			AsyncTaskResult<WsUomListResponseEntity> asyncTaskResult) {
		// A transport error shows the generic message, a response of type "ERROR" shows the
		// server's description, and in both cases initDisplay is not called, so the selector stays
		// as inflated.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
					.getString(R.string.Webservice_error));
		} else {
			wsUomListResponseEntity = asyncTaskResult.getResult();
			if ("ERROR".equals(wsUomListResponseEntity
					.getType())) {
				((AbstractActionBarActivity) getActivity()).showErrorMessage(wsUomListResponseEntity
						.getDescription());
			} else {
				// Only a successful response fills the product's UOM array, which initDisplay then
				// draws.
				mCurrentSmallProduct.setUoms(wsUomListResponseEntity.getResult()
						.getUoms());
				initDisplay();
			}
		}
	}

	protected void treatWsAddToBasketResponse(
			AsyncTaskResult<WsAddToBasketResponseEntity> asyncTaskResult) {
		// Checks run in a fixed order: transport error, type "ERROR", code "INFO_431"
		// (substitution dialog, no basket totals updated), then success, where a "WARN" type first
		// shows a warning dialog whose confirm button leads to the same confirmation.
		if (asyncTaskResult.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
					.getString(R.string.Webservice_error));
		} else {
			wsAddToBasketResponseEntity = asyncTaskResult.getResult();
			if ("ERROR"
					.equals(wsAddToBasketResponseEntity.getType())) {
				((AbstractActionBarActivity) getActivity())
						.showErrorMessage(wsAddToBasketResponseEntity
								.getDescription());
			} else if ("INFO_431".equals(wsAddToBasketResponseEntity.getCode())) {
				displaySubstitution(wsAddToBasketResponseEntity.getResult());
			} else {

				if ("WARN"
						.equals(wsAddToBasketResponseEntity.getType())) {
					// The warning dialog is kept in a field so confirmationListener can dismiss it
					// after showing the confirmation.
					errorDialog = new ErrorDialog(getActivity());
					errorDialog.setMessage(wsAddToBasketResponseEntity
							.getDescription());
					errorDialog.setConfirmClickListener(confirmationListener);
					errorDialog.show();
				} else {
					displayConfirmation();
				}
				// The basket count and both totals are copied into the login entity held by
				// Registry, so other screens reading it see the new basket state; this runs for
				// WARN and plain success alike.
				Registry.getInstance(getActivity().getApplicationContext())
						.getLoginEntity()
						.setNbShoppingBasketItem(
								wsAddToBasketResponseEntity.getResult()
										.getQuantityBasket());
				Registry.getInstance(getActivity().getApplicationContext())
						.getLoginEntity()
						.setFormattedTotalPriceOrder(
								wsAddToBasketResponseEntity.getResult()
										.getFormattedTotalOrderAmount());
				Registry.getInstance(getActivity().getApplicationContext())
						.getLoginEntity()
						.setTotalPriceOrder(
								wsAddToBasketResponseEntity.getResult()
										.getTotalOrderAmount());

				((AbstractNavigationActivity) getActivity()).restoreActionBar();
			}
		}
	}

	/**
	 * Displays default UOM.
	 */
	protected void displayDefaultUom() {
		// Single-UOM view: the list is hidden and only the default container is filled from the
		// product and its default UOM.
		mUomList.setVisibility(View.GONE);
		mDefaultUomContener.setVisibility(View.VISIBLE);

		// Product details
		((TextView) mDefaultUomContener
				.findViewById(R.id.uom_selector_default_uom_price))
				.setText(mCurrentSmallProduct.getFormattedUnitPrice());
		((TextView) mDefaultUomContener
				.findViewById(R.id.uom_selector_default_uom_unit))
				.setText(mCurrentSmallProduct.getDefaultUom().getDescription());

		// Product Stock information
		if ("NOT_IN_STOCK".equals(mCurrentSmallProduct.getStockCode())) {
			// Out of stock shows the stock-off label and removes the stock-on one; otherwise
			// stock-off is made INVISIBLE, keeping its space, while stock-on shows the label.
			mDefaultUomContener.findViewById(
					R.id.uom_selector_default_uom_stock_on).setVisibility(
					View.GONE);
			((TextView) mDefaultUomContener
					.findViewById(R.id.uom_selector_default_uom_stock_off))
					.setText(mCurrentSmallProduct.getStockLabel());
			mDefaultUomContener.findViewById(
					R.id.uom_selector_default_uom_stock_off).setVisibility(
					View.VISIBLE);
		} else {
			mDefaultUomContener.findViewById(
					R.id.uom_selector_default_uom_stock_off).setVisibility(
					View.INVISIBLE);
			((TextView) mDefaultUomContener
					.findViewById(R.id.uom_selector_default_uom_stock_on))
					.setText(mCurrentSmallProduct.getStockLabel());
			mDefaultUomContener.findViewById(
					R.id.uom_selector_default_uom_stock_on).setVisibility(
					View.VISIBLE);
		}

		// Eco taxe
		if (mCurrentSmallProduct.getUoms()[0] != null
				&& mCurrentSmallProduct.getUoms()[0].getEcoTaxePrice() > 0) {
			((TextView) mDefaultUomContener
					.findViewById(R.id.uom_selector_default_uom_ecotaxe))
					.setText(getActivity().getString(
							R.string.product_list_row_ecopart,
							mCurrentSmallProduct.getUoms()[0]
									.getFormattedEcoTaxePrice()));
		} else {
			// The eco-tax and private-copy-levy lines use the first element of the UOM array, not
			// getDefaultUom(); a price of zero or less removes the line from the layout.
			mDefaultUomContener.findViewById(
					R.id.uom_selector_default_uom_ecotaxe).setVisibility(
					View.GONE);
		}

		// Private copy levy
		if (mCurrentSmallProduct.getUoms()[0] != null
				&& mCurrentSmallProduct.getUoms()[0].getPrivateCopyLevyPrice() > 0) {
			((TextView) mDefaultUomContener
					.findViewById(R.id.uom_selector_private_copy_levy))
					.setText(getActivity().getString(
							R.string.product_cd_dvd_tax_ANDROID,
							mCurrentSmallProduct.getUoms()[0]
									.getFormattedPrivateCopyLevyPrice()));
		} else {
			mDefaultUomContener.findViewById(
					R.id.uom_selector_private_copy_levy).setVisibility(
					View.GONE);
		}
		final TextView affichageQuantiteIdeale = (TextView) mDefaultUomContener
				.findViewById(R.id.uom_selector_default_uom_ideal_qtity);
		final EditText editTextQuantity = (EditText) mDefaultUomContener
				.findViewById(R.id.uom_selector_default_uom_quantity);
		// Gaining focus clears the field so the user types a fresh quantity; the watcher below
		// ignores empty text, so this clearing does not change the hint.
		editTextQuantity
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							editTextQuantity.setText("");
						}
					}
				});
		// The starting quantity is the field's current text: the preset written by initDisplay, or
		// the layout's initial text when no quantity was passed.
		String quantityString = editTextQuantity.getText().toString();
		int quantityInt = Integer.parseInt(quantityString);

		// A server interval message wins and uses the approval colour. Otherwise the
		// ideal-quantity hint appears only when the quantity is not a multiple of a non-zero ideal
		// quantity: ideal 12 with quantity 30 gives 30 % 12 = 6 and shows it, quantity 24 gives 0
		// and leaves it alone.
		if (mCurrentSmallProduct.getDefaultUom().getMessageIntervalQty() != null) {
			affichageQuantiteIdeale.setVisibility(View.VISIBLE);
			affichageQuantiteIdeale.setText(mCurrentSmallProduct.getDefaultUom()
					.getMessageIntervalQty());
			affichageQuantiteIdeale.setBackgroundColor(getResources().getColor(
					R.color.catalogue_need_approval));
		} else if (mCurrentSmallProduct.getDefaultUom().getQuantiteIdeale() != 0
				&& quantityInt
						% mCurrentSmallProduct.getDefaultUom()
								.getQuantiteIdeale() != 0) {
			affichageQuantiteIdeale.setVisibility(View.VISIBLE);
			affichageQuantiteIdeale.setText(String.format(
					getString(R.string.uom_list_ideal_quantity),
					mCurrentSmallProduct.getDefaultUom().getQuantiteIdeale()));
			affichageQuantiteIdeale.setBackgroundColor(getResources().getColor(
					R.color.qte_recommandee_background));
		}
		editTextQuantity.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The live re-check runs only for non-empty text, no interval message and a
				// positive ideal quantity: typing 10 with ideal 5 hides the hint, typing 7 shows
				// it again.
				if (s.length() > 0
						&& mCurrentSmallProduct.getDefaultUom()
								.getMessageIntervalQty() == null
						&& mCurrentSmallProduct.getDefaultUom()
								.getQuantiteIdeale() > 0) {
					int quantityInt = Integer.parseInt(s.toString());
					if (quantityInt
							% mCurrentSmallProduct.getDefaultUom()
									.getQuantiteIdeale() == 0) {
						mDefaultUomContener
								.findViewById(
										R.id.uom_selector_default_uom_ideal_qtity)
								.setVisibility(View.GONE);
					} else {
						mDefaultUomContener
								.findViewById(
										R.id.uom_selector_default_uom_ideal_qtity)
								.setVisibility(View.VISIBLE);
						((TextView) mDefaultUomContener
								.findViewById(R.id.uom_selector_default_uom_ideal_qtity))
								.setText(String
										.format(getString(R.string.uom_list_ideal_quantity),
												mCurrentSmallProduct
														.getDefaultUom()
														.getQuantiteIdeale()));
					}
				}
			}
		});
	}

	/**
	 * Displays several UOM.
	 * 
	 * @param uoms
	 */
	protected void displayUomList(UomEntity[] uoms, int quantity) {
		// List mode inflates one row_uom per UOM in array order; each row carries its own price,
		// stock, tax lines, check box and quantity field.
		mDefaultUomContener.setVisibility(View.GONE);

		for (int i = 0; i < uoms.length; i++) {
			final UomEntity currentUom = uoms[i];

			View uomItemView = getActivity().getLayoutInflater().inflate(
					R.layout.row_uom, null);

			((TextView) uomItemView.findViewById(R.id.uom_selector_uom_price))
					.setText(currentUom.getFormattedPrice());
			// A pack of more than one unit shows its count after the description, for example "Box
			// (10)".
			if (currentUom.getDefaultNumberOfUnits() > 1) {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_unit))
						.setText(currentUom.getDescription() + " ("
								+ currentUom.getDefaultNumberOfUnits() + ")");
			} else {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_unit))
						.setText(currentUom.getDescription());
			}
			if ("NOT_IN_STOCK".equals(currentUom.getStockCode())) {
				uomItemView.findViewById(R.id.uom_selector_uom_stock_on)
						.setVisibility(View.GONE);
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_stock_off))
						.setText(currentUom.getStockLabel());
				uomItemView.findViewById(R.id.uom_selector_uom_stock_off)
						.setVisibility(View.VISIBLE);

			} else {
				uomItemView.findViewById(R.id.uom_selector_uom_stock_off)
						.setVisibility(View.INVISIBLE);
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_stock_on))
						.setText(currentUom.getStockLabel());
				uomItemView.findViewById(R.id.uom_selector_uom_stock_on)
						.setVisibility(View.VISIBLE);
			}
			if (currentUom.getEcoTaxePrice() > 0) {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_ecotaxe))
						.setText(getActivity().getString(
								R.string.product_list_row_ecopart,
								currentUom.getFormattedEcoTaxePrice()));
			} else {
				uomItemView.findViewById(R.id.uom_selector_uom_ecotaxe)
						.setVisibility(View.GONE);
			}

			// Private copy levy
			if (currentUom.getPrivateCopyLevyPrice() > 0) {
				((TextView) uomItemView
						.findViewById(R.id.uom_selector_private_copy_levy))
						.setText(getActivity().getString(
								R.string.product_cd_dvd_tax_ANDROID,
								currentUom.getFormattedPrivateCopyLevyPrice()));
			} else {
				uomItemView.findViewById(R.id.uom_selector_private_copy_levy)
						.setVisibility(View.GONE);
			}

			// The check box carries its UomEntity and its row's quantity EditText as keyed tags,
			// so selecting it is enough for addToBasket to find both.
			uomItemView.findViewById(R.id.uom_selector_uom_radio)
					.setOnClickListener(radioButtonClickListenr);
			uomItemView.findViewById(R.id.uom_selector_uom_radio).setTag(
					R.id.uom_uom_tag_param, currentUom);
			uomItemView.findViewById(R.id.uom_selector_uom_radio).setTag(
					R.id.uom_quantity_tag_param,
					uomItemView.findViewById(R.id.uom_selector_uom_quantity));
			// The first row starts checked, so mSelectedCheckBox is set whenever the array has at
			// least one UOM.
			if (i == 0) {
				mSelectedCheckBox = (CheckBox) uomItemView
						.findViewById(R.id.uom_selector_uom_radio);
				mSelectedCheckBox.setChecked(true);
			}
			final TextView affichageQuantiteIdeale = (TextView) uomItemView
					.findViewById(R.id.uom_selector_uom_ideal_qtity);
			final EditText editTextQuantity = (EditText) uomItemView
					.findViewById(R.id.uom_selector_uom_quantity);
			// As with the other quantity fields, touching enables focus and returning false lets
			// the EditText take the touch itself.
			editTextQuantity.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
					return false;
				}
			});
			editTextQuantity
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								editTextQuantity.setText("");
							}
						}
					});

			// The parameter shadows the field. When it is 0, it takes the current UOM's interval
			// quantity and keeps that value for the later rows: with quantity 0 and a first
			// interval of 6, every row shows 6, unless that interval is itself 0.
			if (quantity == 0) {
				quantity = currentUom.getIntervalQty();
			}
			editTextQuantity.setText(String.valueOf(quantity));

			String quantityString = editTextQuantity.getText().toString();
			int quantityInt = Integer.parseInt(quantityString);

			// Same priority as the default view: the interval message first, else the hint when
			// the quantity is not a multiple of the ideal quantity.
			if (currentUom.getMessageIntervalQty() != null) {
				affichageQuantiteIdeale.setVisibility(View.VISIBLE);
				affichageQuantiteIdeale.setText(currentUom
						.getMessageIntervalQty());
				affichageQuantiteIdeale.setBackgroundColor(getResources().getColor(
						R.color.catalogue_need_approval));
			} else if (currentUom.getQuantiteIdeale() != 0
					&& quantityInt % currentUom.getQuantiteIdeale() != 0) {
				affichageQuantiteIdeale.setVisibility(View.VISIBLE);
				affichageQuantiteIdeale.setText(String.format(
						getString(R.string.uom_list_ideal_quantity),
						currentUom.getQuantiteIdeale()));
				affichageQuantiteIdeale.setBackgroundColor(getResources().getColor(
						R.color.qte_recommandee_background));
			}

			editTextQuantity.setTag(R.id.uom_uom_tag_param, currentUom);
			editTextQuantity.setTag(R.id.uom_quantity_tag_param, uomItemView
					.findViewById(R.id.uom_selector_uom_ideal_qtity));
			editTextQuantity.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each non-empty edit re-applies the interval message if the UOM has one;
					// otherwise the row's hint follows the same multiple-of-ideal rule as the
					// default view.
					if (s.length() > 0) {
						if (currentUom.getMessageIntervalQty() != null) {
							affichageQuantiteIdeale.setVisibility(View.VISIBLE);
							affichageQuantiteIdeale.setText(currentUom
									.getMessageIntervalQty());
							affichageQuantiteIdeale
									.setBackgroundColor(ContextCompat
											.getColor(getContext(),
													R.color.catalogue_need_approval));
						} else if (s.length() > 0
								&& currentUom.getQuantiteIdeale() > 0) {
							int quantityInt = Integer.parseInt(s.toString());
							if (quantityInt
									% currentUom.getQuantiteIdeale() == 0) {
								affichageQuantiteIdeale
										.setVisibility(View.GONE);
							} else {
								affichageQuantiteIdeale
										.setVisibility(View.VISIBLE);
								affichageQuantiteIdeale
										.setText(String
												.format(getString(R.string.uom_list_ideal_quantity),
														currentUom
																.getQuantiteIdeale()));
								affichageQuantiteIdeale
										.setBackgroundColor(ContextCompat
												.getColor(getContext(),
														R.color.qte_recommandee_background));
							}
						}
					}
				}
			});

			// Inserting at index i keeps the rows in the same order as the UOM array.
			mUomList.addView(uomItemView, i);
		}

	}

	/**
	 * Displays several UOM in a big version (with title etc.)
	 * 
	 * @param uoms
	 */
	protected void displayUomListBigSize(UomEntity[] uoms) {
		// Big-size mode builds a title tab in mUomListTitle and a price row in mUomList for each
		// UOM; only the first row is visible, and the other tabs get the unselected border.
		mDefaultUomContener.setVisibility(View.GONE);

		for (int i = 0; i < uoms.length; i++) {
			final UomEntity currentUom = uoms[i];
			View uomItemTitle = getActivity().getLayoutInflater().inflate(
					R.layout.row_uom_title, null);
			View uomItemView = getActivity().getLayoutInflater().inflate(
					R.layout.row_uom, null);
			final TextView mQuantityUom = (TextView) uomItemView
					.findViewById(R.id.uom_selector_uom_quantity);
			mQuantityUom.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					mQuantityUom.setFocusableInTouchMode(true);
					return false;
				}
			});
			((TextView) uomItemTitle.findViewById(R.id.uom_title))
					.setText(currentUom.getDescription());
			// The tab picture is looked up as a drawable named after the lower-cased UOM code;
			// getIdentifier returns 0 when there is none, and the layout's own image stays.
			int imageResource = getResources().getIdentifier(
					currentUom.getCode().toLowerCase(), "drawable",
					getActivity().getPackageName());
			if (imageResource > 0) {
				Drawable res = getResources().getDrawable(imageResource);
				((ImageView) uomItemTitle.findViewById(R.id.uom_picture))
						.setImageDrawable(res);
			}

			((TextView) uomItemView.findViewById(R.id.uom_selector_uom_price))
					.setText(currentUom.getFormattedPrice());
			if (currentUom.getDefaultNumberOfUnits() > 1) {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_unit))
						.setText(currentUom.getDescription() + " ("
								+ currentUom.getDefaultNumberOfUnits() + ")");
			} else {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_unit))
						.setText(currentUom.getDescription());
			}
			if ("NOT_IN_STOCK".equals(currentUom.getStockCode())) {
				uomItemView.findViewById(R.id.uom_selector_uom_stock_on)
						.setVisibility(View.GONE);
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_stock_off))
						.setText(currentUom.getStockLabel());
				uomItemView.findViewById(R.id.uom_selector_uom_stock_off)
						.setVisibility(View.VISIBLE);

			} else {
				uomItemView.findViewById(R.id.uom_selector_uom_stock_off)
						.setVisibility(View.INVISIBLE);
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_stock_on))
						.setText(currentUom.getStockLabel());
				uomItemView.findViewById(R.id.uom_selector_uom_stock_on)
						.setVisibility(View.VISIBLE);
			}
			if (currentUom.getEcoTaxePrice() > 0) {
				((TextView) uomItemView.findViewById(R.id.uom_selector_uom_ecotaxe))
						.setText(getActivity().getString(
								R.string.product_list_row_ecopart,
								currentUom.getFormattedEcoTaxePrice()));
			} else {
				uomItemView.findViewById(R.id.uom_selector_uom_ecotaxe)
						.setVisibility(View.GONE);
			}

			// Private copy levy
			if (currentUom.getPrivateCopyLevyPrice() > 0) {
				((TextView) uomItemView
						.findViewById(R.id.uom_selector_private_copy_levy))
						.setText(getActivity().getString(
								R.string.product_cd_dvd_tax_ANDROID,
								currentUom.getFormattedPrivateCopyLevyPrice()));
			} else {
				uomItemView.findViewById(R.id.uom_selector_private_copy_levy)
						.setVisibility(View.GONE);
			}

			// The tab's plain tag is the UOM code, and the row's plain tag "price_" + code lets
			// uomTitleClickListener find the matching row with findViewWithTag. The row's keyed
			// tags hold the code as a String, not a UomEntity as in list mode, plus the quantity
			// field.
			uomItemTitle.findViewById(R.id.uomTitleLayout).setTag(
					currentUom.getCode());
			uomItemView.findViewById(R.id.row_uom_layout).setTag(
					"price_" + currentUom.getCode());
			uomItemView.findViewById(R.id.row_uom_layout).setTag(
					R.id.uom_uom_tag_param, currentUom.getCode());
			uomItemView.findViewById(R.id.row_uom_layout).setTag(
					R.id.uom_quantity_tag_param,
					uomItemView.findViewById(R.id.uom_selector_uom_quantity));
			uomItemTitle.findViewById(R.id.uomTitleLayout).setOnClickListener(
					uomTitleClickListener);

			// The first UOM starts selected: its tab and row become the current pair, and its row
			// is the only one made visible.
			if (i == 0) {
				mSelectedUomTitleLayout = (LinearLayout) uomItemTitle
						.findViewById(R.id.uomTitleLayout);
				mSelectedUomLayout = (LinearLayout) uomItemView;
				((LinearLayout) uomItemView.findViewById(R.id.row_uom_layout))
						.setVisibility(View.VISIBLE);
			} else {
				// setBackgroundDrawable is used below API 16 because View.setBackground only
				// exists from API 16 on.
				if (Build.VERSION.SDK_INT < 16) {
					((LinearLayout) uomItemTitle
							.findViewById(R.id.uomTitleLayout))
							.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
									R.drawable.unselected_uom_border));
				} else {
					((LinearLayout) uomItemTitle
							.findViewById(R.id.uomTitleLayout))
							.setBackground(ContextCompat.getDrawable(getContext(),
									R.drawable.unselected_uom_border));
				}
				((LinearLayout) uomItemView.findViewById(R.id.row_uom_layout))
						.setVisibility(View.GONE);
			}
			final TextView affichageQuantiteIdeale = (TextView) uomItemView
					.findViewById(R.id.uom_selector_uom_ideal_qtity);
			final EditText editTextQuantity = (EditText) uomItemView
					.findViewById(R.id.uom_selector_uom_quantity);
			editTextQuantity
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								editTextQuantity.setText("");
							}
						}
					});
			// In this mode the starting check has no interval-message branch; it only shows the
			// hint when the quantity is not a multiple of a non-zero ideal quantity.
			String quantityString = editTextQuantity.getText().toString();
			int quantityInt = Integer.parseInt(quantityString);
			if (currentUom.getQuantiteIdeale() != 0
					&& quantityInt % currentUom.getQuantiteIdeale() != 0) {
				affichageQuantiteIdeale.setVisibility(View.VISIBLE);
				affichageQuantiteIdeale.setText(String.format(
						getString(R.string.uom_list_ideal_quantity),
						currentUom.getQuantiteIdeale()));
			}

			editTextQuantity.setTag(R.id.uom_uom_tag_param, currentUom);
			editTextQuantity.setTag(R.id.uom_quantity_tag_param, uomItemView
					.findViewById(R.id.uom_selector_uom_ideal_qtity));
			editTextQuantity.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s.length() > 0
							&& mCurrentSmallProduct.getDefaultUom()
									.getQuantiteIdeale() > 0) {
						int quantityInt = Integer.parseInt(s.toString());
						if (quantityInt
								% mCurrentSmallProduct.getDefaultUom()
										.getQuantiteIdeale() == 0) {
							affichageQuantiteIdeale.setVisibility(View.GONE);
						} else {
							affichageQuantiteIdeale.setVisibility(View.VISIBLE);
							affichageQuantiteIdeale
									.setText(String.format(
											getString(R.string.uom_list_ideal_quantity),
											mCurrentSmallProduct
													.getDefaultUom()
													.getQuantiteIdeale()));
						}
					}
				}
			});

			// Row i and tab i are added at the same index, so tabs and rows line up; the
			// horizontal line is appended after the last tab.
			mUomList.addView(uomItemView, i);
			mUomListTitle.addView(uomItemTitle, i);
		}

		View uomBottomLine = getActivity().getLayoutInflater().inflate(
				R.layout.uom_hozizontal_line, null);
		mUomListTitle.addView(uomBottomLine);
	}

	/**
	 * Builds the request from the active rendering; the two flags are passed through unchanged,
	 * and the basket id comes from the login entity held in Registry.
	 */
	protected void addToBasket(Boolean forceWarning, Boolean ignoreSubstitution) {
		// Create the entity to pass to the webService and call it.
		AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
		addToBasketRequestEntity.setForceWarning(forceWarning);
		addToBasketRequestEntity.setIgnoreSubstitution(ignoreSubstitution);
		addToBasketRequestEntity.setComentary(mComment.getText().toString());
		addToBasketRequestEntity.setIdBasket(Registry
				.getInstance(getActivity().getApplicationContext())
				.getLoginEntity().getIdBasket());
		addToBasketRequestEntity
				.setProductCode(mCurrentSmallProduct.getProductCode());
		// The UOM and quantity come from the selected tab row, the checked list row, or the
		// default container. An empty quantity field sends 1: an empty text becomes "1", then
		// Integer.valueOf gives 1.
		if (mCurrentSmallProduct.isMultiUom()) {
			if (big_size) {
				// Big-size rows store the UOM code itself as the keyed tag, so it is cast straight
				// to String.
				addToBasketRequestEntity.setUomCode((String) mSelectedUomLayout
						.getTag(R.id.uom_uom_tag_param));
				String qty;
				if (((EditText) mSelectedUomLayout
						.getTag(R.id.uom_quantity_tag_param)).getText()
						.toString().length() > 0) {
					qty = ((EditText) mSelectedUomLayout
							.getTag(R.id.uom_quantity_tag_param)).getText()
							.toString();
				} else {
					qty = "1";
				}
				addToBasketRequestEntity.setQuantity(Integer.valueOf(qty));
			} else {
				// List rows store the whole UomEntity, so the code is read from it.
				addToBasketRequestEntity
						.setUomCode(((UomEntity) mSelectedCheckBox
								.getTag(R.id.uom_uom_tag_param)).getCode());
				String qty;
				if (((EditText) mSelectedCheckBox
						.getTag(R.id.uom_quantity_tag_param)).getText()
						.toString().length() > 0) {
					qty = ((EditText) mSelectedCheckBox
							.getTag(R.id.uom_quantity_tag_param)).getText()
							.toString();
				} else {
					qty = "1";
				}
				addToBasketRequestEntity.setQuantity(Integer.valueOf(qty));
			}

		} else {
			// A single-UOM product always uses the default UOM's code, with the default
			// container's quantity.
			addToBasketRequestEntity
					.setUomCode(mCurrentSmallProduct.getDefaultUom().getCode());
			addToBasketRequestEntity
					.setQuantity(Integer
							.valueOf(mDefaultUomQuantity.getText().toString().length() > 0 ? mDefaultUomQuantity
									.getText().toString() : "1"));
		}

		addToBasket(addToBasketRequestEntity);
	}

	protected void getUomsList() {
		// Asks the web service for the product's UOMs, identified by product code and default UOM
		// code; the answer arrives in onTaskResult under GET_UOMS_REQUEST_CODE.
		UomListEntity uomListEntity = new UomListEntity();
		uomListEntity.setProductCode(mCurrentSmallProduct.getProductCode());
		uomListEntity
				.setUomCode(mCurrentSmallProduct.getDefaultUom().getCode());

		((AbstractActionBarActivity) getActivity()).startLoading();

		GetUomsOfProductAsyncTask getUomsOfProductAsyncTask = new GetUomsOfProductAsyncTask(
				this, GET_UOMS_REQUEST_CODE,
				getActivity().getApplicationContext());
		getUomsOfProductAsyncTask.execute(uomListEntity);
	}

	/**
	 * Performs an async task to push an item into the basket
	 * 
	 * @param addToBasketRequestEntity
	 *            The item to push in the basket
	 */
	@Override
	public void addToBasket(AddToBasketRequestEntity addToBasketRequestEntity) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		// Public because it implements ISubStitionDialog, so a component given this fragment as
		// that interface can submit a ready-made request; the answer comes back to onTaskResult
		// under ADD_TO_BASKET_REQUEST_CODE.
		AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(
				this, ADD_TO_BASKET_REQUEST_CODE,
				getActivity().getApplicationContext());
		addToBasketAsyncTask.execute(addToBasketRequestEntity);
	}

	/**
	 * Opens a dialogBox after success basket push
	 * 
	 * @param principalProduct
	 */
	private void openConfirmationDialog(
			ProductLineEntity principalProduct) {
		final AddToBasketConfirmationDialog alertDialog = new AddToBasketConfirmationDialog(
				getActivity(), principalProduct);
		// The dialog cannot be cancelled, so the user must choose a button: view basket dismisses
		// it and switches to the basket, and continue finishes the activity. The confirmation
		// screen is also sent to analytics.
		alertDialog.setCancelable(false);
		alertDialog.show();
		// Google Analytics
		new GoogleAnalyticsService(getActivity().getApplicationContext())
				.sendScreen(getString(R.string.google_tags_pop_up_confirmation));

		alertDialog.setViewBasketButtonClickListenr(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redirection to the basket page
				alertDialog.dismiss();
				((AbstractNavigationActivity) getActivity()).switchToBasket();
			}
		});
		alertDialog.setContinueButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redirection to Catalogue.
				getActivity().finish();
			}
		});
	}

	/**
	 * @param addToBasketResponseEntity
	 */
	private void displaySubstitution(
			AddToBasketResponseEntity addToBasketResponseEntity) {
		// The fragment passes itself as the ISubStitionDialog callback, so the dialog's choice
		// comes back through addToBasket(AddToBasketRequestEntity).
		SubstitutionDialog substitutionDialog = new SubstitutionDialog(
				getActivity(), addToBasketResponseEntity, this);
		substitutionDialog.show();

	}

	/**
	 * Open confirmationDialog after click on OK button
	 */
	private void displayConfirmation() {
		// Guards against a call made before any add-to-basket response has been stored.
		if (wsAddToBasketResponseEntity != null) {
			openConfirmationDialog(wsAddToBasketResponseEntity.getResult()
					.getPrincipalProduct());
		}
	}

	View.OnClickListener basketClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			addToBasket(false, false);
		}
	};

	View.OnClickListener radioButtonClickListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Makes the check boxes act as a single choice: checking a box unchecks the previous
			// one and makes the new one current. Unchecking the current box leaves it as
			// mSelectedCheckBox, so addToBasket still uses that row.
			CheckBox clickedCheckBox = (CheckBox) v;
			if (clickedCheckBox.isChecked()) {
				mSelectedCheckBox.setChecked(false);
				mSelectedCheckBox = clickedCheckBox;
			}
		}
	};

	/**
	 * Listen to when confirmation button is clicked
	 */
	protected View.OnClickListener confirmationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The confirmation is shown from the stored response before the warning dialog is
			// dismissed.
			displayConfirmation();
			errorDialog.dismiss();

		}
	};

	View.OnClickListener uomTitleClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Switching tabs resets the old tab's border and hides its row via the "price_" tag,
			// then marks the clicked tab and shows its row. mSelectedUomLayout becomes the row
			// found by tag, so addToBasket reads the new row; clicking the current tab hides and
			// shows the same row again.
			LinearLayout selectedUomTitleLayout = (LinearLayout) v;
			if (Build.VERSION.SDK_INT < 16) {
				mSelectedUomTitleLayout
						.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
								R.drawable.unselected_uom_border));
			} else {
				mSelectedUomTitleLayout
						.setBackground(ContextCompat.getDrawable(getContext(),
								R.drawable.unselected_uom_border));
			}

			mView.findViewWithTag(
					"price_" + mSelectedUomTitleLayout.getTag().toString())
					.setVisibility(View.GONE);
			mSelectedUomTitleLayout = selectedUomTitleLayout;

			if (Build.VERSION.SDK_INT < 16) {
				mSelectedUomTitleLayout
						.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),
								R.drawable.selected_uom_border));
			} else {
				mSelectedUomTitleLayout.setBackground(ContextCompat.getDrawable(getContext(),
						R.drawable.selected_uom_border));

			}

			mSelectedUomLayout = (LinearLayout) mView
					.findViewWithTag("price_"
							+ mSelectedUomTitleLayout.getTag().toString());
			mSelectedUomLayout.setVisibility(View.VISIBLE);
		}
	};

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Back simply finishes the hosting activity.
			getActivity().finish();
		}
	};

	protected void hideKeyboard() {
		InputMethodManager in = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the fragment's window; HIDE_NOT_ALWAYS leaves it open when
		// the user opened it explicitly.
		in.hideSoftInputFromWindow(view.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
