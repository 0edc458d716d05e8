/*
 * Adds a navigation drawer, a search bar and a custom action bar to the action bar base; the
 * action bar shows the basket total, item count and order type from the Registry's login entity.
 * onCreate must run first, loading activity_home and finding both fragments, because the click
 * listeners and restoreActionBar use them; onResume then rebuilds the action bar each time. Web
 * service responses pass through checkCommonWsError, which maps shared error codes to dialogs.
 * Going home works by finishing with BACK_TO_HOME_RESULT_CODE, which each parent's
 * onActivityResult passes on by finishing with the same code.
 */
package com.lorvavo.lyreco.comon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;
import com.lorvavo.lyreco.comon.interfaces.ITimeoutController;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.view.ErrorWithCallDialog;
import com.lorvavo.lyreco.comon.view.TimeoutSessionDialog;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.loading.LoadingActivity;
import com.lorvavo.lyreco.login.entity.LoginResultEntity;

/**
 * 
 * base for activities with a menu navigation drawer
 * 
 */
public abstract class AbstractNavigationActivity extends AbstractActionBarActivity
		implements NavigationDrawerFragment.NavigationDrawerCallbacks, ITimeoutController {

	/**
	 * return code for back to home navigation
	 */
	public static final int BACK_TO_HOME_RESULT_CODE = 1337;

	/**
	 * menu button in action bar
	 */
	protected ImageView mMenuButton = null;

	/**
	 * search button in action bar
	 */
	protected ImageView mSearchButton = null;

	/**
	 * home button in action bar
	 */
	protected ImageView mHomeButton = null;

	/**
	 * shopping basket button in action bar
	 */
	protected View mShoppingBasketView = null;

	/**
	 * shopping basket price in action bar
	 */
	protected TextView mShoppingBasketPrice = null;

	/**
	 * shopping basket order type in action bar
	 */
	protected TextView mShoppingBasketOrderType = null;

	/**
	 * shopping basket count in action bar
	 */
	protected TextView mShoppingBasketCount = null;

	/**
	 * shopping basket devise in action bar
	 */
	protected TextView mShoppingBasketDevise = null;

	/**
	 * loguot request code
	 */
	protected static final int LOGOUT_REQUEST_CODE = 100;


	/**
	 * menu button on click listener
	 */
	protected View.OnClickListener menuButtonClickListener = new View.OnClickListener() {

		@Override
			public void onClick(final View v) {
			// Closing the search bar before toggling the drawer keeps both from being open at
			// once. The search listener below does the reverse.
			mSearchBarFragment.close();
			mNavigationDrawerFragment.openClose();
		}
	};

	/**
	 * search button on click listener
	 */
	protected View.OnClickListener searchButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			mSearchBarFragment.openClose();
			if (mNavigationDrawerFragment.isDrawerOpen()) {
				mNavigationDrawerFragment.openClose();
			}
		}
	};

	/**
	 * cart button on click listener
	 */
	protected View.OnClickListener basketClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// When the basket holds zero items, the tap does nothing.
			if (Registry.getInstance(getApplicationContext()).getLoginEntity().getNbShoppingBasketItem() > 0)
				switchToBasket();
		}
	};

	/**
	 * home button on click listener
	 */
	protected View.OnClickListener homeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			backToHome();
		}
	};

	/**
	 * navigation drawer fragment
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * search bar fragment
	 */
	private SearchBarFragment mSearchBarFragment;

	/**
	 * true if the call button of the support dialog must request a new login
	 */
	protected boolean big_size = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Both fragments are looked up in the layout set just above, so setContentView must come
		// first. setUp links the drawer fragment to the DrawerLayout.
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mSearchBarFragment = (SearchBarFragment) getSupportFragmentManager()
				.findFragmentById(R.id.search_bar_fragment);
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding the action bar on every resume makes the basket price and count reflect the
		// login entity's current values after returning from another screen.
		restoreActionBar();
	}

	@Override
	public void onNavigationDrawerItemSelected(final int position) {
	}

	/**
	 * restore action bar
	 */
	public void restoreActionBar() {
			// A new action bar view is inflated on each call, and the button and basket fields are
			// reassigned to it. Older references therefore point at views that are no longer
			// shown.
			final ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.action_bar, null);
			mMenuButton = (ImageView) actionBarLayout.findViewById(R.id.action_bar_menu);
			mMenuButton.setOnClickListener(menuButtonClickListener);

			mSearchButton = (ImageView) actionBarLayout.findViewById(R.id.action_bar_search);
			mSearchButton.setOnClickListener(searchButtonClickListener);

			mHomeButton = (ImageView) actionBarLayout.findViewById(R.id.action_bar_logo);
			mHomeButton.setOnClickListener(homeClickListener);

			mShoppingBasketView = actionBarLayout.findViewById(R.id.action_bar_shopping_basket);
			mShoppingBasketPrice = (TextView) actionBarLayout
					.findViewById(R.id.action_bar_shopping_basket_price);
			mShoppingBasketCount = (TextView) actionBarLayout
					.findViewById(R.id.action_bar_shopping_basket_count);
			mShoppingBasketOrderType = (TextView) actionBarLayout
					.findViewById(R.id.action_bar_shopping_basket_order_type);

			final ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(actionBarLayout);

			final LoginResultEntity resultEntity = Registry.getInstance(getApplicationContext()).getLoginEntity();
			// With no login entity, nothing basket-related is set. When the login does not allow
			// adding to the basket, the basket is hidden in both the drawer and the action bar,
			// and INVISIBLE keeps its space in the layout.
			if (resultEntity != null) {
				if (!resultEntity.isAddToSB()) {
					mNavigationDrawerFragment.hideBasket();
					mShoppingBasketView.setVisibility(View.INVISIBLE);
				} else {
					mShoppingBasketView.setOnClickListener(basketClickListener);
					String price = "";
					final StringBuilder sb = new StringBuilder(Registry.getInstance(getApplicationContext())
							.getLoginEntity().getFormattedTotalPriceOrder());
                    boolean isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
					// on phones the currency goes on a second line
					if (!isTablet && Registry.getInstance(getApplicationContext())
							.getLoginEntity().getFormattedTotalPriceOrder().lastIndexOf(' ') > 0) {
						sb.setCharAt( Registry.getInstance(getApplicationContext()).getLoginEntity().getFormattedTotalPriceOrder().lastIndexOf(' '), '\n');
					}
					price = sb.toString();
					mShoppingBasketPrice.setText(price);
					mShoppingBasketCount.setText(""
							+ Registry.getInstance(getApplicationContext()).getLoginEntity()
									.getNbShoppingBasketItem());
					// The order type label is shown only for a positive total. Otherwise it is
					// removed from the layout with GONE.
					if (Registry.getInstance(getApplicationContext()).getLoginEntity()
							.getTotalPriceOrder() > 0) {
						mShoppingBasketOrderType.setText(Registry.getInstance(getApplicationContext())
								.getLoginEntity().getTypeOrder());		
					} else {
						mShoppingBasketOrderType.setVisibility(View.GONE);
					}
					mNavigationDrawerFragment.mBasketCount.setText(""
							+ Registry.getInstance(getApplicationContext()).getLoginEntity()
									.getNbShoppingBasketItem());
		}

	}

	}

	/**
	 * show error and popup to contact support
	 * 
	 * @param message
	 *            message to display
	 */
	public void showContactSupportError(final String message) {
		final ErrorWithCallDialog alertDialog = new ErrorWithCallDialog(this);
		alertDialog.setMessage(Html.fromHtml(message));
		alertDialog.setCancelable(false);
		alertDialog.setCallClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A call button tagged "big_size" switches this handler to the new-login path. The
				// handler only ever sets big_size to true, so later taps keep taking that path.
				if (v.getTag() != null && "big_size".equals(v.getTag().toString())) {
					big_size = true;
				}
				if (!big_size) {
					alertDialog.dismiss();
					callContact();
				} else {
				alertDialog.dismiss();
				requestNewLogin();
				}
			}
		});
		alertDialog.show();
	}

	@Override
	public void requestNewLogin() {
		// LoadingActivity is started with tryLogin set. This activity then finishes with
		// EXIT_RESULT_CODE, so parents that use the base onActivityResult close in turn.
		final Intent intent = new Intent(AbstractNavigationActivity.this, LoadingActivity.class);
		intent.putExtra("tryLogin", true);
		startActivity(intent);
		setResult(EXIT_RESULT_CODE);
		finish();
	}

	/**
	 * check ws common error
	 * 
	 * @param wsResponseEntity
	 *            ws response
	 * @return true if ws common error
	 */
	public boolean checkCommonWsError(final AbstractWsResponseEntity wsResponseEntity) {
		boolean response = false;
		// Example: code ERR_03 shows the generic Webservice_error text and returns true, while
		// ERR_00 shows the server's own description. ERR_05 and ERR_06 open a non-cancelable
		// session timeout dialog, with the server text or the local dialog_timeout_session text
		// respectively. Any other code, including null, shows nothing and returns false, so the
		// caller handles the response itself.
		if ("ERR_00".equals(wsResponseEntity.getCode())) {
			showErrorMessage(wsResponseEntity.getDescription());
			Log.e("COMON ERROR", wsResponseEntity.getCode());
			response = true;
		} else if ("ERR_01".equals(wsResponseEntity.getCode())) {
			showErrorMessage(getString(R.string.Webservice_error));
			Log.e("COMON ERROR", wsResponseEntity.getCode());
			response = true;
		} else if ("ERR_02".equals(wsResponseEntity.getCode())) {
			showErrorMessage(getString(R.string.Webservice_error));
			Log.e("COMON ERROR", wsResponseEntity.getCode());
			response = true;
		} else if ("ERR_03".equals(wsResponseEntity.getCode())) {
			showErrorMessage(getString(R.string.Webservice_error));
			Log.e("COMON ERROR", wsResponseEntity.getCode());
			response = true;
		} else if ("ERR_04".equals(wsResponseEntity.getCode())) {
			showErrorMessage(getString(R.string.Webservice_error));
			Log.e("COMON ERROR", wsResponseEntity.getCode());
			response = true;
		} else if ("ERR_05".equals(wsResponseEntity.getCode())) {
			final TimeoutSessionDialog alertTimeout = new TimeoutSessionDialog(this, this);
			alertTimeout.setMessage(wsResponseEntity.getDescription());
			alertTimeout.setCancelable(false);
			alertTimeout.show();
			response = true;
		} else if ("ERR_06".equals(wsResponseEntity.getCode())) {
			final TimeoutSessionDialog alertTimeout = new TimeoutSessionDialog(this, this);
			alertTimeout.setMessage(getString(R.string.dialog_timeout_session));
			alertTimeout.setCancelable(false);
			alertTimeout.show();
			response = true;
		}
		return response;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A back-to-home code closes this activity and passes the same code up to its parent. All
		// codes then reach the base class check for EXIT_RESULT_CODE.
		if (resultCode == BACK_TO_HOME_RESULT_CODE) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * switch to basket activity
	 */
	public void switchToBasket() {
		final Intent intent = new Intent(this, BasketActivity.class);
		// The basket is started for result, and backToHome then finishes this activity with
		// BACK_TO_HOME_RESULT_CODE unless it is HomeActivity, so the basket does not return to
		// this screen.
		startActivityForResult(intent, 0);
		backToHome();
	}

	/**
	 * back to home activity
	 */
	public void backToHome() {
		// HomeActivity itself is never finished by this call. Any other screen finishes with
		// BACK_TO_HOME_RESULT_CODE for its parent to pass on.
		if (!getClass().getName().equals(HomeActivity.class.getName())) {
			setResult(BACK_TO_HOME_RESULT_CODE);
			finish();
	}
	}



}
