/*
 * Builds the home dashboard. onCreateView inflates the layout, uses its tag to tell whether the
 * search form is present, and wires each tile to a handler that starts the matching activity for a
 * result. It may also show a support message or a special-notice dialog from the stored login
 * data. onResume and HomeActivity.refresh call adjustUserHomePage, which reads the Registry to
 * show or hide tiles and to fill in counts and the current address. Confirming the special notice
 * runs a SpecialNoticeTask, whose result comes back through the BindedController callback
 * onTaskResult.
 */
package com.lorvavo.lyreco.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.catalogue.UniversActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.guiders.GuidersActivity;
import com.lorvavo.lyreco.home.entity.SpecialNoticeRequestEntity;
import com.lorvavo.lyreco.home.entity.WSSpecialNoticeResponseEntity;
import com.lorvavo.lyreco.home.task.SpecialNoticeTask;
import com.lorvavo.lyreco.home.view.SpecialNoticeDialog;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;
import com.lorvavo.lyreco.myList.MyListActivity;
import com.lorvavo.lyreco.orderHistory.OrderHistoryActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;
import com.lorvavo.lyreco.quickOrder.QuickOrderActivity;
import com.lorvavo.lyreco.scan.ScanLayarActivity;
import com.lorvavo.lyreco.shipto.ShipToListActivity;

public class HomeFragment extends Fragment implements BindedController {
    /**
     * Passed to SpecialNoticeTask and matched in onTaskResult, so the task's result is routed to
     * treatSpecialNoticeResponse.
     */
    protected static final int SPECIAL_NOTICE_REQUEST_CODE = 100;

    // true when the inflated layout is tagged "big_size" (layout with the search form)
    protected boolean big_size = false;

    /**
     * Looked up in every layout, but the search listeners are attached only on the big_size
     * layout. switchToProductList reads this field and then clears it.
     */
    protected TextView mHomesearchBarField;

    protected TextView mHomesearchButton;

    protected View mScannerItem;

    protected View mProductsItem;

    protected View mContactItem;

    protected View mBasketItem;

    protected View mAccountItem;

    protected TextView mPendingOrderCount;

    protected TextView mBasketCount;

    protected TextView mAccountNumber;

    protected TextView mAccountAddress1;

    protected TextView mAccountAddress2;

    protected TextView mAccountAddress3;

    /**
     * Created only by showSpecialNotice, and the confirm listener reads its checkbox, so it must
     * be set before that listener fires.
     */
    protected SpecialNoticeDialog mSpecialNoticeDialog;

    protected View mOrdersItem;

    protected View mQuickOrderItem;

    protected View mGuidersItem;

    /**
     * Same key as HomeActivity.PUSH_NOTIFICATION. It is read from the fragment arguments or from
     * the host intent.
     */
    public static final String PUSH_NOTIFICATION = "fromPush";

    /**
     * Any non-null value stops onCreateView from showing the login support message and the special
     * notice.
     */
    private String fromPush;

    protected View mPendingOrderItem;

    protected View mMyList;

    protected View mOrderHistory;

    /**
     * Returning true consumes the editor action, so the keyboard does not handle it any further.
     */
    TextView.OnEditorActionListener searchEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            boolean handled = false;
            // && binds tighter than ||, so the IME done action triggers a search even when event
            // is null. A key event counts only with the Enter key, and only on key down.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
                    || actionId == EditorInfo.IME_ACTION_DONE) {
                switchToProductList();
                handled = true;
            }
            return handled;
        }
    };

    View.OnClickListener scannerClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switchToScanner();

        }
    };

    View.OnClickListener productsClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switchToProducts();

        }

    };

    /**
     * The big_size layout opens the full contact screen. Other layouts ask the host for a popup,
     * so the host must be an AbstractNavigationActivity or the cast throws.
     */
    View.OnClickListener contactClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (big_size) {
                Intent intent = new Intent(getActivity(), ContactusActivity.class);
                startActivityForResult(intent, 0);
            } else {
                ((AbstractNavigationActivity) getActivity()).openContactPopUp();
            }
        }
    };

    View.OnClickListener basketClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switchToBasket();

        }
    };

    /**
     * Attached to the account tile, which opens the ship-to address list.
     */
    View.OnClickListener shipToClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switchToShipTo();

        }
    };

    View.OnClickListener ordersClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switchToOrders();
        }

    };

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switchToProductList();
        }

    };

    View.OnClickListener quickOrderClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switchToQuickOrder();
        }

    };

    View.OnClickListener guidersClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switchToGuiders();
        }

    };
    View.OnClickListener myListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switchToMyList();
        }

    };
    View.OnClickListener orderHistoryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            switchToOrderHistory();

        }
    };
    /**
     * The dialog is dismissed first, then the checkbox state is sent to the server through
     * displaySpecialNotice.
     */
    View.OnClickListener mSpecialDialogConfirmOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            mSpecialNoticeDialog.dismiss();
            displaySpecialNotice(mSpecialNoticeDialog.getmSpecialNoticeDisplayCheckbox().isChecked());
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Extras on the host intent are needed to read any flag at all. Fragment arguments take
        // priority over the intent. For example, arguments that lack the key leave fromPush null
        // even if the intent has it.
        if (getActivity().getIntent().getExtras() != null) {
            Bundle params = getArguments();
            if (params == null) {
                this.fromPush = this.getActivity().getIntent().getExtras().getString(PUSH_NOTIFICATION);
            } else {
                this.fromPush = params.getString(PUSH_NOTIFICATION);
            }
        }

        // Mode 0 is SOFT_INPUT_STATE_UNSPECIFIED and 2 is SOFT_INPUT_STATE_HIDDEN. The keyboard
        // starts hidden unless the host has already chosen a mode.
        if (getActivity().getWindow().getAttributes().softInputMode == 0) {
            getActivity().getWindow().setSoftInputMode(2);
        }

        // Every variant of fragment_home must have a RelativeLayout root or this cast throws. The
        // view is not attached here because the fragment manager attaches it.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.fragment_home, container, false);

        // Only a root tagged with the exact string big_size turns on the search form, the full
        // contact screen and the tile weight changes.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }
        mBasketItem = view.findViewById(R.id.home_basket);
        mContactItem = view.findViewById(R.id.home_contact);
        mProductsItem = view.findViewById(R.id.home_products);
        mAccountItem = view.findViewById(R.id.home_account);
        mOrdersItem = view.findViewById(R.id.home_pending_order);
        mScannerItem = view.findViewById(R.id.home_scanner);
        mQuickOrderItem = view.findViewById(R.id.home_quickOrder);
        mGuidersItem = view.findViewById(R.id.home_guiders);
        mMyList = view.findViewById(R.id.home_my_list);
        mOrderHistory = view.findViewById(R.id.home_order_history);
        mPendingOrderCount = (TextView) view.findViewById(R.id.home_pending_orders_count);
        mBasketCount = (TextView) view.findViewById(R.id.home_basket_count);
        mAccountNumber = (TextView) view.findViewById(R.id.home_account_number);
        mAccountAddress1 = (TextView) view.findViewById(R.id.home_account_address1);
        mAccountAddress2 = (TextView) view.findViewById(R.id.home_account_address2);
        mAccountAddress3 = (TextView) view.findViewById(R.id.home_account_address3);
        mHomesearchBarField = (EditText) view.findViewById(R.id.home_search_bar_field);

        // The search button is looked up only here, so mHomesearchButton stays null on other
        // layouts.
        if (big_size) {
            mHomesearchBarField.setOnEditorActionListener(searchEditorActionListener);
            mHomesearchButton = (TextView) view.findViewById(R.id.home_search_bar_search_button);
            mHomesearchButton.setOnClickListener(searchClickListener);
        }

        // Listeners are set on every tile with no null check, so every layout variant must contain
        // all these ids.
        mBasketItem.setOnClickListener(basketClicklistener);
        mProductsItem.setOnClickListener(productsClicklistener);
        mContactItem.setOnClickListener(contactClicklistener);
        mAccountItem.setOnClickListener(shipToClicklistener);
        mOrdersItem.setOnClickListener(ordersClicklistener);
        mScannerItem.setOnClickListener(scannerClicklistener);
        mQuickOrderItem.setOnClickListener(quickOrderClicklistener);
        mGuidersItem.setOnClickListener(guidersClicklistener);
        mMyList.setOnClickListener(myListClickListener);
        mOrderHistory.setOnClickListener(orderHistoryClickListener);
        // Both messages need a stored login entity. Each message appears only when its text is
        // non-null and non-empty. The support message is requested before the notice dialog opens.
        if (this.fromPush == null) {
            if (Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getMessageInfo() != null
                    && !"".equals(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getMessageInfo())) {
                ((AbstractNavigationActivity) getActivity()).showContactSupportError(Registry.getInstance(getActivity().getApplicationContext())
                        .getLoginEntity().getMessageInfo());
            }
            if (Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getSpecialNotice() != null
                    && !"".equals(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getSpecialNotice())) {
                showSpecialNotice();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        // Runs on each return from a child activity, so the tiles, counts and address reflect
        // changes made there. A screen hit is also sent to Google Analytics on every resume.
        adjustUserHomePage();
        new GoogleAnalyticsService(getActivity().getApplicationContext()).sendScreen(getString(R.string.google_tags_home));

        super.onResume();
    }

    /**
     * Reads the login entity and the current address fresh from the Registry on each call, and
     * does nothing when no login entity is stored.
     */
    public void adjustUserHomePage() {
        LoginResultEntity resultEntity = Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity();
        if (resultEntity != null) {
            // Users without add-to-basket lose the basket, quick order and order history tiles. On
            // the big_size layout the guiders, orders and list tiles then get weight 50.
            if (!resultEntity.isAddToSB()) {
                mBasketItem.setVisibility(View.GONE);
                mQuickOrderItem.setVisibility(View.GONE);
                mOrderHistory.setVisibility(View.GONE);
                if (big_size) {
                    doubleWeightForHomePage(mGuidersItem);
                    doubleWeightForHomePage(mOrdersItem);
                    doubleWeightForHomePage(mMyList);
                }
            } else {
                mBasketItem.setVisibility(View.VISIBLE);
                mQuickOrderItem.setVisibility(View.VISIBLE);
                mOrderHistory.setVisibility(View.VISIBLE);
                // Concatenating with an empty string makes the count a String. Passing an int to
                // setText would be read as a string resource id.
                mBasketCount.setText("" + resultEntity.getNbShoppingBasketItem());
            }
            // This check runs after the add-to-basket branch and decides order history on its own.
            // Example: isAddToSB false and isShowOrderHistory true hides the basket and quick
            // order tiles but makes order history visible again.
            if (!resultEntity.isShowOrderHistory()) {
                mOrderHistory.setVisibility(View.GONE);
                if (big_size) {
                    doubleWeightForHomePage(mGuidersItem);
                }
            } else {
                mOrderHistory.setVisibility(View.VISIBLE);
            }
            mPendingOrderCount.setText("" + resultEntity.getNbPendingOrder());
            AddressEntity currentAddress = Registry.getInstance(getActivity().getApplicationContext()).getCurrentAdresse();
            // With no current address, the account views keep whatever text they had before.
            if (currentAddress != null) {
                mAccountNumber.setText(currentAddress.getAccountNumber());
                // When telx1 is non-empty it is appended in brackets. For example, account 100
                // with telx1 X shows "100 - (X)".
                if (currentAddress.getTelx1() != null && !"".equals(currentAddress.getTelx1())) {
                    mAccountNumber.setText(currentAddress.getAccountNumber() + " - (" + currentAddress.getTelx1() + ")");
                }
                // Unlike the street below, name1 is compared only against the empty string, not
                // checked for null.
                if (!"".equals(currentAddress.getName1())) {
                    mAccountAddress1.setText(currentAddress.getName1());
                    mAccountAddress1.setVisibility(View.VISIBLE);
                } else {
                    mAccountAddress1.setVisibility(View.GONE);
                }
                if (currentAddress.getStreet() != null && !"".equals(currentAddress.getStreet())) {
                    mAccountAddress2.setText(currentAddress.getStreet());
                    mAccountAddress2.setVisibility(View.VISIBLE);
                } else {
                    mAccountAddress2.setVisibility(View.GONE);
                }
                // The null check lets a layout leave out the third address line. Zip code and town
                // are joined with one space.
                if (mAccountAddress3 != null) {
                    mAccountAddress3.setText(currentAddress.getZipCode() + " " + currentAddress.getTown());
                }
            }
        }
    }

    /**
     * Builds new LinearLayout params that keep the old width and height with weight 50. The parent
     * must be a LinearLayout or the cast throws, and other settings such as margins and gravity
     * are not carried over.
     */
    private void doubleWeightForHomePage(final View v) {
        LinearLayout.LayoutParams oldParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        LinearLayout.LayoutParams newParams =
                new LinearLayout.LayoutParams(oldParams.width, oldParams.height, 50.0F);
        v.setLayoutParams(newParams);
    }

    /**
     * The notice text is rendered as HTML. The dialog cannot be cancelled, so it closes only
     * through the confirm button, and that always starts the notice task.
     */
    protected void showSpecialNotice() {
        mSpecialNoticeDialog = new SpecialNoticeDialog(getActivity());
        mSpecialNoticeDialog.setMessage(Html.fromHtml(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity()
                .getSpecialNotice()));
        mSpecialNoticeDialog.setCancelable(false);
        mSpecialNoticeDialog.setConfirmClickListener(mSpecialDialogConfirmOnClickListener);
        mSpecialNoticeDialog.show();

    }

    protected void switchToScanner() {
        Intent intent = new Intent(getActivity(), ScanLayarActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void switchToProducts() {
        Intent intent = new Intent(getActivity(), UniversActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void switchToShipTo() {
        Intent intent = new Intent(getActivity(), ShipToListActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Tapping the basket does nothing while the stored basket count is zero. The count comes from
     * the login entity and is not reloaded here.
     */
    protected void switchToBasket() {
        if (Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getNbShoppingBasketItem() > 0) {
            Intent intent = new Intent(getActivity(), BasketActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    protected void switchToOrders() {
        Intent intent = new Intent(getActivity(), OrdersActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Sends mode 2 and the typed text to the product list. If the host is not exactly
     * HomeActivity, the host is finished with BACK_TO_HOME_RESULT_CODE, which HomeActivity does
     * not forward to its parent handler.
     */
    protected void switchToProductList() {
        Intent intent = new Intent(getActivity(), ProductListActivity.class)
                .putExtra("mode", 2)
                .putExtra("searchTerms", mHomesearchBarField.getText().toString());
        startActivityForResult(intent, 0);
        // The class names are compared exactly, so a subclass of HomeActivity also counts as
        // another host and is finished.
        if (!getActivity().getClass().getName().equals(HomeActivity.class.getName())) {
            getActivity().setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
            getActivity().finish();
        }
        // The field is cleared only after the intent has copied the text, so the search terms are
        // kept.
        mHomesearchBarField.setText("");
    }

    protected void switchToQuickOrder() {
        Intent intent = new Intent(getActivity(), QuickOrderActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void switchToGuiders() {
        Intent intent = new Intent(getActivity(), GuidersActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void switchToMyList() {
        Intent intent = new Intent(getActivity(), MyListActivity.class);
        startActivityForResult(intent, 0);
    }

    protected void switchToOrderHistory() {
        Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * The checkbox state goes into setNoDisplay. The task runs asynchronously with this fragment
     * as its controller and reports back under SPECIAL_NOTICE_REQUEST_CODE.
     */
    protected void displaySpecialNotice(final boolean displaySpecialNotice) {

        final SpecialNoticeRequestEntity specialNoticeRequestEntity = new SpecialNoticeRequestEntity();

        specialNoticeRequestEntity.setNoDisplay(displaySpecialNotice);
        final SpecialNoticeTask specialNoticeTask =
                new SpecialNoticeTask(this, SPECIAL_NOTICE_REQUEST_CODE, getActivity().getApplicationContext());
        specialNoticeTask.execute(specialNoticeRequestEntity);

    }

    @Override
    public void onTaskProgressUpdate(final int progress) {

    }

    @Override
    public void onTaskResult(final int requestCode, final Object result) {

        // The task can finish after the screen is gone, so results are dropped when the fragment
        // is detached or its host is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {

            switch (requestCode) {
                case SPECIAL_NOTICE_REQUEST_CODE:
                    // This unchecked cast depends on the SpecialNoticeTask for this code
                    // delivering an AsyncTaskResult of WSSpecialNoticeResponseEntity.
                    treatSpecialNoticeResponse((AsyncTaskResult<WSSpecialNoticeResponseEntity>) result);
                    break;

                default:
                    break;
            }
        }
    }

    protected void treatSpecialNoticeResponse(final AsyncTaskResult<WSSpecialNoticeResponseEntity> asyncTaskResult) {
        // A successful response has no visible effect, and only an error shows the generic web
        // service message. The host must be an AbstractActionBarActivity.
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        }
    }

    @Override
    public void onException(final Throwable exception) {

    }
}
