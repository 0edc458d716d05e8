/*
 * Shows the recap of an order that has just been placed, read from the hosting activity's intent
 * extra "orderRecap". The recap has a list header (delivery date, confirmation and warning text),
 * the product lines from OrderRecapProductLineAdapter, and a footer with totals, order, billing
 * and shipping details, promotions and voucher deals. A "big_size" tag on the inflated layout's
 * root switches modes. In that mode the root view doubles as the footer, promotions sit in rows of
 * three once the list width is known, and order details open as an overlay. Otherwise a separate
 * footer holds collapsible sections and a stacked promo list. onCreateView binds the views,
 * onActivityCreated fills them through displayData, and the email button starts
 * RequestEmailConfirmOrderTask, whose result comes back through onTaskResult.
 */
package com.lorvavo.lyreco.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.adapter.PromoBasketAdapter;
import com.lorvavo.lyreco.checkout.adapter.OrderRecapProductLineAdapter;
import com.lorvavo.lyreco.checkout.entity.EmailConfirmOrderRequestEntity;
import com.lorvavo.lyreco.checkout.entity.InjectOrderEntity;
import com.lorvavo.lyreco.checkout.entity.WsEmailConfirmOrderResponseEntity;
import com.lorvavo.lyreco.checkout.task.RequestEmailConfirmOrderTask;
import com.lorvavo.lyreco.checkout.view.EmailChoiceDialog;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.customView.AutoGridView;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.orders.OrdersActivity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.helper.StringUtil;

public class OrderRecapFragment extends Fragment implements BindedController {

	/**
	 * Holds one three-cell promo row in big_size mode; initPromoLayout fills layout1, layout2 and
	 * layout3 in that order, and layoutTotal is only looked up.
	 */
	private class LineViewHolder {

		LinearLayout layout1;
		LinearLayout layout2;
		LinearLayout layout3;
		LinearLayout layoutTotal;

	}

	/**
	 * Views of one promo row. displayData and initPromoLayout each fill a different subset of
	 * these fields, so a field may stay null depending on which path built the holder.
	 */
	private class ViewHolder {
		LinearLayout lineLayout;
		LinearLayout linearPromoGiftList;
		TextView title;
		TextView description;
		TextView selectedQty;
		TextView tcPromo;
		ImageView promoImgGreatOffer;
		ImageView promoImgGiftChoice;

	}

	/**
	 * Request code handed to RequestEmailConfirmOrderTask; onTaskResult uses it to send the result
	 * to treatWsEmailConfirmOrderResponse.
	 */
	protected static final int REQUEST_EMAIL_CODE = 100;

	/**
	 * Created in onCreateView; displayData passes it the order's product list.
	 */
	protected OrderRecapProductLineAdapter adapter;

	/**
	 * Indique si l'utilisateur vient de l'écran des commandes en attentes ou pas
	 */
	protected boolean mUserIsModifyingPendingOrder = false;

	/**
	 * La list de produit
	 */
	protected ListView mListView;

	/**
	 * Le header de la liste
	 */
	protected TextView mDeliveryDate;
	/**
	 * Bound from the header in onCreateView; not filled by displayData.
	 */
	protected TextView mGiftMessage;
	/**
	 * Shows the order-number message returned by the order entity.
	 */
	protected TextView mConfirmMessage;

	/**
	 * Message de réduction
	 */
	protected TextView mDiscountMessage;

	/**
	 * Le footer de la liste
	 */
	protected TextView mOrderRecapWarningMessage;
	/**
	 * Each of these takes a preformatted string from the order entity; the raw numeric amounts are
	 * read separately to decide row visibility.
	 */
	protected TextView mBasketTotalHt;
	protected TextView mBasketTotalEcotaxe;
	protected TextView mOrderRecapTotalPrivateCopyLevy;
	protected TextView mBasketTotalTaxe;
	protected TextView mBasketTotalLivraison;
	protected TextView mBasketTotalTtc;

	/**
	 * Whole rows around the totals. displayData hides a row when its raw amount is zero or below;
	 * for example, a delivery cost of 0 hides the delivery row while its text is still set.
	 */
	protected View mBasketTotalEcotaxeLine;
	protected View mOrderRecapTotalPrivateCopyLevyLine;
	protected View mBasketTotalTaxeLine;
	protected View mBasketTotalLivraisonLine;

	/**
	 * Bound only in normal mode; mBackToPendingOrdersButtonBigSize is the big_size counterpart.
	 * displayData picks which one shows from mUserIsModifyingPendingOrder.
	 */
	protected TextView mBackToPendingOrdersButton;
	protected LinearLayout mBackToPendingOrdersButtonBigSize;
	protected TextView mPromoTc;
	protected LinearLayout vistexPromo3List;

	/**
	 * Collapsible detail panels in normal mode; closeAlldetails and the openClose methods keep at
	 * most one of them open.
	 */
	protected View mOrderInfoContener;
	protected View mBillingContener;
	protected View mShippingContener;

	protected View voucherSeparator;

	/**
	 * Chevron icons that switch between profil_chevron (closed) and profil_close (open) together
	 * with their panel.
	 */
	protected ImageView mOrderInfoArrow;
	protected ImageView mBillingArrow;
	protected ImageView mShippingArrow;

	protected TextView mOrderInfoMedia;
	protected TextView mOrderInfoOrderDate;
	protected TextView mOrderInfoOrderNumber;
	protected TextView mOrderInfoCostCenter;
	protected TextView mOrderInfoBpo;
	protected View mOrderInfoFinalApproverLabel;
	protected TextView mOrderInfoFinalApprover;

	protected TextView mBillingAccountNumber;
	protected TextView mBillingAddress1;
	protected TextView mBillingAddress2;
	protected TextView mBillingAddress3;
	protected TextView mBillingAddress4;
	protected TextView mBillingAddressCity;

	protected TextView mShippingAccountNumber;
	protected TextView mShippingTarget;
	protected TextView mShippingAddress1;
	protected TextView mShippingAddress2;
	protected TextView mShippingAddress3;
	protected TextView mShippingAddress4;
	protected TextView mShippingAddressCity;
	protected TextView mShippingDeliveryDate;
	/**
	 * A new dialog is created on each terms-and-conditions tap; tcCloseListener dismisses
	 * whichever one is current.
	 */
	protected TCDialog tcDialog;

	/**
	 * In normal mode these are reassigned for every promo row, so after displayData they point at
	 * the last row built.
	 */
	protected TextView mReinssuranceTitle, mReinssuranceDescription;

	/**
	 * Container for the three-per-row promo grid; it exists only in big_size mode because it is
	 * found inside promoFooter.
	 */
	protected LinearLayout mPromoLinearLayout;
	protected AutoGridView promoGridView;
	protected TextView nbGift;
	protected RelativeLayout giftList;
	protected View mGiftListView;
	protected View promoFooter;
	/**
	 * Reassigned per promo row in normal mode, like the reinsurance title fields.
	 */
	protected TextView selectedQty;

	protected RelativeLayout yourDealsTextLayout;
	protected TextView yourDealsText;
	protected RelativeLayout mOrder_information;
	protected LinearLayout mOrder_recap_step_back;
	protected LinearLayout mOrder_recap_go_home;
	protected LinearLayout mOrder_recap_display_information;
	protected LinearLayout mPromoLayout;
	/**
	 * Flattened list of all promotions, built by displayData in big_size mode. Its indices are
	 * stored as tags on the terms-and-conditions views, so a tag N refers to element N here.
	 */
	protected ArrayList<VistexPromoReinsuranceEntity> vistexPromoReinsuranceList;

	/**
	 * Measured width of the product list, set in the runnable posted from onCreateView; each promo
	 * cell gets about a third of it.
	 */
	protected int totalWidth;

	protected TextView mVoucherCode;
	protected TextView mVoucherLabel;
	protected LinearLayout mVoucherDetailLL;
	protected LinearLayout mVoucherLL;
	protected View mVoucherDeals;
	protected TextView mVoucherDealText;

	protected ImageView mCloseInfosBtn;
	protected LinearLayout mOrder_recap_layout;

	/**
	 * Le footer de la liste
	 */
	protected View footer;

	protected PromoBasketAdapter promoBasketAdapter;
	protected Picasso mPicasso;

	/**
	 * Commande à afficher
	 */
	protected InjectOrderEntity mInjectOrderEntity;

	/**
	 * Ends up holding the last promotion handled by the normal-mode loop in displayData.
	 */
	protected VistexPromoReinsuranceEntity mCurrentVistexPromo;

	/**
	 * Promotions as delivered by the order: a list of arrays. Big_size mode flattens them, and
	 * normal mode walks them in nested loops.
	 */
	protected List<VistexPromoReinsuranceEntity[]> vistexPromoReinsuranceEntities;
	protected View mContactUs;

	/**
	 * Set from the root view's tag in onCreateView. It decides which layout parts exist, so any
	 * view bound in only one branch must be checked against this flag before use.
	 */
	protected boolean big_size = false;

	/**
	 * Shared by every terms-and-conditions dialog; dismisses the dialog most recently stored in
	 * tcDialog.
	 */
	protected OnClickListener tcCloseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			tcDialog.dismiss();
		}
	};

	/**
	 * Builds the screen in a fixed order. It inflates the layout and reads its tag, attaches the
	 * header, picks or inflates the footer, binds the footer views, wires the mode-specific
	 * listeners, then installs the adapter. Data is filled later by displayData.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPicasso = Picasso.with(getActivity());
		View view = inflater.inflate(R.layout.fragment_order_recap, container, false);
		// The root tag, not a runtime check, selects the mode; a layout variant whose root carries
		// the tag "big_size" turns it on.
		if (view.getTag() != null) {
			if ("big_size".equals(view.getTag().toString())) {
				big_size = true;
			}
		}

		mListView = (ListView) view.findViewById(R.id.order_recap_list);

		// header
		View header = View.inflate(getActivity(), R.layout.header_order_recap, null);
		mDeliveryDate = (TextView) header.findViewById(R.id.order_recap_shipping_date);
		mGiftMessage = (TextView) header.findViewById(R.id.order_recap_gift_message);
		mConfirmMessage = (TextView) header.findViewById(R.id.order_recap_confirm_text);
		mListView.addHeaderView(header);
		// In big_size mode the fragment's own root layout holds the totals and details, so footer
		// lookups below search the whole root view. The list itself only gets promoFooter as its
		// footer.
		if (big_size) {

			footer = view;

			// The promo footer shows promo_description_confirm and hides promo_description, so the
			// text fits a confirmed order.
			promoFooter = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_promo, null);
			TextView thanksMessage = (TextView) promoFooter.findViewById(R.id.promo_description);
			thanksMessage.setVisibility(View.GONE);
			TextView promoDescriptionConfirm = (TextView) promoFooter.findViewById(R.id.promo_description_confirm);
			promoDescriptionConfirm.setVisibility(View.VISIBLE);
			mListView.addFooterView(promoFooter);
			mPromoLinearLayout = (LinearLayout) promoFooter.findViewById(R.id.promo_linear_layout);

		} else {
			footer = View.inflate(getActivity(), R.layout.footer_order_recap, null);
		}

		// These lookups work in both modes because footer points either to the root view or to
		// footer_order_recap.
		mDiscountMessage = (TextView) footer.findViewById(R.id.order_recap_discount_message);

		mBasketTotalHt = (TextView) footer.findViewById(R.id.order_recap_total_ht);

		mBasketTotalEcotaxe = (TextView) footer.findViewById(R.id.order_recap_total_ecotaxe);

		mOrderRecapTotalPrivateCopyLevy = (TextView) footer.findViewById(R.id.order_recap_total_private_copy_levy);

		mBasketTotalTaxe = (TextView) footer.findViewById(R.id.order_recap_total_taxe);

		mBasketTotalLivraison = (TextView) footer.findViewById(R.id.order_recap_total_livraison);

		mBasketTotalTtc = (TextView) footer.findViewById(R.id.order_recap_total_ttc);

		mBasketTotalEcotaxeLine = footer.findViewById(R.id.order_recap_total_ecotaxe_line);
		mOrderRecapTotalPrivateCopyLevyLine = footer.findViewById(R.id.order_recap_total_private_copy_levy_line);
		mBasketTotalTaxeLine = footer.findViewById(R.id.order_recap_total_tva_line);
		mBasketTotalLivraisonLine = footer.findViewById(R.id.order_recap_total_livraison_line);

		mOrderInfoContener = footer.findViewById(R.id.order_recap_order_info_contener);
		mOrderInfoArrow = (ImageView) footer.findViewById(R.id.order_recap_order_info_arrow);
		mOrderInfoMedia = (TextView) footer.findViewById(R.id.order_recap_order_info_media);
		mOrderInfoOrderDate = (TextView) footer.findViewById(R.id.order_recap_order_info_order_date);
		mOrderInfoOrderNumber = (TextView) footer.findViewById(R.id.order_recap_order_info_order_number);
		mOrderInfoCostCenter = (TextView) footer.findViewById(R.id.order_recap_order_info_cost_center);
		mOrderInfoBpo = (TextView) footer.findViewById(R.id.order_recap_order_info_bpo);
		mOrderInfoFinalApproverLabel = footer.findViewById(R.id.order_recap_order_info_final_approver_label);
		mOrderInfoFinalApprover = (TextView) footer.findViewById(R.id.order_recap_order_info_final_approver_value);

		mBillingContener = footer.findViewById(R.id.order_recap_billing_contener);
		mBillingArrow = (ImageView) footer.findViewById(R.id.order_recap_billing_info_arrow);
		mBillingAccountNumber = (TextView) footer.findViewById(R.id.order_recap_billing_account_number);
		mBillingAddress1 = (TextView) footer.findViewById(R.id.order_recap_billing_address_name1);
		mBillingAddress2 = (TextView) footer.findViewById(R.id.order_recap_billing_address_name2);
		mBillingAddress3 = (TextView) footer.findViewById(R.id.order_recap_billing_address_name3);
		mBillingAddress4 = (TextView) footer.findViewById(R.id.order_recap_billing_address_name4);
		mBillingAddressCity = (TextView) footer.findViewById(R.id.order_recap_billing_address_city);

		mShippingContener = footer.findViewById(R.id.order_recap_shipping_contener);
		mShippingArrow = (ImageView) footer.findViewById(R.id.order_recap_shipping_info_arrow);
		mShippingAccountNumber = (TextView) footer.findViewById(R.id.order_recap_shipping_account_number);
		mShippingTarget = (TextView) footer.findViewById(R.id.order_recap_shipping_target);
		mShippingAddress1 = (TextView) footer.findViewById(R.id.order_recap_shipping_address_name1);
		mShippingAddress2 = (TextView) footer.findViewById(R.id.order_recap_shipping_address_name2);
		mShippingAddress3 = (TextView) footer.findViewById(R.id.order_recap_shipping_address_name3);
		mShippingAddress4 = (TextView) footer.findViewById(R.id.order_recap_shipping_address_name4);
		mShippingAddressCity = (TextView) footer.findViewById(R.id.order_recap_shipping_address_city);
		mShippingDeliveryDate = (TextView) footer.findViewById(R.id.order_recap_shipping_delivery_date);

		mVoucherLL = (LinearLayout) footer.findViewById(R.id.order_recap_voucher);
		mVoucherLabel = (TextView) footer.findViewById(R.id.order_recap_voucher_label);
		mVoucherDetailLL = (LinearLayout) footer.findViewById(R.id.order_recap_voucher_code_value);
		mVoucherCode = (TextView) footer.findViewById(R.id.order_recap_voucher_code_key);
		voucherSeparator = (View) footer.findViewById(R.id.order_recap_voucher_code_separator);

		// In big_size mode footer is the fragment root, which cannot also be a list footer, so it
		// is added only in normal mode.
		if (!big_size) {
			mListView.addFooterView(footer);
		}

		// The warning text and the email link belong to the header, not the footer.
		mOrderRecapWarningMessage = (TextView) header.findViewById(R.id.order_recap_warning_message);
		View emailClick = header.findViewById(R.id.order_recap_clic);

		emailClick.setOnClickListener(emailClickListener);
		// Big_size wiring: back and home buttons, an order-information overlay with its close
		// button, and a contact-us link. The normal branch instead wires the three collapsible
		// sections.
		if (big_size) {

			mBackToPendingOrdersButtonBigSize = (LinearLayout) footer.findViewById(R.id.order_recap_step_back_big_size);
			mBackToPendingOrdersButtonBigSize.setOnClickListener(mBackToPendingOrdersClickListener);

			mOrder_recap_go_home = (LinearLayout) footer.findViewById(R.id.order_recap_go_home);
			mOrder_recap_go_home.setOnClickListener(mBackToHomeClickListener);

			mOrder_recap_step_back = (LinearLayout) footer.findViewById(R.id.order_recap_step_back);
			// The step-back button shares mBackToHomeClickListener, which sends the user home or
			// to pending orders depending on mUserIsModifyingPendingOrder.
			mOrder_recap_step_back.setOnClickListener(mBackToHomeClickListener);

			mOrder_information = (RelativeLayout) footer.findViewById(R.id.order_information);

			mOrder_recap_display_information = (LinearLayout) footer.findViewById(R.id.order_recap_display_information);
			mOrder_recap_display_information.setOnClickListener(mOrderInformationClickListener);

			mCloseInfosBtn = (ImageView) footer.findViewById(R.id.closeInfosBtn);
			mCloseInfosBtn.setOnClickListener(mCloseOrderInformationClickListener);

			mOrder_recap_layout = (LinearLayout) view.findViewById(R.id.order_recap_layout);

			mContactUs = view.findViewById(R.id.contactUsLinkOrderRecap);
			mContactUs.setOnClickListener(goContactUsListener);
			// Ajout du listener pour la récupération de la Width du container de LL
			view.post(new Runnable() {
				@Override
				public void run() {
					// Runs after layout, when the list has a measured width; initPromoLayout
					// relies on this width and on vistexPromoReinsuranceList having been built by
					// displayData.
					totalWidth = mListView.getMeasuredWidth();
					initPromoLayout();
				}
			});

		} else {
			// Tapping a section header toggles its panel and closes the other two.
			footer.findViewById(R.id.order_recap_order_info_section).setOnClickListener(orderInfoSectionClickListener);
			footer.findViewById(R.id.order_recap_billing_info_section).setOnClickListener(billingSectionClickListener);
			footer.findViewById(R.id.order_recap_shipping_info_section).setOnClickListener(shippingSectionClickListener);
			mBackToPendingOrdersButton = (TextView) footer.findViewById(R.id.order_recap_step_back);
			mBackToPendingOrdersButton.setOnClickListener(mBackToPendingOrdersClickListener);
			mPromoLayout = (LinearLayout) footer.findViewById(R.id.list_promo);
		}
		// Both fields are bound to the same giftList view, so showing either shows the same
		// layout.
		giftList = (RelativeLayout) footer.findViewById(R.id.giftList);
		yourDealsTextLayout = (RelativeLayout) footer.findViewById(R.id.giftList);
		yourDealsText = (TextView) footer.findViewById(R.id.your_deals_text);

		adapter = new OrderRecapProductLineAdapter(getActivity());
		mListView.setAdapter(adapter);

		// The pending-order flag is read once and then reset to false in the Registry, so it
		// affects only this recap. A later recap starts from false unless the flag is set again.
		mUserIsModifyingPendingOrder = Registry.getInstance(getActivity().getApplicationContext()).isModifyingPendingOrder();
		// on reset le modif commande
		if (mUserIsModifyingPendingOrder) {
			Registry.getInstance(getActivity().getApplicationContext()).setModifyingPendingOrder(false);
		}

		return view;
	}

	/**
	 * Envoi du suivi Google Analytics
	 */

	@Override
	public void onResume() {
		// Sends the recap screen name to Google Analytics each time the fragment resumes.
		GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getActivity().getApplicationContext());
		googleAnalyticsService.sendScreen(getString(R.string.google_tags_recap_order));
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Expects the host's intent extras to hold the order as a Serializable under "orderRecap".
		// Views were bound in onCreateView, which runs before this callback, so displayData can
		// fill them right away.
		mInjectOrderEntity = (InjectOrderEntity) getActivity().getIntent().getExtras().getSerializable("orderRecap");

		displayData();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onTaskResult(int requestCode, Object result) {
		// the fragment has disconnected from the activity, ignore the task
		// response
		if (getActivity() == null || getActivity().isFinishing()) {
			// A task can finish after the fragment has left its activity; the handlers below cast
			// and use getActivity(), so the result is dropped instead.
			return;
		}

		// Only REQUEST_EMAIL_CODE is handled; other codes are ignored.
		switch (requestCode) {
			case (REQUEST_EMAIL_CODE) :
				treatWsEmailConfirmOrderResponse((AsyncTaskResult<WsEmailConfirmOrderResponseEntity>) result);
				break;
			default :
				break;
		}

	}

	@Override
	public void onTaskProgressUpdate(int progress) {

	}

	/**
	 * Casts the host to AbstractActionBarActivity, so this fragment must live in such an activity;
	 * it ends the loading state started in openEmailDialog and shows a generic web-service error.
	 */
	@Override
	public void onException(Throwable t) {
		((AbstractActionBarActivity) getActivity()).stopLoading();
		((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
	}

	/**
	 * Copies mInjectOrderEntity into the bound views. It does nothing when the order is null. The
	 * big_size and normal paths differ only for the pending-order buttons, promotions and voucher
	 * rows.
	 */
	protected void displayData() {

		if (mInjectOrderEntity != null) {

			// recuperation date de livraison
			// si le param existe et n'est pas vide, on l'affiche
			if (mInjectOrderEntity.getDeliveryDate() != null && !"".equals(mInjectOrderEntity.getDeliveryDate())) {
				// A non-empty date is shown after the localized label; a null or empty date shows
				// the "as soon as possible" text instead.
				mDeliveryDate.setText(getString(R.string.order_recap_shipping_date) + " " + mInjectOrderEntity.getDeliveryDate());
			} else {
				// si le param est absent ou vide
				// affichage de la phrase correspondante
				mDeliveryDate.setText(getString(R.string.order_recap_shipping_asap));
			}

			mConfirmMessage.setText(mInjectOrderEntity.getNumeroCommandeMessage());

			// The adapter gets the order's product list; the rows come from
			// OrderRecapProductLineAdapter.
			adapter.setmProductLineList(mInjectOrderEntity.getProductList());

			mBasketTotalHt.setText(mInjectOrderEntity.getFormattedTotalOrderAmountHT());
			mBasketTotalEcotaxe.setText(mInjectOrderEntity.getFormattedTotalEcoTaxAmount());
			mOrderRecapTotalPrivateCopyLevy.setText(mInjectOrderEntity.getFormattedTotalPrivateCopyLevy());
			mBasketTotalTaxe.setText(mInjectOrderEntity.getFormattedTvaAmount());
			mBasketTotalLivraison.setText(mInjectOrderEntity.getFormattedDeliveryCost());
			mBasketTotalTtc.setText(mInjectOrderEntity.getFormattedTotalOrderAmount());

			// The rows are shown only for strictly positive amounts, so an amount of 0 hides its
			// row.
			if (mInjectOrderEntity.getTvaAmount() > 0) {
				mBasketTotalTaxeLine.setVisibility(View.VISIBLE);
			} else {
				mBasketTotalTaxeLine.setVisibility(View.GONE);
			}

			if (mInjectOrderEntity.getTotalEcoTaxAmount() > 0) {
				mBasketTotalEcotaxeLine.setVisibility(View.VISIBLE);
			} else {
				mBasketTotalEcotaxeLine.setVisibility(View.GONE);
			}

			if (mInjectOrderEntity.getTotalPrivateCopyLevy() > 0) {
				mOrderRecapTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
			} else {
				mOrderRecapTotalPrivateCopyLevyLine.setVisibility(View.GONE);
			}

			if (mInjectOrderEntity.getDeliveryCost() > 0) {
				mBasketTotalLivraisonLine.setVisibility(View.VISIBLE);
			} else {
				mBasketTotalLivraisonLine.setVisibility(View.GONE);
			}

			// The discount text shows only when it is non-null and non-empty; otherwise the view
			// is hidden.
			if (mInjectOrderEntity.getDiscountMessage() != null && !"".equals(mInjectOrderEntity.getDiscountMessage())) {
				mDiscountMessage.setVisibility(View.VISIBLE);
				mDiscountMessage.setText(mInjectOrderEntity.getDiscountMessage());
			} else {
				mDiscountMessage.setVisibility(View.GONE);
			}

			mOrderInfoMedia.setText(mInjectOrderEntity.getMedia());
			mOrderInfoOrderDate.setText(mInjectOrderEntity.getOrderDate());
			mOrderInfoOrderNumber.setText(mInjectOrderEntity.getOrderNumber());
			// A null cost center leaves the view with whatever text it was inflated with.
			if (mInjectOrderEntity.getCostCenter() != null) {
				mOrderInfoCostCenter.setText(mInjectOrderEntity.getCostCenter());
			}
			mOrderInfoBpo.setText(mInjectOrderEntity.getPurchaseOrderNumber());
			// The approver label and value are made visible only for a non-empty approver;
			// otherwise their visibility stays as inflated.
			if (mInjectOrderEntity.getApprover() != null && mInjectOrderEntity.getApprover().length() > 0) {
				mOrderInfoFinalApprover.setVisibility(View.VISIBLE);
				mOrderInfoFinalApprover.setText(mInjectOrderEntity.getApprover());
				mOrderInfoFinalApproverLabel.setVisibility(View.VISIBLE);
			}

			mBillingAccountNumber.setText(mInjectOrderEntity.getBillingAccountNumber());
			// Billing lines are filled only when a billing address exists. The city line joins zip
			// code and town with a space, e.g. "75001" and "Paris" give "75001 Paris".
			if (mInjectOrderEntity.getBillingAddress() != null) {
				mBillingAddress1.setText(mInjectOrderEntity.getBillingAddress().getName1());
				mBillingAddress2.setText(mInjectOrderEntity.getBillingAddress().getName2());
				mBillingAddress3.setText(mInjectOrderEntity.getBillingAddress().getName3());
				mBillingAddress4.setText(mInjectOrderEntity.getBillingAddress().getName4());
				mBillingAddressCity.setText(mInjectOrderEntity.getBillingAddress().getZipCode() + " " + mInjectOrderEntity.getBillingAddress().getTown());
			}

			mShippingAccountNumber.setText(mInjectOrderEntity.getShipToAccountNumber());
			mShippingTarget.setText(mInjectOrderEntity.getAttentionOf());
			if (mInjectOrderEntity.getDeliveryAddress() != null) {
				AddressEntity deliveryAddress = mInjectOrderEntity.getDeliveryAddress();

				// Each delivery name line is hidden when null rather than shown empty, so absent
				// lines take no space.
				if (deliveryAddress.getName1() != null) {
					mShippingAddress1.setText(deliveryAddress.getName1());
				} else {
					mShippingAddress1.setVisibility(View.GONE);
				}

				if (deliveryAddress.getName2() != null) {
					mShippingAddress2.setText(deliveryAddress.getName2());
				} else {
					mShippingAddress2.setVisibility(View.GONE);
				}

				if (deliveryAddress.getName3() != null) {
					mShippingAddress3.setText(deliveryAddress.getName3());
				} else {
					mShippingAddress3.setVisibility(View.GONE);
				}

				if (deliveryAddress.getName4() != null) {
					mShippingAddress4.setText(deliveryAddress.getName4());
				} else {
					mShippingAddress4.setVisibility(View.GONE);
				}

				// Same zip-space-town format as the billing city line.
				mShippingAddressCity.setText(mInjectOrderEntity.getDeliveryAddress().getZipCode() + " " + mInjectOrderEntity.getDeliveryAddress().getTown());
			}
			// The raw delivery date is shown here without the header label or the "as soon as
			// possible" fallback.
			mShippingDeliveryDate.setText(mInjectOrderEntity.getDeliveryDate());

			// The warning view is hidden when the message is null or empty.
			if (mInjectOrderEntity.getWarningMessage() != null && !"".equals(mInjectOrderEntity.getWarningMessage())) {
				mOrderRecapWarningMessage.setText(mInjectOrderEntity.getWarningMessage());
			} else {
				mOrderRecapWarningMessage.setVisibility(View.GONE);
			}

			// affichage lien "revenir à mes commandes"
			if (mUserIsModifyingPendingOrder) {
				// Big_size shows one of two buttons, back to pending orders or go home. Normal
				// mode only toggles the back button.
				if (big_size) {
					mBackToPendingOrdersButtonBigSize.setVisibility(View.VISIBLE);
					mOrder_recap_go_home.setVisibility(View.GONE);

				} else {
					mBackToPendingOrdersButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (big_size) {
					mBackToPendingOrdersButtonBigSize.setVisibility(View.GONE);
					mOrder_recap_go_home.setVisibility(View.VISIBLE);
				} else {
					mBackToPendingOrdersButton.setVisibility(View.GONE);
				}
			}

			// Assumes the order returns a non-null list; an empty list adds no promo rows and
			// leaves promo_message untouched.
			vistexPromoReinsuranceEntities = mInjectOrderEntity.getPromotionsReinsurances();
			// Big_size only flattens the arrays into vistexPromoReinsuranceList, in order, e.g.
			// [A, B] and [C] give A, B, C. The rows are built later by initPromoLayout once the
			// width is known.
			if (big_size) {
				giftList.setVisibility(View.VISIBLE);
				yourDealsTextLayout.setVisibility(View.VISIBLE);
				yourDealsText.setText(getString(R.string.app_reinsurance_banner_order_summary_title));
				vistexPromoReinsuranceList = new ArrayList<VistexPromoReinsuranceEntity>();
				for (int k = 0; k < vistexPromoReinsuranceEntities.size(); k++) {
					VistexPromoReinsuranceEntity[] vistexPromoReinsuranceEntity = vistexPromoReinsuranceEntities.get(k);
					for (int j = 0; j < vistexPromoReinsuranceEntity.length; j++) {
						vistexPromoReinsuranceList.add(vistexPromoReinsuranceEntity[j]);
					}
				}
			} else {
				// si on a des promotions
				int promoIndex = 0;
				// Normal mode builds one row_deals_list view per promotion and adds it to
				// mPromoLayout.
				for (int j = 0; j < vistexPromoReinsuranceEntities.size(); j++) {
					VistexPromoReinsuranceEntity[] vistexPromoReinsuranceEntity = vistexPromoReinsuranceEntities.get(j);
					for (int i = 0; i < vistexPromoReinsuranceEntity.length; i++) {
						// The gift list and deals header become visible only when at least one
						// promotion exists.
						giftList.setVisibility(View.VISIBLE);
						yourDealsTextLayout.setVisibility(View.VISIBLE);

						// Add dynamically the promo List
						mGiftListView = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_deals_list, null);

						// **** PROMOTION *******************************************

						mReinssuranceTitle = (TextView) mGiftListView.findViewById(R.id.promo_list_reinssurance_title);
						mReinssuranceDescription = (TextView) mGiftListView.findViewById(R.id.promo_list_reinssurance_description);
						selectedQty = (TextView) mGiftListView.findViewById(R.id.promo_list_reinssurance_select_qty);
						// Only the two images are put in this holder, which is enough for
						// loadPictures and the image switch below.
						ViewHolder holder = new ViewHolder();
						holder.promoImgGreatOffer = (ImageView) mGiftListView.findViewById(R.id.promo_list_reinssurance_great_offer);
						holder.promoImgGiftChoice = (ImageView) mGiftListView.findViewById(R.id.promo_list_reinssurance_gift_choice);
						// **** PROMOTION *******************************************
						// si on à à faire à une promo ayant des produits
						if (vistexPromoReinsuranceEntity[i].getProductToDisplay() != null) {
							// si on a des url d'images
							if (vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl() != null) {
								// si la premiere url est remplie
								if (!StringUtil.isBlank(vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl()[0])) {
									// Only the first picture URL is used, and only when it is not
									// blank.
									loadPictures(vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl()[0], holder);
								}
							}
						}

						// récupération de la quantité sélectionnée
						if (vistexPromoReinsuranceEntity[i].getNbrGift() > 0) {
							// The gift count takes priority over the selected quantity; when both
							// are zero or below, the quantity line is hidden.
							selectedQty.setVisibility(View.VISIBLE);
							String selectedQuantity = String.format(getString(R.string.app_reinsurance_gift_number), vistexPromoReinsuranceEntity[i].getNbrGift());
							selectedQty.setText(selectedQuantity);
						} else if (vistexPromoReinsuranceEntity[i].getSelectedQty() > 0) {
							selectedQty.setVisibility(View.VISIBLE);
							String selectedQuantity = String.format(getString(R.string.app_reinsurance_gift_selected_quantity), vistexPromoReinsuranceEntity[i].getSelectedQty());
							selectedQty.setText(selectedQuantity);
						} else {
							selectedQty.setVisibility(View.GONE);
						}

						// Normal mode hides the terms-and-conditions link; only big_size rows can
						// open the terms dialog.
						mPromoTc = (TextView) mGiftListView.findViewById(R.id.gift_list_tc);
						mPromoTc.setVisibility(View.GONE);

						// **** PICTURES MANAGEMENT *******************************************
						// Si on n'as pas de produit dans la cette promotion
						if (vistexPromoReinsuranceEntity[i].getProductToDisplay() == null) {
							// récuperation du message de precision pour savoir quelle image afficher
							String promoImg = vistexPromoReinsuranceEntity[i].getPictureToDisplay();
							// Used only when the promotion has no product. "greatDeals" shows the
							// great-offer image; "giftchoice" and any other value show the
							// gift-choice image.
							switch (promoImg) {
								// cas d'un surcadeau
								case "giftchoice" :
									holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
									holder.promoImgGreatOffer.setVisibility(View.GONE);
									break;
								// cas d'un programme great deals
								case "greatDeals" :
									holder.promoImgGiftChoice.setVisibility(View.GONE);
									holder.promoImgGreatOffer.setVisibility(View.VISIBLE);
									break;

								default :
									// cas par defaut
									holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
									holder.promoImgGreatOffer.setVisibility(View.GONE);
									break;
							}
						}

						// **** PROMOTION *******************************************
						mCurrentVistexPromo = vistexPromoReinsuranceEntity[i];
						mReinssuranceTitle.setText(vistexPromoReinsuranceEntity[i].title);
						mReinssuranceDescription.setText(vistexPromoReinsuranceEntity[i].description);
						// Rows go in at a running index across all arrays. With arrays [A, B] and
						// [C], the layout ends up in the order A, B, C.
						mPromoLayout.addView(mGiftListView, promoIndex++);
					}
				}

			}

			// A non-empty promotion list reveals the promo message. Big_size also shows the
			// confirmation text in the promo footer.
			if (!vistexPromoReinsuranceEntities.isEmpty()) {
				if (big_size) {
					promoFooter.findViewById(R.id.promo_message).setVisibility(View.VISIBLE);
					promoFooter.findViewById(R.id.promo_description_confirm).setVisibility(View.VISIBLE);
				} else {
					footer.findViewById(R.id.promo_message).setVisibility(View.VISIBLE);
				}
			}

			// The voucher block shows when the order's voucher has a code; each deals-map value
			// then adds one row to mVoucherDetailLL.
			if (mInjectOrderEntity.getVoucher().getVoucherCode() != null) {
				mVoucherLL.setVisibility(View.VISIBLE);
				mVoucherLabel.setVisibility(View.VISIBLE);
				voucherSeparator.setVisibility(View.VISIBLE);
				mVoucherCode.setText(mInjectOrderEntity.getVoucher().getVoucherCode());
				for (Map.Entry<String, String> voucherValue : mInjectOrderEntity.getVoucher().getDealsMap().entrySet()) {

					// Big_size uses a white-styled row layout; normal mode uses the standard one.
					LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

					// dans le cas du full blanc on affiche un set différent
					if (big_size) {
						mVoucherDeals = vi.inflate(R.layout.row_voucher_deals_white, null);
					} else {
						mVoucherDeals = vi.inflate(R.layout.row_voucher_deals, null);
					}

					mVoucherDealText = (TextView) mVoucherDeals.findViewById(R.id.voucher_list_deal);
					mVoucherDealText.setText(voucherValue.getValue());
					// Each row is inserted at index 0, so rows show in reverse map iteration
					// order; entries e1, e2, e3 end up displayed as e3, e2, e1.
					mVoucherDetailLL.addView(mVoucherDeals, 0);
				}
			} else {
				// Without a code the voucher block is hidden; the separator is hidden only in
				// big_size mode.
				mVoucherLL.setVisibility(View.GONE);
				mVoucherLabel.setVisibility(View.GONE);
				if (big_size) {
					voucherSeparator.setVisibility(View.GONE);
				}
			}

		}
	}

	// Initialisation du layout promo de 3 elements par ligne
	private void initPromoLayout() {
		// Lays out vistexPromoReinsuranceList three cells per row. It fills cells 1 to 3 of a row,
		// sizes them from totalWidth, adds the row once it is full, then adds any partial last
		// row. It does nothing if the fragment is detached.
		Activity activity = getActivity();
		if (activity != null) {
			// A placeholder so the variables are initialised; the loop replaces it with an
			// inflated row before first use.
			View lineRowView = new View(activity);
			LineViewHolder lineViewHolder = new LineViewHolder();
			// indice is the promotion's position in vistexPromoReinsuranceList and becomes the tag
			// of its terms view; addCount is the cell number 1 to 3 within the current row.
			int indice = 0;
			int addCount = 0;
			int elementWidth = 0;
			for (VistexPromoReinsuranceEntity vistexPromoReinsuranceEntity : vistexPromoReinsuranceList) {
				// A new row starts whenever the previous one was completed or when the first
				// promotion is handled.
				if (addCount == 0) {
					lineRowView = View.inflate(activity, R.layout.line_row_deals_list, null);
					lineViewHolder = new LineViewHolder();
					lineViewHolder.layout1 = (LinearLayout) lineRowView.findViewById(R.id.layout1);
					lineViewHolder.layout2 = (LinearLayout) lineRowView.findViewById(R.id.layout2);
					lineViewHolder.layout3 = (LinearLayout) lineRowView.findViewById(R.id.layout3);
					lineViewHolder.layoutTotal = (LinearLayout) lineRowView.findViewById(R.id.layoutTotal);
				}
				addCount++;
				View rowView = View.inflate(activity, R.layout.row_deals_list, null);
				ViewHolder holder = new ViewHolder();
				holder.linearPromoGiftList = (LinearLayout) rowView.findViewById(R.id.LL_promo_gift_list);
				holder.title = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_title);
				holder.description = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_description);
				holder.tcPromo = (TextView) rowView.findViewById(R.id.gift_list_tc);
				holder.promoImgGreatOffer = (ImageView) rowView.findViewById(R.id.promo_list_reinssurance_great_offer);
				holder.promoImgGiftChoice = (ImageView) rowView.findViewById(R.id.promo_list_reinssurance_gift_choice);
				holder.selectedQty = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_select_qty);

				// récupération de la quantité sélectionnée
				if (vistexPromoReinsuranceEntity.getNbrGift() > 0) {
					// Same priority as in displayData: gift count first, then selected quantity,
					// else hidden.
					holder.selectedQty.setText(String.format(getString(R.string.app_reinsurance_gift_number), vistexPromoReinsuranceEntity.getNbrGift()));
					holder.selectedQty.setVisibility(View.VISIBLE);
				} else if (vistexPromoReinsuranceEntity.getSelectedQty() > 0) {
					holder.selectedQty.setText(String.format(getString(R.string.app_reinsurance_gift_selected_quantity), vistexPromoReinsuranceEntity.getSelectedQty()));
					holder.selectedQty.setVisibility(View.VISIBLE);
				} else {
					holder.selectedQty.setVisibility(View.GONE);
				}

				holder.title.setText(vistexPromoReinsuranceEntity.title);
				holder.description.setText(vistexPromoReinsuranceEntity.description);

				// **** PICTURES MANAGEMENT *******************************************
				// Si on n'as pas de produit dans la cette promotion
				if (vistexPromoReinsuranceEntity.getProductToDisplay() == null) {
					// récuperation du message de precision pour savoir quelle image afficher
					String promoImg = vistexPromoReinsuranceEntity.getPictureToDisplay();
					// Same mapping as in displayData: "greatDeals" shows the great-offer image,
					// and every other value shows the gift-choice image.
					switch (promoImg) {
						// cas d'un surcadeau
						case "giftchoice" :
							holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
							holder.promoImgGreatOffer.setVisibility(View.GONE);
							break;
						// cas d'un programme great deals
						case "greatDeals" :
							holder.promoImgGiftChoice.setVisibility(View.GONE);
							holder.promoImgGreatOffer.setVisibility(View.VISIBLE);
							break;
						default :
							// cas par defaut
							holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
							holder.promoImgGreatOffer.setVisibility(View.GONE);
							break;
					}
				}
				// *********************************************************************************

				if (vistexPromoReinsuranceEntity.getContentTermsAndConditions() != null) {
					// The link keeps its inflated text, underlined across its full length, and
					// shows only when the promotion has terms content.
					SpannableString content = new SpannableString(holder.tcPromo.getText());
					content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
					holder.tcPromo.setText(content);
					holder.tcPromo.setTag(indice);
					holder.tcPromo.setVisibility(View.VISIBLE);
				} else {
					holder.tcPromo.setVisibility(View.GONE);
				}
				// The listener is attached even when the link is hidden; a hidden view receives no
				// taps.
				holder.tcPromo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Method to open T&Cs display dialog
						tcDialog = new TCDialog(getActivity());
						// The tag set above maps the tap back to its promotion, e.g. a tap on the
						// fifth promotion reads tag 4.
						int position = (Integer) view.getTag();

						String promoDescription = vistexPromoReinsuranceList.get(position).getContentTermsAndConditions();
						tcDialog.setMessage(promoDescription);
						tcDialog.setConfirmClickListener(tcCloseListener);
						tcDialog.show();
					}
				});

				// si on à à faire à une promo ayant une liste de produits
				if (vistexPromoReinsuranceEntity.getProductToDisplay() != null) {
					// si on a des url d'images
					if (vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl() != null) {
						// si la premiere url est remplie
						if (!StringUtil.isBlank(vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl()[0])) {
							loadPictures(vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl()[0], holder);
						}
					}
				}

				// Cell 1 or 2 for counts 1 and 2; any other count goes to cell 3, and a cell gets
				// the gift-promo background only once it holds a row.
				if (addCount == 1) {
					lineViewHolder.layout1.addView(rowView);
					lineViewHolder.layout1.setBackgroundResource(R.drawable.background_product_gift_promo);
				} else if (addCount == 2) {
					lineViewHolder.layout2.addView(rowView);
					lineViewHolder.layout2.setBackgroundResource(R.drawable.background_product_gift_promo);
				} else {
					lineViewHolder.layout3.addView(rowView);
					lineViewHolder.layout3.setBackgroundResource(R.drawable.background_product_gift_promo);
				}

				// Cell width is a third of the list minus twice the right margin of layout1. For
				// example, totalWidth 1080 and margin 10 give 360 - 20 = 340 for all three cells.
				int margin = ((MarginLayoutParams) lineViewHolder.layout1.getLayoutParams()).rightMargin;
				elementWidth = ((totalWidth / 3) - margin * 2);
				lineViewHolder.layout1.getLayoutParams().width = elementWidth;
				lineViewHolder.layout2.getLayoutParams().width = elementWidth;
				lineViewHolder.layout3.getLayoutParams().width = elementWidth;

				// A full row is added to the container and the count resets so the next promotion
				// starts a new row.
				if (addCount == 3) {
					mPromoLinearLayout.addView(lineRowView);
					addCount = 0;
				}
				indice++;
			}
			// Adds a last row that has one or two cells; e.g. 5 promotions give one full row plus
			// a row with two filled cells and an empty third.
			if (vistexPromoReinsuranceList.size() > 0 && addCount > 0) {
				lineViewHolder.layout1.getLayoutParams().width = elementWidth;
				lineViewHolder.layout2.getLayoutParams().width = elementWidth;
				lineViewHolder.layout3.getLayoutParams().width = elementWidth;
				mPromoLinearLayout.addView(lineRowView);
			}
		}
	}

	/**
	 * Loads a promotion picture into the holder's gift-choice image; holder.promoImgGiftChoice
	 * must be bound.
	 */
	protected void loadPictures(String promoProductPictureUrl, ViewHolder holder) {
		// dimenssions de l'image à ajouter au layout
		final float scale = getActivity().getResources().getDisplayMetrics().density;

		int width = (int) (300 * scale);
		int height = (int) (300 * scale);

		// si l'url est remplie
		if (promoProductPictureUrl != null) {
			// Picasso loads the URL asynchronously and shows no_picture if loading fails; a null
			// URL shows no_picture directly.
			mPicasso.load(promoProductPictureUrl).error(R.drawable.no_picture).into(holder.promoImgGiftChoice);

		} else {
			// sinon -> affichage d'une image statique
			holder.promoImgGiftChoice.setImageResource(R.drawable.no_picture);
		}
	}

	/**
	 * Normal-mode section toggles; each delegates to its openClose method.
	 */
	OnClickListener orderInfoSectionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openCloseOrderInfoDetail();
		}
	};

	OnClickListener billingSectionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openCloseBillingDetail();
		}
	};

	OnClickListener shippingSectionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openCloseShippingDetail();
		}
	};

	/**
	 * Resets the three detail panels to closed and their arrows to the chevron; the openClose
	 * methods call it first so opening one panel closes the others.
	 */
	protected void closeAlldetails() {
		mOrderInfoContener.setVisibility(View.GONE);
		mBillingContener.setVisibility(View.GONE);
		mShippingContener.setVisibility(View.GONE);

		mOrderInfoArrow.setImageResource(R.drawable.profil_chevron);
		mBillingArrow.setImageResource(R.drawable.profil_chevron);
		mShippingArrow.setImageResource(R.drawable.profil_chevron);
	}

	/**
	 * If the panel is on screen, all panels close; otherwise the others close and this one opens
	 * with the close icon. isShown also needs every ancestor to be visible.
	 */
	protected void openCloseOrderInfoDetail() {
		if (mOrderInfoContener.isShown()) {
			closeAlldetails();
		} else {
			closeAlldetails();
			mOrderInfoContener.setVisibility(View.VISIBLE);
			mOrderInfoArrow.setImageResource(R.drawable.profil_close);
		}
	}

	protected void openCloseBillingDetail() {
		if (mBillingContener.isShown()) {
			closeAlldetails();
		} else {
			closeAlldetails();
			mBillingContener.setVisibility(View.VISIBLE);
			mBillingArrow.setImageResource(R.drawable.profil_close);
		}
	}

	protected void openCloseShippingDetail() {
		if (mShippingContener.isShown()) {
			closeAlldetails();
		} else {
			closeAlldetails();
			mShippingContener.setVisibility(View.VISIBLE);
			mShippingArrow.setImageResource(R.drawable.profil_close);
		}
	}

	OnClickListener emailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			openEmailDialog();
		}
	};

	/**
	 * Shows a non-cancelable email dialog. Validating it starts the loading state, closes the
	 * dialog and sends the confirmation request with the picture choice, order number and login
	 * email. The result arrives in onTaskResult with REQUEST_EMAIL_CODE.
	 */
	public void openEmailDialog() {

		final EmailChoiceDialog alertDialog = new EmailChoiceDialog(getActivity());
		alertDialog.setCancelable(false);
		alertDialog.show();

		// The validate button is looked up after show(), once the dialog's content view exists.
		alertDialog.findViewById(R.id.dialog_email_choice_validate).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((AbstractActionBarActivity) getActivity()).startLoading();

				alertDialog.dismiss();

				EmailConfirmOrderRequestEntity emailConfirmOrderRequestEntity = new EmailConfirmOrderRequestEntity();
				emailConfirmOrderRequestEntity.setWithImage(alertDialog.isPictureSelected());
				// A null order number is sent as an empty string.
				if (mInjectOrderEntity.getOrderNumber() != null) {
					emailConfirmOrderRequestEntity.setPurchaseOrderNumber(mInjectOrderEntity.getOrderNumber());
				} else {
					emailConfirmOrderRequestEntity.setPurchaseOrderNumber("");
				}
				// The recipient is the logged-in user's email from the Registry.
				emailConfirmOrderRequestEntity.setUserEnteredEmail(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getEmail());
				// The fragment is passed as BindedController, so the task reports back through
				// onTaskResult or onException.
				RequestEmailConfirmOrderTask requestEmailConfirmOrderTask = new RequestEmailConfirmOrderTask(OrderRecapFragment.this, REQUEST_EMAIL_CODE, getActivity().getApplicationContext());
				requestEmailConfirmOrderTask.execute(emailConfirmOrderRequestEntity);
			}
		});
	}

	/**
	 * Analyse de la réponse à la demande d'envoi de l'e-mail de confirmation de commande
	 */
	protected void treatWsEmailConfirmOrderResponse(AsyncTaskResult<WsEmailConfirmOrderResponseEntity> result) {
		// A transport error shows the generic error. A response typed "ERROR" shows its own
		// description unless checkCommonWsError reports that it handled the error. Loading stops
		// in every case.
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
		} else {
			WsEmailConfirmOrderResponseEntity response = result.getResult();
			if ("ERROR".equals(response.getType())) {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(response)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(response.getDescription());
				}
			}
		}

		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Used by both back-to-pending-orders buttons.
	 */
	OnClickListener mBackToPendingOrdersClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switchToPendingOrders();
		}
	};

	/**
	 * Goes home only in big_size mode when the user was not editing a pending order; every other
	 * case returns to pending orders.
	 */
	OnClickListener mBackToHomeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// si "back to commande en cours" n'est pas visible
			if (big_size && !mUserIsModifyingPendingOrder) {
				goToHome();
			} else {
				switchToPendingOrders();
			}
		}
	};

	/**
	 * Opens the order-information overlay in big_size mode.
	 */
	OnClickListener mOrderInformationClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			displayOrderInformation();
		}
	};

	/**
	 * Closes the order-information overlay.
	 */
	OnClickListener mCloseOrderInformationClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			hideOrderInformation();
		}
	};

	// Go to pending orders screen
	public void switchToPendingOrders() {

		((AbstractNavigationActivity) getActivity()).backToHome();
		// The host is asked to go back home first, then OrdersActivity is started from this
		// fragment with request code 0.
		Intent intent = new Intent(getActivity(), OrdersActivity.class);
		startActivityForResult(intent, 0);

	}

	// Go to home screen
	public void goToHome() {
		((AbstractNavigationActivity) getActivity()).backToHome();
		// Same sequence as switchToPendingOrders, but it opens HomeActivity.
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Disables the whole recap layout before showing the overlay, so taps on the views underneath
	 * have no effect while it is open.
	 */
	public void displayOrderInformation() {
		enableDisableView(mOrder_recap_layout, false);
		mOrder_information.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses displayOrderInformation in the opposite order.
	 */
	public void hideOrderInformation() {
		mOrder_information.setVisibility(View.GONE);
		enableDisableView(mOrder_recap_layout, true);
	}

	/**
	 * Sets the enabled state on the view and, recursively, on every descendant when it is a
	 * ViewGroup.
	 */
	public static void enableDisableView(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;

			for (int idx = 0; idx < group.getChildCount(); idx++) {
				enableDisableView(group.getChildAt(idx), enabled);
			}
		}
	}

	/**
	 * Opens ContactusActivity from the big_size contact-us link.
	 */
	OnClickListener goContactUsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), ContactusActivity.class);
			startActivityForResult(intent, 0);
		}
	};

}
