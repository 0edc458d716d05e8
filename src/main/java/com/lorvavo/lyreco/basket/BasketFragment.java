/*
 * Shows the shopping basket screen: a list of product lines with a header for counts and messages,
 * and a footer for totals, budgets, promotional deals and a voucher field. It has two layouts, and
 * the tag on the inflated root decides which one is used. Each server call runs in an async task
 * created with this fragment as its callback and a request code. onTaskResult routes each result
 * by that code to a treat method, which checks for a transport error, then for an "ERROR" response
 * type, and only then updates the screen. refreshDisplayedBasket is the central render step: it
 * stores the basket in mCurentBasket, which later handlers read and change. A valid voucher check
 * or a voucher delete is followed by a basket reload, and the fragment also acts as controller for
 * the line adapter and the quantity, comment, unit, substitution and favorite list dialogs.
 */
package com.lorvavo.lyreco.basket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.adapter.BasketLineAdapter;
import com.lorvavo.lyreco.basket.entity.AddToBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.AddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.BasketEntity;
import com.lorvavo.lyreco.basket.entity.ProductLineEntity;
import com.lorvavo.lyreco.basket.entity.RemoveFromBasketRequestEntity;
import com.lorvavo.lyreco.basket.entity.WsAddToBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsPurgeBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsRemoveFromBasketEntity;
import com.lorvavo.lyreco.basket.entity.WsSubmitBasketResponseEntity;
import com.lorvavo.lyreco.basket.entity.WsViewBasketResponseEntity;
import com.lorvavo.lyreco.basket.interfaces.IBasketController;
import com.lorvavo.lyreco.basket.task.AddToBasketAsyncTask;
import com.lorvavo.lyreco.basket.task.GetBasketAsyncTask;
import com.lorvavo.lyreco.basket.task.PurgeBasketAsyncTask;
import com.lorvavo.lyreco.basket.task.RemoveFromBasketAsyncTask;
import com.lorvavo.lyreco.basket.task.SubmitBasketTask;
import com.lorvavo.lyreco.basket.view.AddReferenceDialog;
import com.lorvavo.lyreco.basket.view.ChangeQuantityDialog;
import com.lorvavo.lyreco.basket.view.CommentDialog;
import com.lorvavo.lyreco.catalogue.ProductDetailsActivity;
import com.lorvavo.lyreco.catalogue.entity.SmallProductEntity;
import com.lorvavo.lyreco.catalogue.entity.UomEntity;
import com.lorvavo.lyreco.catalogue.entity.UomListEntity;
import com.lorvavo.lyreco.catalogue.entity.WsUomListResponseEntity;
import com.lorvavo.lyreco.catalogue.interfaces.IFavoritesListsController;
import com.lorvavo.lyreco.catalogue.interfaces.ISubStitionDialog;
import com.lorvavo.lyreco.catalogue.task.GetUomsOfProductAsyncTask;
import com.lorvavo.lyreco.catalogue.view.SubstitutionDialog;
import com.lorvavo.lyreco.checkout.StepOrderActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.RedirectionEnum;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.ErrorDialog;
import com.lorvavo.lyreco.comon.view.TCDialog;
import com.lorvavo.lyreco.myList.MyListDetailsActivity;
import com.lorvavo.lyreco.myList.adapter.FavoriteListNameAdapter;
import com.lorvavo.lyreco.myList.adapter.MyListSpinnerAdapter;
import com.lorvavo.lyreco.myList.entity.AddAndCreateListRequestEntity;
import com.lorvavo.lyreco.myList.entity.AddToMyListRequestEntity;
import com.lorvavo.lyreco.myList.entity.MyListDetailListResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListAddProductResponseEntity;
import com.lorvavo.lyreco.myList.entity.WsMyListResponseEntity;
import com.lorvavo.lyreco.myList.interfaces.IAddToFavoritesDialog;
import com.lorvavo.lyreco.myList.interfaces.IMyListNameDisplayDetail;
import com.lorvavo.lyreco.myList.task.CreateAndAddProductToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAddToListAsyncTask;
import com.lorvavo.lyreco.myList.task.MyListAsyncTask;
import com.lorvavo.lyreco.myList.view.AddToFavoritesDialog;
import com.lorvavo.lyreco.myList.view.FavoriteListNameDialog;
import com.lorvavo.lyreco.orders.OrdersActivity;
import com.lorvavo.lyreco.promo.adapter.VoucherCodeOfferAdapter;
import com.lorvavo.lyreco.promo.entity.CheckVoucherCodeResponseEntity;
import com.lorvavo.lyreco.promo.entity.DealsEntity;
import com.lorvavo.lyreco.promo.entity.VoucherEntity;
import com.lorvavo.lyreco.promo.entity.WsCheckVoucherCodeResponseEntity;
import com.lorvavo.lyreco.promo.task.CheckVoucherCodeAsyncTask;
import com.lorvavo.lyreco.promo.task.DeleteVoucherCodeAsyncTask;
import com.lorvavo.lyreco.push.entity.WsResponseEntity;
import com.lorvavo.lyreco.vistex.VistexGiftChoiceActivity;
import com.lorvavo.lyreco.vistex.entity.VistexPromoReinsuranceEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jsoup.helper.StringUtil;

/**
 * Implements six callback interfaces, so one instance receives async task results, line actions
 * from BasketLineAdapter, and choices made in the favorites, list name and substitution dialogs.
 * Because the mode is decided once in onCreateView, each widget field is set for only one of the
 * two layouts. For example, mPromoLayout and mGiftButtonAccess exist only in the small layout,
 * while mPromoLinearLayout, mGiftAccess and mBasketValidateBigSize exist only in the large one, so
 * code that touches them branches on big_size first.
 */
public class BasketFragment extends Fragment implements BindedController, IBasketController, IFavoritesListsController, IAddToFavoritesDialog, IMyListNameDisplayDetail, ISubStitionDialog {

    /**
     * Request codes travel with each async task and come back in onTaskResult, which dispatches on
     * them. Every task started here needs a code that has a case in that switch, or its result is
     * silently dropped.
     */
    protected static final int ADD_TO_BASKET_REQUEST_CODE = 400;
    public static final int GO_BACK_TO_BASKET_RESPONSE_CODE = 100;
    protected static final int GET_BASKET_REQUEST_CODE = 100;
    protected static final int PURGE_BASKET_REQUEST_CODE = 200;
    protected static final int SUBMIT_BASKET_REQUEST_CODE = 300;
    protected static final int SUBMIT_BASKET_GO_GIFTS_REQUEST_CODE = 1100;
    protected static final int REMOVE_FROM_BASKET_REQUEST_CODE = 500;
    protected static final int GET_UOMS_REQUEST_CODE = 1200;
    protected static final int GET_PROMO_VOUCHER_CODE = 1300;
    protected static final int DELETE_PROMO_VOUCHER_CODE = 1400;

    /**
     * Width in pixels of the basket list, used by initPromoLayout to size three deal cells per
     * row. displayBasketFooterPromoContainerBigSize reads it again each time the deals are drawn,
     * so the width used is the list's width at that moment.
     */
    protected int totalWidth;
    protected static final int GET_LIST = 600;
    protected static final int CREATE_AND_ADD_LIST = 800;
    protected static final int ADD_TO_FAVORITES = 900;
    protected static final int DISPLAY_DETAIL_MY_LIST = 1000;

    /**
     * Root view returned by onCreateView. In the large layout it also serves as mFooter, and
     * hideKeyboard uses its window token.
     */
    protected View view;
    protected Picasso mPicasso;
    protected ListView mList;
    protected View mListView;
    /**
     * In the small layout this is a separately inflated footer added to the list. In the large
     * layout it is the root view itself, so footer lookups search the whole screen.
     */
    protected View mFooter;
    protected BasketLineAdapter mBasketLineAdapter;
    /**
     * Last basket rendered by refreshDisplayedBasket. Quantity, unit, messages, gifts and submit
     * handlers all read it, and the submit error path appends to its error list in place.
     */
    protected BasketEntity mCurentBasket;
    protected TextView mProductCount;
    protected TextView mMessageCount;
    protected View mMessagesContener;
    protected View mAddReferenceContener;
    protected RelativeLayout mBasketAlertBudgetContener;
    protected TextView mBasketValidate;
    protected LinearLayout mBasketValidateBigSize;
    protected TextView mBasketNotValidate;
    protected LinearLayout mBasketNotValidateBigSize;
    protected RelativeLayout mErrorMessageRL;
    protected TextView mErrorMessage;
    protected TextView mBasketValidateAndCheckDeals;
    protected LinearLayout mBasketValidateCheckDealsBigSize;
    protected View mBasketDelete;
    protected TextView mBasketTotalHt;
    protected TextView mBasketTotalEcotaxe;
    protected View mBasketTotalEcotaxeLine;
    protected TextView mBasketTotalPrivateCopyLevy;
    protected View mBasketTotalPrivateCopyLevyLine;
    protected TextView mBasketTotalTaxe;
    protected View mBasketTotalTaxeLine;
    protected TextView mBasketTotalLivraison;
    protected View mBasketTotalLivraisonLine;
    protected TextView mBasketTotalTtc;
    protected TextView mShippingMessage;

    protected LinearLayout vistexPromo3LL;
    protected TextView mReinssuranceTitle;
    protected TextView mReinssuranceDescription;
    protected TextView mPromoTc;
    protected TextView selectedQty;
    protected TextView mVoucherDealText;
    protected View mVoucherDeals;
    protected TextView vistexPromo3VoucherCode;
    protected LinearLayout vistexPromo3List;
    protected LinearLayout vistexPromo3Button;
    protected LinearLayout vistexPromo3ButtonDisable;
    protected RelativeLayout vistexPromo3OfferRL;
    protected ImageView vistexPromo3DeleteOffer;
    protected LinearLayout vistexPromo3ErrorLL;
    protected TextView vistexPromo3ErrorText;
    protected EditText vistexPromo3EditText;
    protected TextView textVoucherCheckMessage;
    protected LinearLayout yourDealsText;
    protected View promoFooter;
    /**
     * Promotion groups taken from the last basket response. The deal displays walk every group in
     * order, and the large layout flattens them into vistexPromoReinsuranceList so a T&C tap can
     * find its entry by index.
     */
    protected List<VistexPromoReinsuranceEntity[]> vistexPromoReinsuranceEntities;
    protected ArrayList<VistexPromoReinsuranceEntity> vistexPromoReinsuranceList;

    protected RelativeLayout mBasketMessagesReturn;
    protected LinearLayout mBackSb;

    protected ErrorDialog errorDialog;
    protected TCDialog tcDialog;
    /**
     * Set while drawing small layout deal rows; after the loop it holds the last entry drawn.
     */
    protected VistexPromoReinsuranceEntity mCurrentVistexPromo;
    protected RelativeLayout giftList;
    protected FavoriteListNameAdapter favoriteListNameAdapter;
    protected MyListSpinnerAdapter myListSpinnerAdapter;

    /**
     * Lists from the last lists response, or the filtered set pushed back by the spinner adapter
     * through setMyFavoritesListsFilteredResponseEntities.
     */
    private List<MyListDetailListResponseEntity> myListDetailListResponseEntities;

    /**
     * Product line chosen by getList. addProductToMyList, createAndAddToMyList and both favorites
     * responses read it, so getList must run before any of them.
     */
    protected ProductLineEntity productLineEntity;

    /**
     * Id and name of the list chosen in the favorites dialog, kept so the confirmation message can
     * name the list when the response arrives.
     */
    protected String idList;
    protected String listName;

    protected LinearLayout mPromoLayout;
    protected LinearLayout mPromoLinearLayout;
    /**
     * True when the inflated root view carries the tag "big_size". It stays fixed for the
     * fragment's life and selects which set of widget fields is valid.
     */
    protected boolean big_size = false;
    /**
     * Recomputed on each render: true when any product line has a non-empty vistex data array,
     * which makes the check deals button the default submit action.
     */
    protected boolean mPromo = false;
    protected View mBudgetContener;
    protected View mBudgetTitle;
    protected ImageView mBudgetTitleArrow;
    protected TextView mSpentBudget;
    protected TextView mGlobalBudget;
    protected TextView mAlertBudget;
    protected View mPeriodicBudgetContener;
    protected View mPeriodicBudgetTitle;
    protected ImageView mPeriodicBudgetTitleArrow;
    protected TextView mPeriodicSpentBudget;
    protected TextView mPeriodicGlobalBudget;
    protected TextView mPeriodicAlertBudget;
    protected TextView mTotalAssemblyChargesLabel;
    protected TextView mTotalAssemblyChargesValue;
    protected LinearLayout mTotalAssemblyChargesContainer;
    protected RelativeLayout mTotalAssemblyChargesContainerBigSize;
    protected LinearLayout mGiftAccess;
    protected LinearLayout mGiftMessage;
    protected TextView mGiftButtonAccess;
    /**
     * True when a drawn deal offers a gift choice. It steers refreshDisplayedBasket to show the
     * gift access button instead of the plain submit button.
     */
    protected boolean giftsChoice = false;
  /**
   * Ship-to error text read from the launching intent. It is shown in the header banner only while
   * the basket has error messages.
   */
  private String mErrorsShipTo;

  protected LinearLayout mVoucherCodeLayout;
  protected VoucherCodeOfferAdapter mVoucherCodeOfferAdapter;
  /**
   * Voucher error text from the last basket response, or null. When set, the deal displays show
   * it, flag isErrorVoucher and delete the applied voucher.
   */
  protected String voucherError;

    /**
     * Set when a deal display found a voucher error. treatWsGetBasketResponse uses it to show the
     * voucher error block, and the large layout uses it to withhold the submit buttons.
     */
    protected boolean isErrorVoucher = false;
    /**
     * True once deals have been drawn for the current basket. The promo button clears it before a
     * new check, and the reload that follows a valid check uses it to decide whether to reopen the
     * voucher area.
     */
    protected boolean hasPromo = false;

    // Handler / CallBacks
    /**
     * Enables the voucher button once at least two characters are typed
     */
    TextWatcher textListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field or a single character shows the disabled button. For example "A"
            // disables it and "AB" enables it. Focus is also restored here, because clearing the
            // field with setText("") runs this watcher and undoes the lock placed on the field
            // while a voucher is applied.
            if (s.toString().equals("") || s.toString().length() < 2) {
                vistexPromo3ButtonDisable.setVisibility(View.VISIBLE);
                vistexPromo3Button.setVisibility(View.GONE);
                vistexPromo3EditText.setFocusable(true);
                vistexPromo3EditText.setFocusableInTouchMode(true);
            } else {
                vistexPromo3ButtonDisable.setVisibility(View.GONE);
                vistexPromo3Button.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Applies a typed voucher code. It first clears the previous error, deal rows and gift access,
     * so a stale result is not left on screen while the check runs.
     */
    View.OnClickListener promoAccessClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            vistexPromo3ErrorLL.setVisibility(View.GONE);
            mVoucherCodeLayout.setVisibility(View.GONE);
            // Cleared so the reload after a valid check does not reopen the voucher area until
            // deals are drawn again.
            hasPromo = false;
            vistexPromo3List.removeAllViews();
            if (big_size) {
                mGiftAccess.setVisibility(View.GONE);
            } else {
                mGiftButtonAccess.setVisibility(View.GONE);
            }
            isErrorVoucher = false;
            // String.valueOf turns the Editable into plain text; the code is sent as typed,
            // without trimming.
            final String voucherCode =  String.valueOf(vistexPromo3EditText.getText());
            checkPromo(voucherCode);
        }
    };

    /**
     * Deletion asks for confirmation first; the actual delete happens in deleteVoucher.
     */
    View.OnClickListener deletePromoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteVoucherMessage();

        }
    };

    /**
     * Basket details submit button click listener
     */
    View.OnClickListener validateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            submitBasket();
        }
    };

    /**
     * Handles the check deals button. The basket's redirection string decides whether deals are
     * drawn in place, the basket is submitted, or the basket is submitted and gift choice opened.
     */
    View.OnClickListener validateAndCheckDealsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // RedirectionEnum maps the basket's redirection string to an int. Here 0 draws the
            // deals footer for the current layout, 1 submits, 2 submits and opens gift choice, and
            // any other value does nothing.
            int currentRedirection = RedirectionEnum.getValue(mCurentBasket.getRedirectionString());

            switch (currentRedirection) {
                case 0:
                    if (big_size) {
                        displayBasketFooterPromoContainerBigSize();
                    } else {
                        displayBasketFooterPromoContainer();
                    }
                    break;
                case 1:
                    submitBasket();
                    break;
                case 2:
                    submitBasketAndGoGifts();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by every T&C dialog; each tap creates a new dialog and stores it in tcDialog, so this
     * closes the newest one.
     */
    protected View.OnClickListener tcCloseListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            tcDialog.dismiss();
        }
    };
    /**
     * Basket details delete button click listener
     */
    View.OnClickListener deleteBasketClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            deleteBasket();
        }
    };

    /**
     * Closes the confirmation dialog shown after a product is added to a list.
     */
    protected View.OnClickListener confirmationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            errorDialog.dismiss();
        }
    };

    /**
     * Basket open add reference dialog
     */
    View.OnClickListener addReferenceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The dialog gets this fragment as its controller, so its result arrives through
            // addReferenceToBasket.
            AddReferenceDialog addReferenceDialog = new AddReferenceDialog(getActivity(), BasketFragment.this);
            addReferenceDialog.setCancelable(false);
            addReferenceDialog.show();
        }
    };

    /**
     * Basket details display messages button click listener
     */
    View.OnClickListener messageClickLitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToMessages();
        }
    };

    /**
     * Messages return button click listener
     */
    View.OnClickListener messageReturnClickLitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideMessages();
        }
    };

    /**
     * Back button click listener
     */
    View.OnClickListener backSbClickLitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the large layout wires this button; it closes the hosting activity.
            getActivity().finish();
        }
    };

    /**
     * Access to Gift button click listener
     */
    View.OnClickListener giftAccessOnClickLitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Submits first; gift choice opens only if the submit response is not an error.
            submitBasketAndGoGifts();
        }

    };
    /**
     * Last units response; its units are copied onto the product line at wsUomsListPosition.
     */
    protected WsUomListResponseEntity wsUomListResponseEntity;
    /**
     * Line index sent with the last units request. Only one pending request is tracked, so a
     * second request sent before the first answer arrives overwrites it.
     */
    protected int wsUomsListPosition;
    protected TextView mErrorMsg;
    protected LinearLayout mErrorMsgBlock;
    protected TextView mWarningMsg;
    protected LinearLayout mWarningMsgBlock;
    protected TextView mInfoMsg;
    protected LinearLayout mInfoMsgBlock;
    protected RelativeLayout mMessagePart;
    protected LinearLayout mFooterPart;
    /**
     * Set by onPause and consumed by onResume, so list membership changes made on another screen
     * are applied once on return.
     */
    protected boolean mFav;

    /**
     * Budget display / hide click listener
     */
    View.OnClickListener budgetTitleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both budget titles and tells them apart by view id. It is
            // attached only in the small layout.
            switch (v.getId()) {
                case R.id.basket_budget_title:
                    openCloseBudget();
                    break;
                case R.id.basket_periodic_budget_title:
                    openClosePeriodicBudget();
                    break;
            }

        }
    };

    /**
     * Builds the view hierarchy for the chosen layout, wires every button, and attaches header,
     * footer and adapter to the list. It then renders the basket from the "basketEntity" intent
     * extra when present, or fetches it from the server. The footer stays hidden until a basket
     * with products is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicasso = Picasso.with(getActivity());

        // Recovery message
        String infoMessage = getActivity().getIntent().getStringExtra("infoMessage");
        // An "infoMessage" extra from the launching screen is shown once, through the activity's
        // error message display.
        if (infoMessage != null && !"".equals(infoMessage)) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(infoMessage);
        }
      // Kept for refreshDisplayedBasket, which shows it in the header banner when the basket has
      // errors.
      if (getActivity().getIntent().getExtras() != null) {
        mErrorsShipTo = getActivity().getIntent().getExtras().getString("errorsShipTo");
      }

        view = inflater.inflate(R.layout.fragment_basket, container, false);
        // The layout variant marks itself with the "big_size" tag; any other tag or none keeps the
        // small layout.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }
        mList = (ListView) view.findViewById(R.id.basket_list);
        View header = View.inflate(getActivity(), R.layout.header_basket, null);
        // Handling Promo display
        if (big_size) {
             // The large layout adds the promo footer to the list and keeps counts, messages and
             // footer widgets in the root view, outside the list header.
             promoFooter = ((LayoutInflater) getActivity().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.footer_promo_lot3, null);
            mList.addFooterView(promoFooter);
            mProductCount = (TextView) view.findViewById(R.id.header_basket_count);
            mMessagesContener = view.findViewById(R.id.header_basket_messages_contener);
            mMessageCount = (TextView) view.findViewById(R.id.header_basket_messages_count);
            // From here on, footer lookups in the large layout search the whole screen.
            mFooter = view;
            mFooterPart = (LinearLayout) view.findViewById(R.id.footerPart);
            mMessagePart = (RelativeLayout) view.findViewById(R.id.messagePart);
            mInfoMsgBlock = (LinearLayout) view.findViewById(R.id.infoMsgBlock);
            mWarningMsgBlock = (LinearLayout) view.findViewById(R.id.warningMsgBlock);
            mErrorMsgBlock = (LinearLayout) view.findViewById(R.id.errorMsgBlock);
            mInfoMsg = (TextView) view.findViewById(R.id.infoMsg);
            mWarningMsg = (TextView) view.findViewById(R.id.warningMsg);
            mErrorMsg = (TextView) view.findViewById(R.id.errorMsg);
            mBasketMessagesReturn = (RelativeLayout) view.findViewById(R.id.basket_messages_return);
            mBasketMessagesReturn.setOnClickListener(messageReturnClickLitener);

            mBackSb = (LinearLayout) view.findViewById(R.id.backSb);
            mBackSb.setOnClickListener(backSbClickLitener);

            mGiftAccess = (LinearLayout) view.findViewById(R.id.footer_basket_gift_access_big_size);
            mGiftMessage = (LinearLayout) view.findViewById(R.id.footer_promo_gift_message);
            // Hidden until a deal offering a gift choice is drawn.
            mGiftAccess.setVisibility(View.GONE);
            mGiftAccess.setOnClickListener(giftAccessOnClickLitener);
            mPromoLinearLayout = (LinearLayout) view.findViewById(R.id.promo_linear_layout);
        } else {
            // In the small layout, the count and messages widgets live in the list header, and the
            // footer is a separate view added to the list later.
            mProductCount = (TextView) header.findViewById(R.id.header_basket_count);
            mMessagesContener = header.findViewById(R.id.header_basket_messages_contener);
            mMessageCount = (TextView) header.findViewById(R.id.header_basket_messages_count);
            mFooter = View.inflate(getActivity(), R.layout.footer_basket, null);
            mPromoLayout = (LinearLayout) mFooter.findViewById(R.id.list_promo);
            mGiftMessage = (LinearLayout) mFooter.findViewById(R.id.footer_basket_gift_message);
            mGiftButtonAccess = (TextView) mFooter.findViewById(R.id.footer_basket_validate_gift_access);
            mGiftButtonAccess.setOnClickListener(giftAccessOnClickLitener);
        }

        // Voucher widgets are found through mFooter, so the same fields work in both layouts.
        vistexPromo3LL = (LinearLayout) mFooter.findViewById(R.id.vistex_3_LL);
        vistexPromo3EditText = (EditText) mFooter.findViewById(R.id.vistex_3_edittext);
        vistexPromo3EditText.addTextChangedListener(textListener);
        vistexPromo3Button = (LinearLayout) mFooter.findViewById(R.id.vistex_3_bouton);
        // The initial state matches an empty field: the enabled button is hidden and the disabled
        // one is shown.
        vistexPromo3Button.setVisibility(View.GONE);
        vistexPromo3ButtonDisable = (LinearLayout) mFooter.findViewById(R.id.vistex_3_bouton_disable);
        vistexPromo3ButtonDisable.setVisibility(View.VISIBLE);
        vistexPromo3ErrorLL = (LinearLayout) mFooter.findViewById(R.id.vistex_3_error);
        vistexPromo3ErrorText = (TextView) mFooter.findViewById(R.id.vistex_3_text_error);
        vistexPromo3List = (LinearLayout) mFooter.findViewById(R.id.list_promo_text);
        vistexPromo3OfferRL = (RelativeLayout) mFooter.findViewById(R.id.vistex_3_promo_offer);
        vistexPromo3DeleteOffer = (ImageView) mFooter.findViewById(R.id.vistex_3_delete_offer);
        textVoucherCheckMessage = (TextView) mFooter.findViewById(R.id.textVoucherCheckMessage);
        // The note is prefixed with "* " so it reads as a footnote.
        textVoucherCheckMessage.setText("* " + getString(R.string.app_ckeck_deals_message_voucher));

        mVoucherCodeLayout = (LinearLayout) mFooter.findViewById(R.id.voucher_code_layout);
        vistexPromo3Button.setOnClickListener(promoAccessClickListener);
        vistexPromo3DeleteOffer.setOnClickListener(deletePromoClickListener);
        vistexPromo3VoucherCode = (TextView) mFooter.findViewById(R.id.vistex_lot3_voucher_code);
        giftList = (RelativeLayout) mFooter.findViewById(R.id.giftList);
        yourDealsText = (LinearLayout) mFooter.findViewById(R.id.promo_message);

        // Error Message
        mErrorMessageRL = (RelativeLayout) header.findViewById(R.id.header_basket_error_message_RL);
        mErrorMessageRL.setVisibility(View.GONE);
        mErrorMessage = (TextView) header.findViewById(R.id.header_basket_error_message);

        mAddReferenceContener = header.findViewById(R.id.header_basket_add_reference_contener);
        mAddReferenceContener.setOnClickListener(addReferenceClickListener);

        mMessagesContener.setOnClickListener(messageClickLitener);

        // Passing false makes the header row not selectable in the list.
        mList.addHeaderView(header, null, false);

        // Validate buttons differ on big size layout
        if (big_size) {
            // The large layout's submit controls are LinearLayouts, while the small layout's are
            // TextViews; disableEnableSubmitButton styles them differently for this reason.
            mBasketValidateBigSize = (LinearLayout) mFooter.findViewById(R.id.footer_basket_validate);
            mBasketValidateBigSize.setOnClickListener(validateClickListener);
            mBasketValidateBigSize.setVisibility(View.VISIBLE);
            mBasketNotValidateBigSize = (LinearLayout) mFooter.findViewById(R.id.footer_basket_not_validate);
            mBasketNotValidateBigSize.setVisibility(View.GONE);
            mBasketValidateCheckDealsBigSize = (LinearLayout) mFooter.findViewById(R.id.footer_basket_validate_check_deals_big_size);
            mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
            mBasketValidateCheckDealsBigSize.setOnClickListener(validateAndCheckDealsClickListener);
        } else {
            mBasketValidate = (TextView) mFooter.findViewById(R.id.footer_basket_validate);
            mBasketValidate.setOnClickListener(validateClickListener);
            mBasketValidate.setVisibility(View.VISIBLE);
            mBasketNotValidate = (TextView) mFooter.findViewById(R.id.footer_basket_not_validate);
            mBasketNotValidate.setVisibility(View.GONE);
            mBasketValidateAndCheckDeals = (TextView) mFooter.findViewById(R.id.footer_basket_validate_check_deals);
            mBasketValidateAndCheckDeals.setVisibility(View.GONE);
            mBasketValidateAndCheckDeals.setOnClickListener(validateAndCheckDealsClickListener);
        }

        mBasketDelete = (View) mFooter.findViewById(R.id.footer_basket_delete);
        mBasketDelete.setOnClickListener(deleteBasketClickListener);

        mBasketTotalHt = (TextView) mFooter.findViewById(R.id.basket_total_ht);
        mBasketTotalEcotaxe = (TextView) mFooter.findViewById(R.id.basket_total_ecotaxe);
        mBasketTotalPrivateCopyLevy = (TextView) mFooter.findViewById(R.id.basket_total_private_copy_levy);
        mBasketTotalEcotaxeLine = (View) mFooter.findViewById(R.id.basket_total_ecotaxe_line);
        mBasketTotalPrivateCopyLevyLine = (View) mFooter.findViewById(R.id.basket_total_private_copy_levy_line);
        mBasketTotalTaxe = (TextView) mFooter.findViewById(R.id.basket_total_taxe);
        mBasketTotalTaxeLine = (View) mFooter.findViewById(R.id.basket_total_tva_line);
        mBasketTotalLivraison = (TextView) mFooter.findViewById(R.id.basket_total_livraison);
        mBasketTotalLivraisonLine = (View) mFooter.findViewById(R.id.basket_total_livraison_line);
        mBasketTotalTtc = (TextView) mFooter.findViewById(R.id.basket_total_ttc);

        mShippingMessage = (TextView) mFooter.findViewById(R.id.footer_basket_shipping_message);

        mBudgetContener = (View) mFooter.findViewById(R.id.basket_budget_contener);
        mBudgetTitle = (View) mFooter.findViewById(R.id.basket_budget_title);
        // Budget sections toggle only in the small layout; in the large one, their visibility
        // comes only from refreshDisplayedBasket.
        if (!big_size) {
            mBudgetTitle.setOnClickListener(budgetTitleClickListener);
        }
        mBudgetTitleArrow = (ImageView) mFooter.findViewById(R.id.basket_budget_title_arrow);
        mSpentBudget = (TextView) mFooter.findViewById(R.id.basket_spent_budget);
        mGlobalBudget = (TextView) mFooter.findViewById(R.id.basket_global_budget);
        mAlertBudget = (TextView) mFooter.findViewById(R.id.basket_alert_budget);

        mPeriodicBudgetContener = (View) mFooter.findViewById(R.id.basket_periodic_budget_contener);
        mPeriodicBudgetTitle = (View) mFooter.findViewById(R.id.basket_periodic_budget_title);
        if (!big_size) {
            mPeriodicBudgetTitle.setOnClickListener(budgetTitleClickListener);
        }
        mPeriodicBudgetTitleArrow = (ImageView) mFooter.findViewById(R.id.basket_periodic_budget_title_arrow);
        mPeriodicSpentBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_spent_budget);
        mPeriodicGlobalBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_global_budget);
        mPeriodicAlertBudget = (TextView) mFooter.findViewById(R.id.basket_periodic_alert_budget);
        // The assembly charges container has a different type and id in each layout, so only the
        // matching field is set.
        if (big_size) {
            mTotalAssemblyChargesContainerBigSize = (RelativeLayout) mFooter.findViewById(R.id.basket_total_assembly_charges_container_big_size);
        } else {
            mTotalAssemblyChargesContainer = (LinearLayout) mFooter.findViewById(R.id.basket_total_assembly_charges_container);
        }
        mTotalAssemblyChargesLabel = (TextView) mFooter.findViewById(R.id.basket_total_assembly_charges_label);
        mTotalAssemblyChargesValue = (TextView) mFooter.findViewById(R.id.basket_total_assembly_charges_value);

        // Shown again only by the basket and add responses when the basket holds products.
        mFooter.setVisibility(View.GONE);
        // Because on big size we have a promoFooter view
        if (!big_size) {
        // The large layout's mFooter is the root view and its promo footer was already added, so
        // only the small footer joins the list here.
        mList.addFooterView(mFooter);
        }

        // Init Listview
        mBasketLineAdapter = new BasketLineAdapter(getActivity(), this);
        mList.setAdapter(mBasketLineAdapter);

        // init VoucherCodeOfferAdapter
        mVoucherCodeOfferAdapter = new VoucherCodeOfferAdapter(getActivity());

        // init MyListAdapter
        myListSpinnerAdapter = new MyListSpinnerAdapter(getActivity(), this);

      // Budget alert container, whose visibility refreshDisplayedBasket sets from the basket's
      // budget values.
      mBasketAlertBudgetContener = (RelativeLayout) mFooter.findViewById(R.id.basket_alert_budget_contener);

        // Get basket
        if (getActivity().getIntent().hasExtra("basketEntity")) {
            refreshDisplayedBasket((BasketEntity) getActivity().getIntent().getSerializableExtra("basketEntity"));
        } else {
            getBasket();
        }

        // Reads the list width at creation; the large deal display reads it again before it sizes
        // cells.
        totalWidth =  mList.getMeasuredWidth();

        return view;
    }

  /*
* Google Analytics screen tracking
* */
  @Override
  public void onResume() {
    // Capturing screen.
    new GoogleAnalyticsService(getActivity().getApplicationContext())
        .sendScreen(getString(R.string.google_tags_basket));
    // Screen tracking runs before the superclass call, on every resume.
    super.onResume();
    // Only after a pause: another screen may have stored a line index and an updated product in
    // shared preferences. For example, a stored "2" with a stored product copies that product's
    // lists onto the third line and re-renders.
    if (mFav) {
      SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getActivity().getApplicationContext());
      if (!StringUtil.isBlank(sharedPreferencesService.getLineProduct())) {
        // The stored value must be a decimal index inside the current product list.
        // Integer.valueOf throws on text that is not a number.
        int line = Integer.valueOf(sharedPreferencesService.getLineProduct());
        if (null != sharedPreferencesService.getSmallproduct()) {
          ProductLineEntity[] productLineEntities = mCurentBasket.getProductList();
          productLineEntities[line].setmMyLists(sharedPreferencesService.getSmallproduct().getmMyLists());
          mCurentBasket.setProductList(productLineEntities);
          refreshDisplayedBasket(mCurentBasket);
        }
      }
      // Cleared even when no product was stored, so a later resume does not apply the same line
      // again.
      sharedPreferencesService.setLineProduct("");
    }
    mFav = false;
  }


    protected void hideKeyboard() {
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Starts the server delete and a basket reload back to back, then resets the field. Clearing
     * the text runs textListener, which shows the disabled button and restores focus before the
     * lines below set the same state directly.
     */
    public void deleteVoucher() {
        deletePromo();
        getBasket();
        vistexPromo3EditText.setText("");
        vistexPromo3EditText.setFocusableInTouchMode(true);
        vistexPromo3ButtonDisable.setVisibility(View.VISIBLE);
        vistexPromo3Button.setVisibility(View.GONE);
        vistexPromo3EditText.setBackgroundResource(R.drawable.promo_3_edittext);
        vistexPromo3OfferRL.setVisibility(View.GONE);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; the user must press yes or no, and
     * only yes deletes.
     */
    protected void showDeleteVoucherMessage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getActivity());

        View dialogView = (View) getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_voucher, null);

        alertDialogBuilder.setView(dialogView).setCancelable(false);


        // create() is called before the buttons are wired so their listeners can capture the
        // dialog and dismiss it.
        final AlertDialog alertDialog =  alertDialogBuilder.create();


        View noButton = (View) dialogView.findViewById(R.id.dialog_delete_voucher_no);
        noButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        View yesButton = (View) dialogView.findViewById(R.id.dialog_delete_voucher_yes);
        yesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteVoucher();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Its result goes to treatDeleteVoucherCodeResponse, which only re-enables touch focus on
     * success.
     */
    public void deletePromo() {
        DeleteVoucherCodeAsyncTask deleteVoucherCodeAsyncTask = new DeleteVoucherCodeAsyncTask(this, DELETE_PROMO_VOUCHER_CODE, getActivity().getApplicationContext());
        deleteVoucherCodeAsyncTask.execute();
    }

    /**
     * The string passed is the raw code taken from the field, sent as the task's single argument.
     */
    public void checkPromo(String checkVoucherCodeRequestEntity) {
        CheckVoucherCodeAsyncTask checkVoucherCodeAsyncTask = new CheckVoucherCodeAsyncTask(this, GET_PROMO_VOUCHER_CODE, getActivity().getApplicationContext());
        checkVoucherCodeAsyncTask.execute(checkVoucherCodeRequestEntity);
    }

    /**
     * Handle and display promo bouton and list
     */
    public void displayBasketFooterPromoContainer() {
        // Set first, so the basket reload triggered by deleteVoucher below keeps the voucher area
        // open and scrolls to it.
        hasPromo = true;
        // voucherError comes from the last basket response. When present, the error text is shown,
        // the plain submit button comes back, and the applied voucher is deleted, which also
        // reloads the basket.
        if(voucherError != null) {
            vistexPromo3ErrorText.setText(voucherError);
            mBasketValidate.setVisibility(View.VISIBLE);
            isErrorVoucher = true;
            deleteVoucher();
        } else {
            isErrorVoucher = false;
        }
        mBasketValidateAndCheckDeals.setVisibility(View.GONE);
        giftsChoice = false;
        // Rows are inserted at a running index across all groups, so they keep the groups' order.
        // The index never exceeds the child count because the layout holds all earlier rows.
        int promoIndex = 0;
        // The outer loop walks the promotion groups; each group is an array of entries, and each
        // entry gets one inflated row.
        for (int j=0; j < vistexPromoReinsuranceEntities.size(); j++ ) {
            ViewHolder holder;

            VistexPromoReinsuranceEntity[] vistexPromoReinsuranceEntity =  vistexPromoReinsuranceEntities.get(j);
            for (int i=0; i < vistexPromoReinsuranceEntity.length; i++ ) {
                mBasketValidateAndCheckDeals.setVisibility(View.GONE);
                mListView = ((LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.row_deals_list, null);

                mReinssuranceTitle = (TextView) mListView.findViewById(R.id.promo_list_reinssurance_title);
                mReinssuranceDescription = (TextView) mListView.findViewById(R.id.promo_list_reinssurance_description);
                selectedQty = (TextView) mListView.findViewById(R.id.promo_list_reinssurance_select_qty);

                holder = new ViewHolder();

                holder.promoImgGiftChoice = (ImageView) mListView.findViewById(R.id.promo_list_reinssurance_gift_choice);
                holder.promoImgGreatOffer = (ImageView) mListView.findViewById(R.id.promo_list_reinssurance_great_offer);
                // A product picture is loaded only when the entry has a product whose first
                // picture URL is present and not blank; otherwise the row keeps the layout's
                // default image.
                if (vistexPromoReinsuranceEntity[i].getProductToDisplay() != null
                        && vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl() != null && !StringUtil.isBlank(vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl()[0])) {
                    loadPictures(vistexPromoReinsuranceEntity[i].getProductToDisplay().getPromoProductPictureUrl()[0], holder);
                }

                // A positive gift count shows the formatted count label. For example, 2 is passed
                // to the app_reinsurance_gift_number format; 0 or less hides the label.
                if(vistexPromoReinsuranceEntity[i].getNbrGift() > 0){
                    selectedQty.setVisibility(View.VISIBLE);
                    String selectedQuantity = String.format(getString(R.string.app_reinsurance_gift_number), vistexPromoReinsuranceEntity[i].getNbrGift());
                    selectedQty.setText(selectedQuantity);
                } else {
                    selectedQty.setVisibility(View.GONE);
                }
                mPromoTc = (TextView) mListView.findViewById(R.id.gift_list_tc);
                if (vistexPromoReinsuranceEntity[i].getContentTermsAndConditions() != null) {
                    mPromoTc.setVisibility(View.VISIBLE);
                    // The index is copied into a final local so the click listener can read the
                    // same entry's terms when tapped.
                    final int finalI = i;
                    mPromoTc.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tcDialog = new TCDialog(getActivity());
                            String promoDescription = vistexPromoReinsuranceEntity[finalI].getContentTermsAndConditions();
                            tcDialog.setMessage(promoDescription);
                            tcDialog.setConfirmClickListener(tcCloseListener);
                            tcDialog.show();
                        }
                    });
                } else {
                    mPromoTc.setVisibility(View.GONE);
                }

                // No product, manage picture in standart one
                if (vistexPromoReinsuranceEntity[i].getProductToDisplay() == null) {
                    String promoImg = vistexPromoReinsuranceEntity[i].getPictureToDisplay();
                    switch (promoImg) {
                        case "giftchoice":
                            holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                            holder.promoImgGreatOffer.setVisibility(View.GONE);
                            break;
                        case "greatDeals":
                            holder.promoImgGiftChoice.setVisibility(View.GONE);
                            holder.promoImgGreatOffer.setVisibility(View.VISIBLE);
                            break;
                        default:
                            holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                            holder.promoImgGreatOffer.setVisibility(View.GONE);
                            break;
                    }
                }

                // The T&C link text is underlined in every row, including rows where the link is
                // hidden.
                SpannableString content = new SpannableString(mPromoTc.getText());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                mPromoTc.setText(content);

                mCurrentVistexPromo = vistexPromoReinsuranceEntity[i];

                mReinssuranceTitle.setText(vistexPromoReinsuranceEntity[i].title);
                mReinssuranceDescription.setText(vistexPromoReinsuranceEntity[i].description);
                // mPromoLayout exists only in the small layout, which is the only one that reaches
                // this method.
                mPromoLayout.addView(mListView, promoIndex++);

                // One entry with a gift choice is enough to switch the footer to the gift path.
                if (vistexPromoReinsuranceEntity[i].withGiftChoice) {
                    giftsChoice = true;
                }
            }
        }

        // With a gift choice, the plain submit button is replaced by the gift access button, which
        // submits and then opens gift selection.
        if(giftsChoice) {
            mGiftMessage.setVisibility(View.VISIBLE);
            mGiftButtonAccess.setVisibility(View.VISIBLE);
            mBasketValidate.setVisibility(View.GONE);
        } else {
            mGiftMessage.setVisibility(View.GONE);
            mGiftButtonAccess.setVisibility(View.GONE);
            mBasketValidate.setVisibility(View.VISIBLE);
        }

        // After a voucher error the voucher area stays closed, because deleteVoucher has already
        // cleared the code.
        if(voucherError == null) {
            mVoucherCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle and display promo bouton and list
     */
    public void displayBasketFooterPromoContainerBigSize() {
        // Same flow as the small layout method, but deals are collected into one flat list and
        // laid out three per row by initPromoLayout.
        hasPromo = true;
        if(voucherError != null)  {
            vistexPromo3ErrorText.setText(voucherError);
            mBasketValidateBigSize.setVisibility(View.VISIBLE);
            isErrorVoucher = true;
            deleteVoucher();
        } else {
            isErrorVoucher = false;
        }
        mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
        this.giftsChoice = false;

        // Re-measured here so cell widths follow the list's current width.
        totalWidth =  mList.getMeasuredWidth();
        mBasketValidateBigSize.setVisibility(View.VISIBLE);
        // This local flag collects whether any entry offers a gift choice and decides the gift
        // buttons below.
        boolean giftsChoice = false;
        // Rebuilt on each display in drawing order, because T&C taps read entries back by the
        // index stored in each link's tag.
        vistexPromoReinsuranceList = new ArrayList<>();

        for (int k=0; k < vistexPromoReinsuranceEntities.size(); k++ ) {
            VistexPromoReinsuranceEntity[] vistexPromoReinsuranceEntity =  vistexPromoReinsuranceEntities.get(k);
            for (int j=0; j < vistexPromoReinsuranceEntity.length; j++ ) {

                vistexPromoReinsuranceList.add(vistexPromoReinsuranceEntity[j]);

                mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
                if (vistexPromoReinsuranceEntity[j].withGiftChoice) {
                    giftsChoice = true;
                }
            }
        }

        initPromoLayout();

        if (giftsChoice) {
            mGiftMessage.setVisibility(View.VISIBLE);
            mGiftAccess.setVisibility(View.VISIBLE);
            mBasketValidateBigSize.setVisibility(View.GONE);
        }

        if(voucherError == null) {
            mVoucherCodeLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds rows of up to three deal cells. addCount counts cells in the current row and resets
     * to 0 when a full row is attached. For example, 5 entries give one full row (counts 1, 2, 3)
     * and a partial row (counts 1, 2) that is attached after the loop.
     */
    private void initPromoLayout() {

        // Old rows are removed first, so repeated displays do not stack rows.
        mPromoLinearLayout.removeAllViews();
        // Placeholder only; a real row view replaces it before any cell is added.
        View lineRowView = new View(getActivity());
        LineViewHolder lineHolder = new LineViewHolder();
        int addCount = 0;
        int indice = 0;
        int widthElement;
        int margin;
        for(VistexPromoReinsuranceEntity vistexPromoReinsuranceEntity : vistexPromoReinsuranceList) {
            // For each 3 create line
            if(addCount == 0) {
                lineRowView = (View.inflate(getActivity(), R.layout.line_row_deals_list, null));
                lineHolder = new LineViewHolder();
                lineHolder.layout1 = (LinearLayout) lineRowView.findViewById(R.id.layout1);
                lineHolder.layout2 = (LinearLayout) lineRowView.findViewById(R.id.layout2);
                lineHolder.layout3 = (LinearLayout) lineRowView.findViewById(R.id.layout3);

                lineHolder.layoutTotal = (LinearLayout) lineRowView.findViewById(R.id.layoutTotal);
            }
            addCount += 1;
            final View rowView = (View.inflate(getActivity(), R.layout.row_deals_list, null));

	        final ViewHolder holder = new ViewHolder();

            holder.linearPromoGiftList = (LinearLayout) rowView.findViewById(R.id.LL_promo_gift_list);
            holder.title = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_title);
            holder.description = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_description);
            holder.tcPromo = (TextView) rowView.findViewById(R.id.gift_list_tc);
            holder.promoImgGiftChoice = (ImageView) rowView.findViewById(R.id.promo_list_reinssurance_gift_choice);
            holder.promoImgGreatOffer = (ImageView) rowView.findViewById(R.id.promo_list_reinssurance_great_offer);
            holder.selectedQty = (TextView) rowView.findViewById(R.id.promo_list_reinssurance_select_qty);

            holder.title.setText(vistexPromoReinsuranceEntity.title);
            holder.description.setText(vistexPromoReinsuranceEntity.description);

            if(vistexPromoReinsuranceEntity.getNbrGift() > 0){
                holder.selectedQty.setVisibility(View.VISIBLE);
                String selectedQuantity = String.format(getString(R.string.app_reinsurance_gift_number), vistexPromoReinsuranceEntity.getNbrGift());
                holder.selectedQty.setText(selectedQuantity);
            } else {
                holder.selectedQty.setVisibility(View.GONE);
            }

            if (vistexPromoReinsuranceEntity.getProductToDisplay() == null) {
                String promoImg = vistexPromoReinsuranceEntity.getPictureToDisplay();
                switch (promoImg) {
                    case "giftchoice":
                        holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                        holder.promoImgGreatOffer.setVisibility(View.GONE);
                        break;
                    case "greatDeals":
                        holder.promoImgGiftChoice.setVisibility(View.GONE);
                        holder.promoImgGreatOffer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.promoImgGiftChoice.setVisibility(View.VISIBLE);
                        holder.promoImgGreatOffer.setVisibility(View.GONE);
                        break;

                }

            }

            if(vistexPromoReinsuranceEntity.getContentTermsAndConditions() != null){
                final SpannableString content = new SpannableString(holder.tcPromo.getText());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                holder.tcPromo.setText(content);
                // The tag records this entry's index in vistexPromoReinsuranceList for the click
                // listener. It is set only when terms exist, since a hidden link cannot be tapped.
                holder.tcPromo.setTag(indice);
                holder.tcPromo.setVisibility(View.VISIBLE);
            } else {
                holder.tcPromo.setVisibility(View.GONE);
            }
            holder.tcPromo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    tcDialog = new TCDialog(getActivity());
                    // The index comes from the view's tag rather than a captured variable, and the
                    // list is read at tap time.
                    int position = (int) v.getTag();
                    String promoDescription = vistexPromoReinsuranceList.get(position).getContentTermsAndConditions();
                    tcDialog.setMessage(promoDescription);
                    tcDialog.setConfirmClickListener(tcCloseListener);
                    tcDialog.show();
                }
            });

            if (vistexPromoReinsuranceEntity.getProductToDisplay() != null
                    && vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl() != null && !StringUtil.isBlank(vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl()[0])) {
                loadPictures(vistexPromoReinsuranceEntity.getProductToDisplay().getPromoProductPictureUrl()[0], holder);
            }

            // The first, second and third cells of a row go to layout1, layout2 and layout3; a
            // cell gets the card background only once it holds a deal.
            if (addCount == 1) {
                lineHolder.layout1.addView(rowView);
                lineHolder.layout1.setBackgroundResource(R.drawable.background_product_gift_promo);
            } else if (addCount == 2) {
                lineHolder.layout2.addView(rowView);
                lineHolder.layout2.setBackgroundResource(R.drawable.background_product_gift_promo);
            } else {
                lineHolder.layout3.addView(rowView);
                lineHolder.layout3.setBackgroundResource(R.drawable.background_product_gift_promo);
            }
            // Each cell is a third of the list width minus twice layout1's right margin. For
            // example, a width of 900 and a margin of 10 give 900 / 3 - 20 = 280 pixels per cell.
            margin = 2 * ((ViewGroup.MarginLayoutParams)lineHolder.layout1.getLayoutParams()).rightMargin;
            widthElement = totalWidth / 3 - margin;
            lineHolder.layout1.getLayoutParams().width = widthElement;
            lineHolder.layout2.getLayoutParams().width = widthElement;
            lineHolder.layout3.getLayoutParams().width = widthElement;

            if(addCount == 3){
                mPromoLinearLayout.addView(lineRowView);
                addCount = 0;
            }

            indice +=1;

        }

        // A trailing row with one or two cells is attached here; when the count is a multiple of
        // three, addCount is 0 and nothing extra is added.
        if ((vistexPromoReinsuranceList.size() > 0) && (addCount > 0)) {
            mPromoLinearLayout.addView(lineRowView);
        }

    }

    /**
     * Loads into the gift choice image view; a failed download shows the no picture drawable, and
     * a null URL sets it directly.
     */
    protected void loadPictures(String pictureUrl, ViewHolder holder) {
        if (null != pictureUrl) {
            mPicasso.load(pictureUrl).error(R.drawable.no_picture).into(holder.promoImgGiftChoice);
        } else {
            holder.promoImgGiftChoice.setImageResource(R.drawable.no_picture);
        }
    }

    /**
     * Get user basket
     */
    protected void getBasket() {
        // Promo widgets are reset before the request, so old deal rows and gift buttons disappear
        // while the new basket loads.
        initBasketPromoDisplay();
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // The literal 100 equals GET_BASKET_REQUEST_CODE, so onTaskResult routes the result to
        // treatWsGetBasketResponse, which also stops the loading indicator.
        GetBasketAsyncTask getBasketAsyncTask = new GetBasketAsyncTask(this, 100, getActivity().getApplicationContext());
        getBasketAsyncTask.execute();
    }

    /**
     * Basket submit
     */
    protected void submitBasket() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // Both submit paths share treatWsSubmitBasketResponse; only the request code differs, and
        // it decides between checkout and gift choice.
        SubmitBasketTask submitBasketTask = new SubmitBasketTask(this,SUBMIT_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
        submitBasketTask.execute();
    }

    /**
     * Basket submit, then gift choice
     */
    protected void submitBasketAndGoGifts() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        SubmitBasketTask submitBasketTask = new SubmitBasketTask(this,SUBMIT_BASKET_GO_GIFTS_REQUEST_CODE, getActivity().getApplicationContext());
        submitBasketTask.execute();
    }

    /**
     * Basket delete
     */
    protected void deleteBasket() {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // The literal 200 equals PURGE_BASKET_REQUEST_CODE, so the result reaches
        // treatWsPurgeBasketResponse.
        PurgeBasketAsyncTask purgeBasketAsyncTask = new PurgeBasketAsyncTask(this, 200, getActivity().getApplicationContext());
        purgeBasketAsyncTask.execute();
    }

    /**
     * Called back by every task started here. The casts only check the raw AsyncTaskResult type,
     * so each code must stay paired with the task that produces the matching result type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onTaskResult(int requestCode, Object result) {

        // If result after fragment was removed
        if (getActivity() == null || getActivity().isFinishing()) {
            // A result can arrive after the screen has gone; touching views or the activity then
            // would fail, so the result is dropped.
            return;
        }

        // Handle proper result
        switch (requestCode) {
            case GET_BASKET_REQUEST_CODE:
                treatWsGetBasketResponse((AsyncTaskResult<WsViewBasketResponseEntity>) result);
                break;
            case PURGE_BASKET_REQUEST_CODE:
                treatWsPurgeBasketResponse((AsyncTaskResult<WsPurgeBasketResponseEntity>) result);
                break;
            case SUBMIT_BASKET_REQUEST_CODE:
                treatWsSubmitBasketResponse((AsyncTaskResult<WsSubmitBasketResponseEntity>) result, false);
                break;
            case ADD_TO_BASKET_REQUEST_CODE:
                treatWsAddToBasketResponse((AsyncTaskResult<WsAddToBasketResponseEntity>) result);
                break;
            case REMOVE_FROM_BASKET_REQUEST_CODE:
                treatWsRemoveFromBasketResponse((AsyncTaskResult<WsRemoveFromBasketEntity>) result);
                break;
            case GET_LIST:
                treatWsMyListResponse((AsyncTaskResult<WsMyListResponseEntity>) result);
                break;
            case CREATE_AND_ADD_LIST:
                treatWsCreateAndAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                break;
            case ADD_TO_FAVORITES:
                treatWsAddProductToFavorites((AsyncTaskResult<WsMyListAddProductResponseEntity>) result);
                break;
            case SUBMIT_BASKET_GO_GIFTS_REQUEST_CODE:
                treatWsSubmitBasketResponse((AsyncTaskResult<WsSubmitBasketResponseEntity>) result, true);
                break;
            case GET_UOMS_REQUEST_CODE:
                treatWsGetUomsListResponse((AsyncTaskResult<WsUomListResponseEntity>) result);
                break;
            case GET_PROMO_VOUCHER_CODE:
                treatCheckVoucherCodeResponse((AsyncTaskResult<WsCheckVoucherCodeResponseEntity>) result);
                break;
            case DELETE_PROMO_VOUCHER_CODE:
                treatDeleteVoucherCodeResponse((AsyncTaskResult<WsResponseEntity>) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskProgressUpdate(int progress) {

    }

    /**
     * Any task exception stops the loading indicator and shows the generic web service error.
     */
    @Override
    public void onException(Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
    }

    /**
     * A transport error or an "ERROR" response type first goes through checkCommonWsError; only
     * when that returns false is a message shown. A success renders the basket. The loading
     * indicator is stopped at the end on every path.
     */
    protected void treatWsGetBasketResponse(AsyncTaskResult<WsViewBasketResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(asyncTaskResult.getResult())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
            }
        } else {

            WsViewBasketResponseEntity wsViewBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsViewBasketResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsViewBasketResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsViewBasketResponseEntity.getDescription());
                }
            } else {
                // Rendering happens before voucherError is updated below, so
                // refreshDisplayedBasket still sees the previous response's voucher error.
                refreshDisplayedBasket(asyncTaskResult.getResult().getResult());
                // A basket with products updates the shared login entity's item count and totals
                // and shows the footer. A null or empty product list stores the empty basket total
                // and returns home.
                if (asyncTaskResult.getResult().getResult().getProductList() != null
                        && asyncTaskResult.getResult().getResult().getProductList().length != 0) {
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(
                            mCurentBasket.getProductList().length);
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setTotalPriceOrder(
                            mCurentBasket.getTotalOrderAmountHT());
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(
                            mCurentBasket.getFormattedTotalPriceOrder());
                    ((AbstractNavigationActivity) getActivity()).restoreActionBar();
                    mFooter.setVisibility(View.VISIBLE);
                    vistexPromoReinsuranceEntities = wsViewBasketResponseEntity.getResult().getPromotionsReinsurances();
                    voucherError = wsViewBasketResponseEntity.getResult().getVoucherError();
                    // When deals were on screen before the reload, the voucher area stays open and
                    // the list scrolls to the y of its last visible child.
                    if(vistexPromoReinsuranceEntities != null && hasPromo) {
                        mVoucherCodeLayout.setVisibility(View.VISIBLE);
                        mList.scrollTo(0, (int)mList.getChildAt(mList.getChildCount() - 1).getY());
                    }
                    // isErrorVoucher was set by a deal display that found a voucher error; the
                    // error block then replaces the applied offer block.
                    if(isErrorVoucher) {
                        vistexPromo3ErrorLL.setVisibility(View.VISIBLE);
                        vistexPromo3OfferRL.setVisibility(View.GONE);
                    } else {
                        vistexPromo3ErrorLL.setVisibility(View.GONE);
                    }
                } else {
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setEmptyBasket(
                            asyncTaskResult.getResult().getResult().getFormattedTotalPriceOrder());
                    ((AbstractNavigationActivity) getActivity()).backToHome();
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * On success, a confirmation names the product and the new list. The line's list memberships
     * are then replaced with the server's and the adapter is redrawn.
     */
    protected void treatWsCreateAndAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();

                productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                mBasketLineAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * On success, the basket id from the response replaces the stored one and the empty total is
     * stored. When a pending order was being changed, the pending count drops by one, the flag is
     * cleared and the orders screen opens; the app then returns home.
     */
    protected void treatWsPurgeBasketResponse(AsyncTaskResult<WsPurgeBasketResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsPurgeBasketResponseEntity purgeBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(purgeBasketResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(purgeBasketResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(purgeBasketResponseEntity.getDescription());
                }
            } else {
                Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(
                        asyncTaskResult.getResult().getResult().getIdBasket());
                Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setEmptyBasket(
                        asyncTaskResult.getResult().getResult().getFormattedTotalPriceOrder());

                // If we were modifying a pending order, we have to go back in the pending order screen
                if (Registry.getInstance(getActivity().getApplicationContext()).isModifyingPendingOrder()) {
                    // For example, 3 pending orders become 2, since the modified order is
                    // discarded with the basket.
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbPendingOrder(
                            Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getNbPendingOrder() - 1);
                    Registry.getInstance(getActivity().getApplicationContext()).setModifyingPendingOrder(false);
                    switchToPendingOrders();
                }
                ((AbstractNavigationActivity) getActivity()).backToHome();
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * goGifts comes from the request code. A plain success opens checkout or gift choice. The code
     * "ERR_441" merges the server's errors into the current basket and shows them instead of
     * moving on.
     */
    protected void treatWsSubmitBasketResponse(AsyncTaskResult<WsSubmitBasketResponseEntity> asyncTaskResult, boolean goGifts) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsSubmitBasketResponseEntity submitBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(submitBasketResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(submitBasketResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(submitBasketResponseEntity.getDescription());
                }
            } else if ("ERR_441".equals(asyncTaskResult.getResult().getCode())) {
                if (asyncTaskResult.getResult() != null && asyncTaskResult.getResult().getResult() != null) {
                    // A basket sent without an error list gets an empty one, appended to in place
                    // so the message count and screen see the merged set.
                    if (mCurentBasket.getErrorMessages() == null) {
                        mCurentBasket.setErrorMessages(new ArrayList<String>());
                    }
                    // Duplicates are skipped. For example, current errors ["A"] and response
                    // errors ["A", "B"] give ["A", "B"], and the message count rises by one.
                    if (asyncTaskResult.getResult().getResult().getErrorMessages() != null) {
                        for (String errorMessage : asyncTaskResult.getResult().getResult().getErrorMessages()) {
                            if (!mCurentBasket.getErrorMessages().contains(errorMessage)) {
                                mCurentBasket.getErrorMessages().add(errorMessage);
                            }
                        }
                    }
                    // Interval quantity errors join the same list, and each one is also shown at
                    // once, even when it was already present.
                    if (asyncTaskResult.getResult().getResult().getIntervalQtyErrorMessages() != null) {
                        for (String errorMessage : asyncTaskResult.getResult().getResult().getIntervalQtyErrorMessages()) {
                            if (!mCurentBasket.getErrorMessages().contains(errorMessage)) {
                                mCurentBasket.getErrorMessages().add(errorMessage);
                            }
                            ((AbstractActionBarActivity) getActivity()).showErrorMessage(errorMessage);
                        }
                    }
                }
                // Only the messages button and count are updated; the basket is not re-rendered,
                // so the submit buttons keep their state.
                mMessagesContener.setVisibility(View.VISIBLE);
                updateMessagesCount();
            } else {
                if (goGifts) {
                    switchToGifts();
                } else {
                    switchToCheckout();
                }
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * Four outcomes. An error stops loading. "INFO_431" re-renders the current basket and offers a
     * substitution. A response without a basket reloads it. A returned basket is rendered
     * directly, or sends the user home when it is empty.
     */
    protected void treatWsAddToBasketResponse(AsyncTaskResult<WsAddToBasketResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            WsAddToBasketResponseEntity submitBasketResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(submitBasketResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(submitBasketResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(submitBasketResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else if ("INFO_431".equals(submitBasketResponseEntity.getCode())) {
                initBasketPromoDisplay();
                refreshDisplayedBasket(mCurentBasket);
                // displaySubstitution stops the loading indicator before showing the dialog.
                displaySubstitution(submitBasketResponseEntity.getResult());
            } else if (submitBasketResponseEntity.getResult().getmShoppingBasket() == null) {
                initBasketPromoDisplay();

                refreshDisplayedBasket(mCurentBasket);
                // Loading stays on here; the basket reload stops it when its result arrives.
                getBasket();
            } else {
                ((AbstractActionBarActivity) getActivity()).stopLoading();
                // Rendered once to store the new basket, and again after the promo reset below, so
                // the reset cannot hide buttons the render chose.
                refreshDisplayedBasket(submitBasketResponseEntity.getResult().getmShoppingBasket());
                if (submitBasketResponseEntity.getResult().getmShoppingBasket().getProductList() != null
                        && submitBasketResponseEntity.getResult().getmShoppingBasket().getProductList().length != 0) {
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(
                            mCurentBasket.getProductList().length);
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setTotalPriceOrder(
                            mCurentBasket.getTotalOrderAmountHT());
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(
                            mCurentBasket.getFormattedTotalPriceOrder());
                    ((AbstractNavigationActivity) getActivity()).restoreActionBar();
                    initBasketPromoDisplay();
                    refreshDisplayedBasket(mCurentBasket);
                    mFooter.setVisibility(View.VISIBLE);
                    // Only the promotion groups are refreshed here; voucherError keeps its value
                    // from the last basket reload.
                    vistexPromoReinsuranceEntities = submitBasketResponseEntity.getResult().getmShoppingBasket().getPromotionsReinsurances();

                } else {
                    Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setEmptyBasket(
                            submitBasketResponseEntity.getResult().getmShoppingBasket().getFormattedTotalPriceOrder());
                    ((AbstractNavigationActivity) getActivity()).backToHome();
                }

            }
        }
    }

    protected void treatWsAddProductToFavorites(AsyncTaskResult<WsMyListAddProductResponseEntity> asyncTaskResult) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListAddProductResponseEntity wsMyListAddProductResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListAddProductResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListAddProductResponseEntity.getDescription());
            } else {
                errorDialog = new ErrorDialog(getActivity());
                String productAdded = String.format(getString(R.string.my_list_product_added), productLineEntity.getNameProduct(), listName);
                errorDialog.setMessage(productAdded);
                errorDialog.setConfirmClickListener(confirmationListener);
                errorDialog.show();

                productLineEntity.setmMyLists(wsMyListAddProductResponseEntity.getResult().getmMyLists());
                mBasketLineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * This fragment is passed as the dialog's ISubStitionDialog callback, so the user's
     * substitution choice comes back here.
     */
    private void displaySubstitution(AddToBasketResponseEntity addToBasketResponseEntity) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        SubstitutionDialog substitutionDialog = new SubstitutionDialog(
                getActivity(),
                addToBasketResponseEntity,
                this
        );
        substitutionDialog.show();

    }

    /**
     * Add to basket api
     *
     * @param addToBasketRequestEntity
     */
    @Override
    public void addToBasket(AddToBasketRequestEntity addToBasketRequestEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // Its result goes through treatWsAddToBasketResponse like every other line change.
        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(this, ADD_TO_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
        addToBasketAsyncTask.execute(addToBasketRequestEntity);
    }

    /**
     * On success, the voucher area and deal rows of the active layout are cleared and the basket
     * is reloaded; loading stays on until that reload ends.
     */
    protected void treatWsRemoveFromBasketResponse(AsyncTaskResult<WsRemoveFromBasketEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            WsRemoveFromBasketEntity wsRemoveFromBasketEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsRemoveFromBasketEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsRemoveFromBasketEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsRemoveFromBasketEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                // The branch exists because each layout owns a different deal container, and the
                // other layout's field is not set.
                mVoucherCodeLayout.setVisibility(View.GONE);
                if (!big_size) {
                    mPromoLayout.removeAllViews();
                    mGiftMessage.setVisibility(View.GONE);
                } else {
                    mPromoLinearLayout.removeAllViews();
                }
                getBasket();
            }
        }
    }

    /**
     * Init background and visibility for all promo element (re init)
     */
    private void initBasketPromoDisplay() {
        // Returns the footer to its state without deals: no voucher area, no gift message or
        // access, deal rows removed and only the plain submit button shown.
        mVoucherCodeLayout.setVisibility(View.GONE);
        mGiftMessage.setVisibility(View.GONE);
        if (big_size) {
            mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
            mBasketValidateBigSize.setVisibility(View.VISIBLE);
            mGiftAccess.setVisibility(View.GONE);
            mPromoLinearLayout.removeAllViews();
        } else {
            mPromoLayout.removeAllViews();
            mBasketValidateAndCheckDeals.setVisibility(View.GONE);
            mGiftButtonAccess.setVisibility(View.GONE);
            mBasketValidate.setVisibility(View.VISIBLE);

        }
    }

    /**
     * On success, the adapter gets the lists, and the empty filter string lists all of them. The
     * dialog then opens with the lists from this response, or from an earlier one when the result
     * is null.
     */
    protected void treatWsMyListResponse(AsyncTaskResult<WsMyListResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsMyListResponseEntity wsMyListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsMyListResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsMyListResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsMyListResponseEntity.getDescription());
                }
            } else {
                if (wsMyListResponseEntity.getResult() != null) {
                    myListDetailListResponseEntities = wsMyListResponseEntity.getResult().getMyList();
                    myListSpinnerAdapter.setmAllMyList(myListDetailListResponseEntities);
                    myListSpinnerAdapter.getFilter().filter("");
                }
                addToFavorites(myListDetailListResponseEntities, myListSpinnerAdapter);
            }
        }
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    /**
     * The dialog cannot be cancelled and gets this fragment as its callback, so the user's pick
     * arrives through addProductToMyList or createAndAddToMyList.
     */
    public void addToFavorites(List<MyListDetailListResponseEntity> myListDetailListResponseEntities, MyListSpinnerAdapter myListSpinnerAdapter) {
        AddToFavoritesDialog alertDialog = new AddToFavoritesDialog(getActivity(), myListDetailListResponseEntities, this, myListSpinnerAdapter);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * A disabled button stops taking clicks and turns grey or takes a dimmed background. In the
     * small layout the view must be a TextView, since its text color is set through a cast.
     */
    private void disableEnableSubmitButton(View buttonView, boolean enable) {
        if (enable) {
            buttonView.setClickable(true);
            if (big_size) {
                buttonView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.btn_green));
            } else {
                buttonView.setBackgroundResource(R.drawable.add_basket_gradient_background);
                ((TextView) buttonView).setTextColor(ContextCompat.getColor(getContext(),R.color.white));
            }
        } else {
            buttonView.setClickable(false);
            if (big_size) {
                buttonView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.grey));
            } else {
                buttonView.setBackgroundResource(R.drawable.cannot_add_basket_gradient_background);
                ((TextView) buttonView).setTextColor(ContextCompat.getColor(getContext(),R.color.black));
            }
        }
    }

    /**
     * Set the displayed basket and refresh the Ui accordingly
     *
     * @param newBasket
     */
    protected void refreshDisplayedBasket(BasketEntity newBasket) {
        // All later handlers read this basket, so it is stored before anything is drawn.
        mCurentBasket = newBasket;

        // Set displayed products
        mBasketLineAdapter.setmProductLineList(mCurentBasket.getProductList());
        mBasketLineAdapter.notifyDataSetChanged();

        // Display proper submit button
        if (!big_size) {
            // All three possible submit controls follow the basket's canValidate flag, whichever
            // of them is visible.
            disableEnableSubmitButton(mBasketValidate, mCurentBasket.getCanValidate());
            disableEnableSubmitButton(mBasketValidateAndCheckDeals, mCurentBasket.getCanValidate());
            disableEnableSubmitButton(mGiftButtonAccess, mCurentBasket.getCanValidate());
        } else {
            disableEnableSubmitButton(mBasketValidateBigSize, mCurentBasket.getCanValidate());
            disableEnableSubmitButton(mBasketValidateCheckDealsBigSize, mCurentBasket.getCanValidate());
            disableEnableSubmitButton(mGiftAccess, mCurentBasket.getCanValidate());
        }

        if (mCurentBasket.getProductList() != null) {
            // For example, three lines show "3 " followed by the product count label; a null list
            // shows "0 " and leaves mPromo unchanged.
            mProductCount.setText(mCurentBasket.getProductList().length + " " + getString(R.string.basket_product_count));

            mPromo = false;
            for (ProductLineEntity productLineEntity :  mCurentBasket.getProductList()) {
                if  (productLineEntity.getVistexData() != null){
                    if (productLineEntity.getVistexData().length > 0) {
                        mPromo = true;
                    }
                }
            }
            // Hides the submit buttons when there is a promo; the error branch below then decides
            // which one to show.
            isPromoVistex();

        } else {
            mProductCount.setText("0 " + getString(R.string.basket_product_count));
        }

        // Amounts are displayed as the server's formatted strings; no arithmetic is done here.
        mBasketTotalHt.setText(mCurentBasket.getFormattedTotalOrderAmountHT());
        mBasketTotalEcotaxe.setText(mCurentBasket.getFormattedTotalEcoTaxeAmount());
        mBasketTotalPrivateCopyLevy.setText(mCurentBasket.getFormattedTotalPrivateCopyLevy());
        mBasketTotalTaxe.setText(mCurentBasket.getFormattedTotalVATAmount());
        mBasketTotalLivraison.setText(mCurentBasket.getFormattedDeliveryCost());
        mBasketTotalTtc.setText(mCurentBasket.getFormattedTotalOrderAmount());

        mSpentBudget.setText(mCurentBasket.getFormattedTotalOperatingExpenses());
        mGlobalBudget.setText(mCurentBasket.getFormattedGlobalExpenses());
        mAlertBudget.setText(mCurentBasket.getFormattedWarningLevel());

        mPeriodicSpentBudget.setText(mCurentBasket.getFormattedPeriodicTotalOperatingExpenses());
        mPeriodicGlobalBudget.setText(mCurentBasket.getFormattedPeriodicGlobalExpenses());
        mPeriodicAlertBudget.setText(mCurentBasket.getFormattedPeriodicWarningLevel());

        // Display error message if necessary
        mErrorMessageRL.setVisibility(View.GONE);
        // With no errors, the large layout shows gift access, then check deals when there is a
        // promo and no voucher error, then plain submit. The small layout shows gift access only
        // if deals are also drawn, then check deals, then plain submit.
        if (mCurentBasket.getErrorMessages() == null || mCurentBasket.getErrorMessages().size() == 0) {
            if (big_size) {
                mBasketNotValidateBigSize.setVisibility(View.GONE);
                if (giftsChoice) {
                    mGiftMessage.setVisibility(View.VISIBLE);
                    mGiftAccess.setVisibility(View.VISIBLE);
                } else if ((mPromo) && (!isErrorVoucher)) {
                    mBasketValidateCheckDealsBigSize.setVisibility(View.VISIBLE);
                } else if (!isErrorVoucher) {
                    mBasketValidateBigSize.setVisibility(View.VISIBLE);
                }

            } else {
                mBasketNotValidate.setVisibility(View.GONE);
                if (giftsChoice && hasPromo) {
                    mGiftMessage.setVisibility(View.VISIBLE);
                    mGiftButtonAccess.setVisibility(View.VISIBLE);
                } else if (mPromo) {
                    mBasketValidateAndCheckDeals.setVisibility(View.VISIBLE);
                } else {
                    mBasketValidate.setVisibility(View.VISIBLE);
                }
            }
        } else {
          // With errors, every submit control is replaced by the not validate button, and the
          // ship-to error banner appears if an error was passed at launch.
          if(!StringUtil.isBlank(mErrorsShipTo)) {
            mErrorMessageRL.setVisibility(View.VISIBLE);
            String errorMessage = mErrorsShipTo;
            mErrorMessage.setText(errorMessage);
          }
          if (big_size) {
            mBasketNotValidateBigSize.setVisibility(View.VISIBLE);
            mBasketValidateBigSize.setVisibility(View.GONE);
            mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
            mGiftAccess.setVisibility(View.GONE);
          } else {
            mBasketNotValidate.setVisibility(View.VISIBLE);
            mBasketValidate.setVisibility(View.GONE);
            mBasketValidateAndCheckDeals.setVisibility(View.GONE);
            mGiftButtonAccess.setVisibility(View.GONE);
          }
          mGiftMessage.setVisibility(View.GONE);

        }

        if (mCurentBasket.getWarningLevel() ==(float) 0.0) {
            mBasketAlertBudgetContener.setVisibility(View.GONE);
        } else {
            mBasketAlertBudgetContener.setVisibility(View.VISIBLE);
        }

        if (mCurentBasket.getGlobalExpenses() ==(float) 0.0) {
            mBasketAlertBudgetContener.setVisibility(View.GONE);
        } else {
            mBasketAlertBudgetContener.setVisibility(View.VISIBLE);
        }

        // Budget sections depend only on the basket's display flags, so a section opened or closed
        // by a title tap is reset on each render.
        if (!mCurentBasket.isDisplayAnnualBudget()) {
            mBudgetContener.setVisibility(View.GONE);
            mBudgetTitle.setVisibility(View.GONE);
        } else {
            mBudgetContener.setVisibility(View.VISIBLE);
            mBudgetTitle.setVisibility(View.VISIBLE);
        }

        if (!mCurentBasket.isDisplayPeriodicBudget()) {
            mPeriodicBudgetContener.setVisibility(View.GONE);
            mPeriodicBudgetTitle.setVisibility(View.GONE);
        } else {
            mPeriodicBudgetContener.setVisibility(View.VISIBLE);
            mPeriodicBudgetTitle.setVisibility(View.VISIBLE);
        }


        // Tax, eco tax, copy levy and delivery lines are shown only for amounts above zero; zero
        // or a negative amount hides them.
        if (mCurentBasket.getTotalVATAmount() > 0) {
            mBasketTotalTaxeLine.setVisibility(View.VISIBLE);
        } else {
            mBasketTotalTaxeLine.setVisibility(View.GONE);
        }

        if (mCurentBasket.getTotalEcoTaxeAmount() > 0) {
            mBasketTotalEcotaxeLine.setVisibility(View.VISIBLE);
        } else {
            mBasketTotalEcotaxeLine.setVisibility(View.GONE);
        }

        if (mCurentBasket.getTotalPrivateCopyLevy() > 0) {
            mBasketTotalPrivateCopyLevyLine.setVisibility(View.VISIBLE);
        } else {
            mBasketTotalPrivateCopyLevyLine.setVisibility(View.GONE);
        }

        if (mCurentBasket.getDeliveryCost() > 0) {
            mBasketTotalLivraisonLine.setVisibility(View.VISIBLE);
        } else {
            mBasketTotalLivraisonLine.setVisibility(View.GONE);
        }

        if (mCurentBasket.getInformationDeliveryMessage() == null
                || "".equals(mCurentBasket.getInformationDeliveryMessage())) {
            mShippingMessage.setVisibility(View.GONE);
        } else {
            mShippingMessage.setText(mCurentBasket.getInformationDeliveryMessage());
            mShippingMessage.setVisibility(View.VISIBLE);
        }

        // The messages button appears when any of the three lists has at least one entry.
        if ((mCurentBasket.getErrorMessages() != null && mCurentBasket.getErrorMessages().size() > 0)
                || (mCurentBasket.getWarningMessages() != null && mCurentBasket.getWarningMessages().length > 0)
                || (mCurentBasket.getInformationMessages() != null && mCurentBasket.getInformationMessages().length > 0)) {
            mMessagesContener.setVisibility(View.VISIBLE);
        } else {
            mMessagesContener.setVisibility(View.GONE);
        }


        updateMessagesCount();

        // Assembly charges need both a label and a value; a null or empty one hides the container.
        if (mCurentBasket.getTotalAssemblyCharge() == null || mCurentBasket.getLibelleTotalAssemblyCharge() == null
                || "".equals(mCurentBasket.getTotalAssemblyCharge()) || "".equals(mCurentBasket.getLibelleTotalAssemblyCharge())) {
            if (big_size) {
                mTotalAssemblyChargesContainerBigSize.setVisibility(View.GONE);
            } else {
                mTotalAssemblyChargesContainer.setVisibility(View.GONE);
            }
        } else {
            if (big_size) {
                mTotalAssemblyChargesContainerBigSize.setVisibility(View.VISIBLE);
            } else {
                mTotalAssemblyChargesContainer.setVisibility(View.VISIBLE);
            }
            mTotalAssemblyChargesLabel.setText(mCurentBasket.getLibelleTotalAssemblyCharge());
            mTotalAssemblyChargesValue.setText(mCurentBasket.getTotalAssemblyCharge());
        }

        // A valid applied voucher either shows the voucher error with plain submit, or shows its
        // deals and locks the field.
        if (newBasket.getVoucher() != null && newBasket.getVoucher().isValidVoucherCode()) {
            if(voucherError != null) {
                vistexPromo3ErrorText.setText(voucherError);
                if (big_size) {
                    mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
                    mBasketValidateBigSize.setVisibility(View.VISIBLE);
                } else {
                    mBasketValidateAndCheckDeals.setVisibility(View.GONE);
                    mBasketValidate.setVisibility(View.VISIBLE);
                }
            } else {
                // Deal rows are cleared before refilling, so repeated renders do not stack them.
                vistexPromo3List.removeAllViews();
                // setText runs textListener, which may show the enabled button or restore focus;
                // the lines after it run later and set the locked state.
                vistexPromo3EditText.setText(newBasket.getVoucher().getVoucherCode());
                vistexPromo3VoucherCode.setText(newBasket.getVoucher().getVoucherCode() + " :");
                displayVoucherDealsFromBasket(newBasket.getVoucher());
                vistexPromo3OfferRL.setVisibility(View.VISIBLE);
                vistexPromo3VoucherCode.setVisibility(View.VISIBLE);
                vistexPromo3OfferRL.setVisibility(View.VISIBLE);
                vistexPromo3List.setVisibility(View.VISIBLE);
                vistexPromo3EditText.setFocusable(false);
                vistexPromo3EditText.setFocusableInTouchMode(false);
                vistexPromo3EditText.setBackgroundResource(R.drawable.promo_3_edittext_check);
                vistexPromo3EditText.setTextColor(ContextCompat.getColor(getContext(),R.color.vistex_lot3_voucher_code_checked_button));
                vistexPromo3Button.setVisibility(View.GONE);
                vistexPromo3ButtonDisable.setVisibility(View.VISIBLE);
                if (big_size) {
                    mBasketValidateBigSize.setVisibility(View.GONE);
                    mBasketValidateCheckDealsBigSize.setVisibility(View.VISIBLE);
                } else {
                    mBasketValidate.setVisibility(View.GONE);
                    mBasketValidateAndCheckDeals.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Adds the lengths of the three lists, counting null as zero. For example, 2 information, 1
     * warning and 3 errors give 6, which is formatted with the basket_message_count resource.
     */
    private void updateMessagesCount() {

        int messageCount = 0;

        if (mCurentBasket.getInformationMessages() != null) {
            messageCount += mCurentBasket.getInformationMessages().length;
        }
        if (mCurentBasket.getWarningMessages() != null) {
            messageCount += mCurentBasket.getWarningMessages().length;
        }
        if (mCurentBasket.getErrorMessages() != null) {
            messageCount += mCurentBasket.getErrorMessages().size();
        }
        mMessageCount.setText(getString(R.string.basket_message_count, messageCount));
    }

    /**
     * Request code 0 is passed, but this fragment handles no activity results.
     */
    protected void switchToCheckout() {
        Intent intent = new Intent(getActivity(), StepOrderActivity.class);
        startActivityForResult(intent, 0);
    }


    /**
     * Big layout shows the messages inline and hides the footer until hideMessages; null message
     * collections are skipped. Each message is followed by a blank line.
     */
    protected void switchToMessages() {
        if (big_size) {
            if (mCurentBasket.getInformationMessages() != null && mCurentBasket.getInformationMessages().length > 0) {
                StringBuilder messageBuilder  =  new StringBuilder();
                for (String message : mCurentBasket.getInformationMessages()) {
                    messageBuilder.append(message);
                    messageBuilder.append("\n\n");
                }
                mInfoMsg.setText(messageBuilder.toString());
                mInfoMsgBlock.setVisibility(View.VISIBLE);
            }

            if (mCurentBasket.getWarningMessages() != null && mCurentBasket.getWarningMessages().length > 0) {
                StringBuilder messageBuilder  =  new StringBuilder();
                for (String message : mCurentBasket.getWarningMessages()) {
                    messageBuilder.append(message);
                    messageBuilder.append("\n\n");
                }
                mWarningMsg.setText(messageBuilder.toString());
                mWarningMsgBlock.setVisibility(View.VISIBLE);
            }

            if (mCurentBasket.getErrorMessages() != null && mCurentBasket.getErrorMessages().size() > 0) {
                StringBuilder messageBuilder  =  new StringBuilder();
                for (String message : mCurentBasket.getErrorMessages()) {
                    messageBuilder.append(message);
                    messageBuilder.append("\n\n");
                }
                mErrorMsg.setText(messageBuilder.toString());
                mErrorMsgBlock.setVisibility(View.VISIBLE);
            }
            mFooterPart.setVisibility(View.GONE);
            mMessagePart.setVisibility(View.VISIBLE);
        } else {
            // The small layout opens a separate screen. The extra keys "searchTerms",
            // "codeCategorie" and "infoMessages" must match what that screen reads.
            Intent intent = new Intent(getActivity(), MessagesActivity.class);
            intent.putExtra("searchTerms", mCurentBasket.getErrorMessages());
            intent.putExtra("codeCategorie", mCurentBasket.getWarningMessages());
            intent.putExtra("infoMessages", mCurentBasket.getInformationMessages());
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Hides all three blocks, so the next switchToMessages shows only the lists that are not
     * empty.
     */
    protected void hideMessages() {
        mMessagePart.setVisibility(View.GONE);
        mInfoMsgBlock.setVisibility(View.GONE);
        mWarningMsgBlock.setVisibility(View.GONE);
        mErrorMsgBlock.setVisibility(View.GONE);
        mFooterPart.setVisibility(View.VISIBLE);
    }

    /**
     * Request uoms of a product
     *
     * @param productLineEntity
     * @param position
     */
    @Override
    public void getUomsList(ProductLineEntity productLineEntity, int position) {
        // Stored so the response can update this line; the request is built from the line's
        // product code and the code of its default unit.
        wsUomsListPosition = position;

        UomListEntity uomEntity = new UomListEntity();
        uomEntity.setProductCode(productLineEntity.getProductCode());
        uomEntity.setUomCode(productLineEntity.getDefaultUom().getCode());
        ((AbstractActionBarActivity) getActivity()).startLoading();
        GetUomsOfProductAsyncTask getUomsOfProductAsyncTask = new GetUomsOfProductAsyncTask(this, GET_UOMS_REQUEST_CODE, getActivity().getApplicationContext());
        getUomsOfProductAsyncTask.execute(uomEntity);
    }

    protected void treatWsGetUomsListResponse(AsyncTaskResult<WsUomListResponseEntity> asyncTaskResult) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            wsUomListResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsUomListResponseEntity.getType())) {
                ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsUomListResponseEntity.getDescription());
            } else {
                // The units go onto the line at the stored position, and that position is passed
                // to the adapter with the list.
                mCurentBasket.getProductList()[wsUomsListPosition].setUoms(wsUomListResponseEntity.getResult().getUoms());
                mBasketLineAdapter.setmProductLineList(mCurentBasket.getProductList(), wsUomsListPosition);
            }
        }

    }

    /**
     * A valid code draws its deals at once and reloads the basket; an invalid code clears the
     * field and shows the server's message. Both paths show the disabled button and hide the
     * keyboard.
     */
    protected void treatCheckVoucherCodeResponse(AsyncTaskResult<WsCheckVoucherCodeResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            WsCheckVoucherCodeResponseEntity wsCheckVoucherCodeResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsCheckVoucherCodeResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsCheckVoucherCodeResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsCheckVoucherCodeResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                CheckVoucherCodeResponseEntity checkVoucherCodeResponseEntity = wsCheckVoucherCodeResponseEntity.getResult();
                if (checkVoucherCodeResponseEntity.getmValidVoucherCode()) {
                    displayVoucherDealsFromCheckVoucher(checkVoucherCodeResponseEntity.getmDeals());
                    getBasket();
                } else {
                        vistexPromo3EditText.setFocusableInTouchMode(true);
                        vistexPromo3EditText.setText("");
                        vistexPromo3ErrorText.setText(checkVoucherCodeResponseEntity.getmMessage());
                        vistexPromo3ErrorLL.setVisibility(View.VISIBLE);
                        mVoucherCodeLayout.setVisibility(View.VISIBLE);
                }
                // The button goes back to disabled after both outcomes, since the field is either
                // cleared or locked by the reload.
                vistexPromo3ButtonDisable.setVisibility(View.VISIBLE);
                vistexPromo3Button.setVisibility(View.GONE);
                hideKeyboard();
            }
        }

    }

    /**
     * Success only gives touch focus back to the field; deleteVoucher already reset the rest of
     * the field and started the reload.
     */
    protected void treatDeleteVoucherCodeResponse(AsyncTaskResult<WsResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
            ((AbstractActionBarActivity) getActivity()).stopLoading();
        } else {
            WsResponseEntity wsDeleteVoucherCodeResponseEntity = asyncTaskResult.getResult();
            if ("ERROR".equals(wsDeleteVoucherCodeResponseEntity.getType())) {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsDeleteVoucherCodeResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsDeleteVoucherCodeResponseEntity.getDescription());
                }
                ((AbstractActionBarActivity) getActivity()).stopLoading();
            } else {
                vistexPromo3EditText.setFocusableInTouchMode(true);
            }
        }

    }

    /**
     * Each row is inserted at its own index, so rows keep the array's order: 3 deals land at
     * positions 0, 1 and 2.
     */
    public void displayVoucherDealsFromCheckVoucher(DealsEntity[] dealsEntities) {
        for (int i=0; i < dealsEntities.length; i++) {
            mVoucherDeals = ((LayoutInflater) getActivity().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.row_voucher_deals, null);
            mVoucherDealText = (TextView) mVoucherDeals.findViewById(R.id.voucher_list_deal);
            mVoucherDealText.setText(dealsEntities[i].getTrad());
            vistexPromo3List.addView(mVoucherDeals, i);
        }
    }

    /**
     * Each row is inserted at position 0, so rows end in the reverse of the map's iteration order.
     * Touch focus is then locked while a voucher is applied.
     */
    public void displayVoucherDealsFromBasket(VoucherEntity voucherEntity) {
        for (Map.Entry<String, String> pair : voucherEntity.getDealsMap().entrySet()) {
                mVoucherDeals = ((LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.row_voucher_deals, null);
                mVoucherDealText = (TextView) mVoucherDeals.findViewById(R.id.voucher_list_deal);
                mVoucherDealText.setText(pair.getValue());
                vistexPromo3List.addView(mVoucherDeals, 0);
        }
        vistexPromo3EditText.setFocusableInTouchMode(false);
    }

    /**
     * Open the quantity selector
     *
     * @param productLineEntity
     */
    @Override
    public void openQuantitySelector(final ProductLineEntity productLineEntity) {

        // The validate button is looked up after show(), once the dialog's content is in place.
        final ChangeQuantityDialog alertDialog = new ChangeQuantityDialog(getActivity(), productLineEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();

        View validate = (View) alertDialog.findViewById(R.id.dialog_basket_change_quantity_validate);

        validate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Integer newQuantity = alertDialog.getQuantity();
                // A quantity of zero or less leaves the dialog open and sends nothing.
                if (newQuantity > 0) {
                    alertDialog.dismiss();

                    // Only call WS if quantity is modified
                    if (newQuantity != productLineEntity.getQuantity()) {
                        ((AbstractActionBarActivity) getActivity()).startLoading();

                        // The request starts from the line's data and the stored basket id, and
                        // only the quantity is replaced.
                        AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity(productLineEntity, Registry.getInstance(getActivity()
                                .getApplicationContext())
                                .getLoginEntity().getIdBasket(), true);
                        addToBasketRequestEntity.setQuantity(newQuantity);
                        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(BasketFragment.this, ADD_TO_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
                        addToBasketAsyncTask.execute(addToBasketRequestEntity);
                    }
                }
            }
        });
    }

    /**
     * Open the comment dialog
     *
     * @param productLineEntity
     */
    @Override
    public void openCommentDialog(final ProductLineEntity productLineEntity) {
        // The dialog closes on validate in every case. A null comment, or one different from the
        // line's current comment, sends an update; for example "" against a null comment is sent.
        final CommentDialog alertDialog = new CommentDialog(getActivity(), productLineEntity);
        alertDialog.setCancelable(false);
        alertDialog.show();

        View validate = (View) alertDialog.findViewById(R.id.dialog_comment_validate);
        validate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                String newComment = alertDialog.getComment();
                // Only call WS if comment is modified
                if (newComment == null || !newComment.equals(productLineEntity.getComment())) {
                    ((AbstractActionBarActivity) getActivity()).startLoading();
                    AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity(productLineEntity, Registry.getInstance(getActivity()
                            .getApplicationContext())
                            .getLoginEntity().getIdBasket(), true);
                    addToBasketRequestEntity.setComentary(newComment);
                    AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(BasketFragment.this, ADD_TO_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
                    addToBasketAsyncTask.execute(addToBasketRequestEntity);
                }
            }
        });
    }

    /**
     * Remove line from basket
     *
     * @param removeFromBasketRequestEntity
     */
    @Override
    public void removeItemAndRefreshBasket(RemoveFromBasketRequestEntity removeFromBasketRequestEntity) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // Its result goes to treatWsRemoveFromBasketResponse, which reloads the basket on success.
        RemoveFromBasketAsyncTask removeFromBasketAsyncTask = new RemoveFromBasketAsyncTask(BasketFragment.this, REMOVE_FROM_BASKET_REQUEST_CODE,
                getActivity().getApplicationContext());
        removeFromBasketAsyncTask.execute(removeFromBasketRequestEntity);
    }

    /**
     * Gift Choice
     */
    protected void switchToGifts() {
        Intent intent = new Intent(getActivity(), VistexGiftChoiceActivity.class);
        // The whole current basket is passed to the gift choice screen as the "currentBasket"
        // extra.
        intent.putExtra("currentBasket", mCurentBasket);
        startActivityForResult(intent, 0);
    }

    @Override
    public void changeProductLineUom(ProductLineEntity productLineEntity, UomEntity selectedUom) {
        ((AbstractActionBarActivity) getActivity()).startLoading();

        // Changing the unit resets the quantity to 1 and asks the server to return the basket.
        AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity(productLineEntity,
                Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getIdBasket(), true);
        addToBasketRequestEntity.setUomCode(selectedUom.getCode());
        addToBasketRequestEntity.setQuantity(1);
        addToBasketRequestEntity.setGetBasket(true);
        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(this, ADD_TO_BASKET_REQUEST_CODE,
                getActivity().getApplicationContext());
        addToBasketAsyncTask.execute(addToBasketRequestEntity);
    }

    /**
     * Request the user's lists for a product
     *
     * @param productLineEntity
     */
    @Override
    public void getList(ProductLineEntity productLineEntity) {

        ((AbstractNavigationActivity) getActivity()).startLoading();
        // Remembered for the follow-up actions, since the dialog callbacks carry only list ids and
        // names.
        this.productLineEntity = productLineEntity;
        MyListAsyncTask myListAsyncTask = new MyListAsyncTask(this, GET_LIST, getActivity().getApplicationContext());
        myListAsyncTask.execute();
    }


    @Override
    public void getListName(ProductLineEntity productLineEntity) {
        // The adapter lists the lists this line already belongs to; unlike the add dialog, this
        // dialog can be cancelled.
        favoriteListNameAdapter = new FavoriteListNameAdapter(productLineEntity.getmMyLists(), getActivity(), this);
        FavoriteListNameDialog favoriteListNameDialog = new FavoriteListNameDialog(getActivity(), productLineEntity, this);
        favoriteListNameDialog.setCancelable(true);
        favoriteListNameDialog.show();
    }

    /**
     * isShown is also false when an ancestor view is hidden, so in that case a tap opens the
     * section.
     */
    protected void openCloseBudget() {
        if (mBudgetContener.isShown()) {
            mBudgetContener.setVisibility(View.GONE);
            mBudgetTitleArrow.setImageResource(R.drawable.profil_chevron);
        } else {
            mBudgetContener.setVisibility(View.VISIBLE);
            mBudgetTitleArrow.setImageResource(R.drawable.profil_close);
        }
    }

    @Override
    public void addReferenceToBasket(String reference, int quantity, String commentaire) {
        ((AbstractActionBarActivity) getActivity()).startLoading();
        // Built from scratch with the typed reference, since no product line exists yet. The
        // basket id comes from the shared login entity, and the server is asked to return the
        // basket.
        AddToBasketRequestEntity addToBasketRequestEntity = new AddToBasketRequestEntity();
        addToBasketRequestEntity.setProductCode(reference);
        addToBasketRequestEntity.setIdBasket(Registry.getInstance(getActivity()).getLoginEntity().getIdBasket());
        addToBasketRequestEntity.setQuantity(quantity);
        addToBasketRequestEntity.setComentary(commentaire);
        addToBasketRequestEntity.setGetBasket(true);
        AddToBasketAsyncTask addToBasketAsyncTask = new AddToBasketAsyncTask(BasketFragment.this, ADD_TO_BASKET_REQUEST_CODE, getActivity().getApplicationContext());
        addToBasketAsyncTask.execute(addToBasketRequestEntity);
    }

    protected void openClosePeriodicBudget() {
        if (mPeriodicBudgetContener.isShown()) {
            mPeriodicBudgetContener.setVisibility(View.GONE);
            mPeriodicBudgetTitleArrow.setImageResource(R.drawable.profil_chevron);
        } else {
            mPeriodicBudgetContener.setVisibility(View.VISIBLE);
            mPeriodicBudgetTitleArrow.setImageResource(R.drawable.profil_close);
        }
    }

    @Override
    public void redirectToProductPage(ProductLineEntity productLineEntity) {
        // ProductLineEntity is passed where a SmallProductEntity is expected, so it must be
        // assignable to that type.
        switchToProductDetails(productLineEntity);
    }

    /**
     * With a promo, both submit controls are hidden; refreshDisplayedBasket then picks which one
     * to show. Without one, only plain submit shows.
     */
    private void isPromoVistex() {
        if (big_size) {
            if (mPromo) {
                mBasketValidateBigSize.setVisibility(View.GONE);
                mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
            } else {
                mBasketValidateBigSize.setVisibility(View.VISIBLE);
                mBasketValidateCheckDealsBigSize.setVisibility(View.GONE);
            }
        } else {
            if (mPromo) {
                mBasketValidate.setVisibility(View.GONE);
                mBasketValidateAndCheckDeals.setVisibility(View.GONE);
            } else {
                mBasketValidate.setVisibility(View.VISIBLE);
                mBasketValidateAndCheckDeals.setVisibility(View.GONE);
            }
        }
    }

  protected void switchToProductDetails(SmallProductEntity smallProduct) {
    Gson gson = new Gson();
    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
    // Gson serializes the object's runtime class, so fields of a ProductLineEntity passed here go
    // into the "smallproduct" JSON as well.
    intent.putExtra("smallproduct", gson.toJson(smallProduct));
    startActivityForResult(intent, 0);
  }

    protected void switchToPendingOrders() {
        ((AbstractNavigationActivity) getActivity()).backToHome();
        Intent intent = new Intent(getActivity(), OrdersActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Add favorite to a list
     */
    @Override
    public void addProductToMyList(String listId, String listName) {
        ((AbstractNavigationActivity) getActivity()).startLoading();

        // Requires a line chosen by getList; its code, quantity, default unit and line id go into
        // the request.
        idList = listId;
        this.listName = listName;

        AddToMyListRequestEntity addToFavoritesRequestEntity = new AddToMyListRequestEntity();
        addToFavoritesRequestEntity.setListId(idList);
        addToFavoritesRequestEntity.setIdItem(productLineEntity.getProductCode());
        addToFavoritesRequestEntity.setQtyItem(productLineEntity.getQuantity());
        addToFavoritesRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addToFavoritesRequestEntity.setSbLineItem(productLineEntity.getIdLigne());
        MyListAddToListAsyncTask myListAddToListAsyncTask = new MyListAddToListAsyncTask(this, ADD_TO_FAVORITES, getActivity().getApplicationContext());
        myListAddToListAsyncTask.execute(addToFavoritesRequestEntity);
    }

    /**
     * Create a new list and add the current product to it
     *
     * @param addAndCreateListRequestEntity AddAndCreateListRequestEntity : request of the new list
     * @param listName                      String : name of the new list
     */
    @Override
    public void createAndAddToMyList(AddAndCreateListRequestEntity addAndCreateListRequestEntity, String listName) {

        ((AbstractNavigationActivity) getActivity()).startLoading();

        // The given request already names the new list; this fills in the item fields from the
        // chosen line.
        this.listName = listName;
        addAndCreateListRequestEntity.setIdItem(productLineEntity.getProductCode());
        addAndCreateListRequestEntity.setQtyItem(productLineEntity.getQuantity());
        addAndCreateListRequestEntity.setUomItem(productLineEntity.getDefaultUom().getCode());
        addAndCreateListRequestEntity.setSbLineItem(productLineEntity.getIdLigne());

        CreateAndAddProductToListAsyncTask createAndAddProductToListAsyncTask = new CreateAndAddProductToListAsyncTask(this, CREATE_AND_ADD_LIST,
                getActivity().getApplicationContext());
        createAndAddProductToListAsyncTask.execute(addAndCreateListRequestEntity);
    }



    @Override
    public void setMyFavoritesListsFilteredResponseEntities(List<MyListDetailListResponseEntity> myFavoritesListsFilteredResponseEntities) {
        // Called by the spinner adapter as the user filters, so the stored lists follow the
        // current filter.
        myListDetailListResponseEntities = myFavoritesListsFilteredResponseEntities;
    }

    @Override
    public void displayMyListNameDetail(String position) {
        // The parameter holds the list id and is sent as "listId". The activity starts the screen,
        // so its result goes to the activity rather than to this fragment.
        Intent intent = new Intent(getActivity(), MyListDetailsActivity.class);
        intent.putExtra("listId", position);
        intent.putExtra("myListSort", "");
        getActivity().startActivityForResult(intent, DISPLAY_DETAIL_MY_LIST);
        ((AbstractActionBarActivity) getActivity()).stopLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the user left, so the next onResume checks shared preferences for line
        // updates.
        mFav = true;
    }


    /**
     * Holds one row of the large deal grid: three cells filled left to right, plus the row's outer
     * container.
     */
    private class LineViewHolder {
        LinearLayout layout1;
        LinearLayout layout2;
        LinearLayout layout3;
        LinearLayout layoutTotal;

    }

    /**
     * Widgets of one deal row. The small layout fills only the two image fields, while
     * initPromoLayout fills all of them.
     */
    private class ViewHolder {
        LinearLayout linearPromoGiftList;
        TextView title;
        TextView description;
        TextView tcPromo;
        TextView selectedQty;
        ImageView promoImgGiftChoice;
        ImageView promoImgGreatOffer;
    }

}
