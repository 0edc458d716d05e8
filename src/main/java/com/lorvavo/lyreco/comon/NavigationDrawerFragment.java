/*
 * Runs the app's side navigation menu. It inflates the menu layout, wires each entry to a click
 * listener that opens the matching screen, and on every resume fills the counters and current
 * account address from the Registry login data. The hosting activity must implement
 * NavigationDrawerCallbacks, which onAttach checks, and must call setUp with its DrawerLayout
 * before openClose or the drawer toggle are used. Most entries call backToHome after launching
 * their screen: on a non-home activity this finishes it with a result code, and on the home
 * activity it toggles the drawer. Logout runs as a LogoutTask whose outcome comes back through
 * onTaskResult, keyed by request code.
 */
package com.lorvavo.lyreco.comon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.catalogue.UniversActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.contactus.ContactusActivity;
import com.lorvavo.lyreco.guiders.GuidersActivity;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;
import com.lorvavo.lyreco.login.entity.WsLogoutResponseEntity;
import com.lorvavo.lyreco.login.task.LogoutTask;
import com.lorvavo.lyreco.myList.MyListActivity;
import com.lorvavo.lyreco.orderHistory.OrderHistoryActivity;
import com.lorvavo.lyreco.orders.OrdersActivity;
import com.lorvavo.lyreco.profil.ProfilActivity;
import com.lorvavo.lyreco.quickOrder.QuickOrderActivity;
import com.lorvavo.lyreco.scan.ScanLayarActivity;
import com.lorvavo.lyreco.shipto.entity.WsSwitchAccountBackEntity;
import com.lorvavo.lyreco.version.service.VersionService;
import com.lorvavo.lyreco.webview.WebBrowserActivity;

/**
 * Implements BindedController so background tasks such as LogoutTask can report their result,
 * progress and exceptions back to this fragment.
 */
public class NavigationDrawerFragment extends Fragment implements
        BindedController {
    /**
     * Request codes handed to background tasks and matched again in the onTaskResult switch, so
     * the two values must stay distinct.
     */
    protected static final int LOGOUT_REQUEST_CODE = 100;
    protected static final int SWITCH_ACCOUNT_REQUEST_CODE = 200;
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    private static final String TAG = NavigationDrawerFragment.class.getName();
    /**
     * Index reported to the activity's callbacks; onCreate sends the initial 0 before any user
     * choice.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * Set in onCreateView when the inflated layout root is tagged "big_size"; it decides whether
     * Contact opens a full activity or the activity's popup.
     */
    protected boolean big_size = false;
    // UI elements
    /**
     * The fragment's container View.
     */
    private View mFragmentContainerView;
    /**
     * Menu items
     */
    private View mUserItem;
    private View mOrdersItem;
    private View mTcItem;
    private View mHistoryItem;
    private View mScanItem;
    private View mBasketItem;
    private View mContactItem;
    private View mProductItem;
    private View mLogout;
    protected TextView mOrderCount;
    protected TextView mBasketCount;
    private View mSwitchAccount;
    private View mSwitchAccountBack;
    protected TextView mAccountNumber;
    protected TextView mAccountAddress1;
    protected TextView mAccountAddress2;
    protected TextView mAccountAddress3;
    private View mGuidersSeparator;
    private View mQuickOrderItem;
    private View mMyListItem;
    private View mGuiders;
    private View mOrderHistory;
    private View mQuickOrderSeparator;
    private View mOrderHistorySeparator;
    protected TextView mVersionLabel;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Null until setUp runs; isDrawerOpen checks for that, but openClose, onConfigurationChanged
     * and backToHome on the home screen expect setUp to have been called.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * onAttach has already stored the callbacks by now, so selecting the default item notifies the
     * activity with position 0; the drawer is not set up yet, so nothing is closed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Select the default item.
        selectItem(mCurrentSelectedPosition);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets the fragment take part in the options menu, which the drawer toggle invalidates
        // each time the drawer opens or closes.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        // A layout resource whose root carries the tag "big_size" switches the contact entry from
        // the popup to ContactusActivity; any other tag or no tag keeps the default false.
        if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
            big_size = true;
        }

        // Orders
        mOrdersItem = view.findViewById(R.id.menu_order);
        // The listener fields are initialised when the fragment object is constructed, so they are
        // already non-null when onCreateView wires them here.
        mOrdersItem.setOnClickListener(ordersItemClickListener);

        // QuickOrder
        mQuickOrderItem = view.findViewById(R.id.menu_quickOrder);
        mQuickOrderItem.setOnClickListener(quickOrderClicklistener);

        // My lists
        mMyListItem = view.findViewById(R.id.menu_myList);
        mMyListItem.setOnClickListener(myListClicklistener);

        // Guiders
        mGuiders = view.findViewById(R.id.menu_guiders);
        mGuiders.setOnClickListener(guidersClicklistener);

        // Order history
        mOrderHistory = view.findViewById(R.id.menu_orderHistory);
        mOrderHistory.setOnClickListener(orderHistoryClickListener);

        // Basket
        mBasketItem = view.findViewById(R.id.menu_basket);
        mBasketItem.setOnClickListener(basketItemClickListener);

        // Contact
        mContactItem = view.findViewById(R.id.menu_contact);
        mContactItem.setOnClickListener(contactItemClickListener);

        // Products
        mProductItem = view.findViewById(R.id.menu_produit);
        mProductItem.setOnClickListener(productItemClickListener);

        // Scan
        mScanItem = view.findViewById(R.id.menu_scan);
        mScanItem.setOnClickListener(scanItemClickListener);

        // Tc
        mTcItem = view.findViewById(R.id.menu_tc);
        mTcItem.setOnClickListener(tcItemClickListener);

        // User
        mUserItem = view.findViewById(R.id.menu_profil);
        mUserItem.setOnClickListener(userItemClickListener);

        // logout
        mLogout = view.findViewById(R.id.menu_logout);
        mLogout.setOnClickListener(logoutClickListener);

        // orders counter
        mOrderCount = (TextView) view.findViewById(R.id.menu_order_count);
        mBasketCount = (TextView) view.findViewById(R.id.menu_basket_count);

        // address info
        mAccountNumber = (TextView) view.findViewById(R.id.menu_account_number);
        mAccountAddress1 = (TextView) view
                .findViewById(R.id.menu_account_address1);
        mAccountAddress2 = (TextView) view
                .findViewById(R.id.menu_account_address2);
        mAccountAddress3 = (TextView) view
                .findViewById(R.id.menu_account_address3);

        // others element

        mGuidersSeparator = view.findViewById(R.id.menu_guiders_separator);
        mQuickOrderSeparator = view.findViewById(R.id.menu_quick_order_separator);
        mOrderHistorySeparator = view.findViewById(R.id.menu_order_history_separator);
        mVersionLabel = (TextView) view.findViewById(R.id.menu_version_label);
        // The version comes from the package that owns VersionService, which is this app's own
        // package. If the package manager cannot find it, the stack trace is printed and the label
        // keeps its layout text.
        try {
            ComponentName comp = new ComponentName(getActivity(), VersionService.class);
            PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            mVersionLabel.setText(getResources().getString(R.string.application_version) + " " + pinfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Rebuilds menu state from the Registry and does nothing when no login entity is stored. It
     * only ever hides views and never makes them visible again, so a row hidden once stays GONE
     * until the view is inflated anew.
     */
    protected void adjustUserMenu() {
        LoginResultEntity resultEntity = Registry.getInstance(
                getActivity().getApplicationContext()).getLoginEntity();
        if (resultEntity != null) {
            // Accounts that cannot add to the shopping basket lose the basket, quick order and
            // order history rows together with their separators; only accounts that can add see
            // the basket count.
            if (!resultEntity.isAddToSB()) {
                mGuidersSeparator.setVisibility(View.GONE);
                mQuickOrderSeparator.setVisibility(View.GONE);
                mOrderHistorySeparator.setVisibility(View.GONE);
                mBasketItem.setVisibility(View.GONE);
                mQuickOrderItem.setVisibility(View.GONE);
                mOrderHistory.setVisibility(View.GONE);
            } else {
                // Concatenating with an empty string turns the int count into text, so 3 items
                // shows as "3".
                mBasketCount.setText("" + resultEntity.getNbShoppingBasketItem());
            }
            // Order history is hidden by a second, independent flag, so it disappears if either
            // basket access or history display is off.
            if (!resultEntity.isShowOrderHistory()) {
                mOrderHistory.setVisibility(View.GONE);
                mOrderHistorySeparator.setVisibility(View.GONE);
            }
            mOrderCount.setText("" + resultEntity.getNbPendingOrder());

            AddressEntity currentAddress = Registry.getInstance(getActivity().getApplicationContext()).getCurrentAdresse();
            if (currentAddress != null) {
                mAccountNumber.setText(this.getString(R.string.menu_item_user_account) + " : " + currentAddress.getAccountNumber());
                // An empty name or street hides that address line instead of leaving a blank row.
                if (!"".equals(currentAddress.getName1())) {
                    mAccountAddress1.setText(currentAddress.getName1());
                } else {
                    mAccountAddress1.setVisibility(View.GONE);
                }
                if (!"".equals(currentAddress.getStreet())) {
                    mAccountAddress2.setText(currentAddress.getStreet());
                } else {
                    mAccountAddress2.setVisibility(View.GONE);
                }
                // Zip code and town share the third line separated by one space, for example
                // "12345 Town".
                mAccountAddress3.setText(currentAddress.getZipCode() + " " + currentAddress.getTown());
            }
        }
    }

    @Override
    public void onResume() {
        // Running this on every resume keeps the counters current after screens opened from the
        // menu change the basket or orders.
        adjustUserMenu();
        super.onResume();
    }

    /**
     * Opens the orders screen, then backToHome finishes the current screen unless it is the home
     * activity.
     */
    protected OnClickListener ordersItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationDrawerFragment.this
                    .getActivity(), OrdersActivity.class);
            startActivityForResult(intent, 0);
            backToHome();
        }
    };

    protected OnClickListener scanItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationDrawerFragment.this
                    .getActivity(), ScanLayarActivity.class);
            startActivityForResult(intent, 0);
            backToHome();
        }
    };

    /**
     * Opens the web browser on the terms link from string resources, passed in the "urlToLoad"
     * extra; no backToHome call, so the current screen and the drawer stay as they are.
     */
    protected OnClickListener tcItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationDrawerFragment.this
                    .getActivity(), WebBrowserActivity.class);
            intent.putExtra("urlToLoad",
                    getString(R.string.billing_step_cgv_link));
            startActivityForResult(intent, 0);
        }
    };

    protected OnClickListener basketItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginResultEntity loginEntity = Registry.getInstance(
                    getActivity().getApplicationContext()).getLoginEntity();
            // The basket opens only when the stored basket count is above zero; with no login
            // entity or an empty basket the click does nothing at all.
            if (loginEntity != null && loginEntity.getNbShoppingBasketItem() > 0) {
                Intent intent = new Intent(NavigationDrawerFragment.this
                        .getActivity(), BasketActivity.class);
                startActivityForResult(intent, 0);
                backToHome();
            }
        }
    };

    protected OnClickListener contactItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the big layout launches ContactusActivity, and neither branch calls backToHome.
            if (big_size) {
                Intent intent = new Intent(NavigationDrawerFragment.this
                        .getActivity(), ContactusActivity.class);
                startActivityForResult(intent, 0);
            } else {
                // Small layouts use a popup instead of opening another
                // activity
                ((AbstractNavigationActivity) NavigationDrawerFragment.this
                        .getActivity()).openContactPopUp();
            }
        }
    };

    protected OnClickListener productItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationDrawerFragment.this
                    .getActivity(), UniversActivity.class);

            startActivityForResult(intent, 0);
            backToHome();
        }
    };

    protected OnClickListener userItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(NavigationDrawerFragment.this
                    .getActivity(), ProfilActivity.class);
            startActivityForResult(intent, 0);
            backToHome();
        }
    };

    /**
     * Shows the loading state before the logout task starts; onTaskResult or onException hides it
     * again. The host must be an AbstractActionBarActivity for this cast to succeed.
     */
    protected OnClickListener logoutClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ((AbstractActionBarActivity) NavigationDrawerFragment.this.getActivity()).startLoading();
            LogoutTask logoutTask = new LogoutTask(NavigationDrawerFragment.this,
                    LOGOUT_REQUEST_CODE, NavigationDrawerFragment.this.getActivity().getApplicationContext());
            logoutTask.execute();

        }
    };

    /**
     * Runs switchToQuickOrder, which itself calls backToHome, and then calls backToHome again
     * here.
     */
    OnClickListener quickOrderClicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToQuickOrder();
            backToHome();
        }
    };

    OnClickListener myListClicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToMyList();
        }
    };

    OnClickListener guidersClicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToGuiders();
        }
    };

    OnClickListener orderHistoryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switchToOrderHistory();
        }
    };

    /**
     * These switch methods use startActivity rather than startActivityForResult, then return
     * toward home exactly as the list entries do.
     */
    protected void switchToQuickOrder() {
        Intent intent = new Intent(getActivity(), QuickOrderActivity.class);
        startActivity(intent);
        backToHome();
    }

    protected void switchToMyList() {
        Intent intent = new Intent(getActivity(), MyListActivity.class);
        startActivity(intent);
        backToHome();
    }

    protected void switchToGuiders() {
        Intent intent = new Intent(getActivity(), GuidersActivity.class);
        startActivity(intent);
        backToHome();
    }

    protected void switchToOrderHistory() {
        Intent intent = new Intent(getActivity(), OrderHistoryActivity.class);
        startActivity(intent);
        backToHome();
    }

    /**
     * Compares class names to tell whether the host is HomeActivity. Any other activity gets
     * BACK_TO_HOME_RESULT_CODE and is finished, so the screen that started it for result can
     * react. On the home activity there is nothing to finish, so the drawer is toggled; after a
     * tap inside the open drawer this closes it.
     */
    protected void backToHome() {
        if (!getActivity().getClass().getName().equals(HomeActivity.class.getName())) {
            getActivity().setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
            getActivity().finish();
        } else {
            openClose();
        }
    }

    /**
     * Returns false before setUp, because the layout is still null then.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null
                && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation
     * drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // The fragment's container is looked up by id in the activity layout; openClose and
        // selectItem open and close the drawer through this view.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // set a custom shadow that overlays the main content when the drawer
        // opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        // Enabling home-as-up turns the action bar's home icon into the control that opens and
        // closes the drawer.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // ActionBarDrawerToggle ties together the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
                R.string.app_name, /* "open drawer" description for accessibility */
                R.string.app_name /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Drawer events can arrive after the fragment has been removed, when getActivity
                // would be null, so they are ignored then.
                if (!isAdded()) {
                    return;
                }
                // calls onPrepareOptionsMenu()
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
                // calls onPrepareOptionsMenu()
                getActivity().supportInvalidateOptionsMenu();
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Matches the drawer indicator to the drawer's actual open or closed state once
                // the activity has restored it.
                mDrawerToggle.syncState();
            }
        });
        // The toggle is also registered as the drawer listener, so its onDrawerOpened and
        // onDrawerClosed overrides run on every state change.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Toggles the drawer: an open drawer is closed, a closed one is opened. setUp must have run
     * first.
     */
    public void openClose() {
        if (mDrawerLayout.isDrawerOpen(mFragmentContainerView)) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        } else {
            mDrawerLayout.openDrawer(mFragmentContainerView);
        }
    }

    /**
     * Hides only the basket row and leaves its separators as they are; adjustUserMenu never shows
     * the row again.
     */
    public void hideBasket() {
        mBasketItem.setVisibility(View.GONE);
    }

    /**
     * Stores the position, closes the drawer if setUp has run, and notifies the activity if it is
     * attached; each step is skipped rather than failing when its target is still null.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callbacks fails here: the cast error is logged and
        // replaced with a message naming the required interface.
        try {
            mCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException e) {
            Log.e(TAG,e.getMessage(),e);
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a selection after detach does not reach an activity that is gone.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The position is written under STATE_SELECTED_POSITION in the saved state bundle.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    /**
     * mDrawerToggle is created in setUp, so this expects setUp to have run before a configuration
     * change reaches the fragment.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Callbacks interface that all activities using this fragment must
     * implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Results are dropped when the activity is gone or finishing, since both handlers cast and use
     * it. Each request code fixes the result type, so a task started with a code must return an
     * AsyncTaskResult of the matching entity.
     */
    @Override
    public void onTaskResult(int requestCode, Object result) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (requestCode) {
                case LOGOUT_REQUEST_CODE:
                    treatWsLogoutResponse((AsyncTaskResult<WsLogoutResponseEntity>) result);
                    ((AbstractActionBarActivity) getActivity()).stopLoading();
                    break;
                case SWITCH_ACCOUNT_REQUEST_CODE:
                    treatWsSwitchAccountBackResponse((AsyncTaskResult<WsSwitchAccountBackEntity>) result);
                    ((AbstractActionBarActivity) getActivity()).stopLoading();
                    break;
            }
        }
    }

    @Override
    public void onTaskProgressUpdate(int progress) {
    }

    /**
     * A task exception hides the loading state and shows the generic web service error string.
     */
    @Override
    public void onException(Throwable exception) {
        ((AbstractActionBarActivity) getActivity()).stopLoading();
        ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));

    }

    /**
     * A transport error shows the generic web service message. A success, or the codes "ERR_05" or
     * "ERR_06", counts as logged out: it opens LoadingActivity, turns remember-me off, and
     * finishes the host with EXIT_RESULT_CODE. Any other failure goes first to checkCommonWsError,
     * and the response description is shown only when that returns false.
     */
    protected void treatWsLogoutResponse(
            AsyncTaskResult<WsLogoutResponseEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsLogoutResponseEntity wsLogoutResponseEntity = asyncTaskResult
                    .getResult();
            if (wsLogoutResponseEntity.isResponsSuccess() || wsLogoutResponseEntity.getCode().equals("ERR_05") || wsLogoutResponseEntity.getCode().equals("ERR_06")) {
                Intent intent = new Intent(getActivity(), LoadingActivity.class);
                startActivity(intent);
                SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(getContext());
                sharedPreferencesService.setRememberMe(false);
                // EXIT_RESULT_CODE tells the screen that started this one, if it used
                // startActivityForResult, that the app is exiting rather than simply returning.
                getActivity().setResult(AbstractActionBarActivity.EXIT_RESULT_CODE);
                getActivity().finish();

            } else {
                if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsLogoutResponseEntity)) {
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsLogoutResponseEntity.getDescription());
                }
            }
        }
    }

    /**
     * Handles the result for SWITCH_ACCOUNT_REQUEST_CODE. On success it marks the principal
     * account as active and, when a result entity is present, replaces both the current address
     * and the stored login entity. A non-home screen then returns home through the activity's own
     * backToHome; the home screen refreshes in place instead.
     */
    protected void treatWsSwitchAccountBackResponse(
            AsyncTaskResult<WsSwitchAccountBackEntity> asyncTaskResult) {
        if (asyncTaskResult.getError() != null) {
            ((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity().getString(R.string.Webservice_error));
        } else {
            WsSwitchAccountBackEntity wsSwitchAccountBackEntity = asyncTaskResult
                    .getResult();
            if (wsSwitchAccountBackEntity.isResponsSuccess()) {
                Registry.getInstance(
                        getActivity().getApplicationContext())
                        .setPrincipalAccount(true);
                if (wsSwitchAccountBackEntity.getResult() != null) {
                    Registry.getInstance(
                            getActivity().getApplicationContext())
                            .setCurrentAdresse(
                                    wsSwitchAccountBackEntity.getResult()
                                            .getAddress());
                    // Refresh loginEntity
                    Registry.getInstance(
                            getActivity().getApplicationContext())
                            .setLoginEntity(
                                    wsSwitchAccountBackEntity.getResult());
                }
                if (!getActivity().getClass().getName().equals(HomeActivity.class.getName())) {
                    ((AbstractNavigationActivity) getActivity()).backToHome();
                } else {
                    ((HomeActivity) getActivity()).refresh();
                    // Re-reads the Registry that was just updated, so the counters and address
                    // show the restored account before the drawer is toggled.
                    adjustUserMenu();
                    openClose();
                }

            } else {
                // Same error order as logout: common web service errors are handled by the
                // activity first, and only otherwise is the response description shown.
                if(!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSwitchAccountBackEntity))
                    ((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSwitchAccountBackEntity.getDescription());
            }
        }
    }
}
