/*
 * Shows a browsable tree of shipping addresses for the logged-in account and lets the user pick
 * one, search it, or switch back to the main account. Each user action starts an async task tagged
 * with one of the request codes below. The task reports back through onTaskResult, which casts the
 * result by code, hands it to the matching treat handler and stops the loading indicator that the
 * starting method turned on. Browsing keeps a breadcrumb: mShipToStack holds the root address at
 * index 0 and each entered parent at its level, and the backToStackLevel methods list that level's
 * children again. Choosing an address writes the current address, the principal-account flag and
 * the basket totals into the shared Registry, may ask through a dialog whether to keep the basket,
 * and then finishes the activity or moves to the basket or home screen.
 */
package com.lorvavo.lyreco.shipto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.basket.BasketActivity;
import com.lorvavo.lyreco.comon.AbstractActionBarActivity;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.GoogleAnalyticsService;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.task.AsyncTaskResult;
import com.lorvavo.lyreco.comon.task.BindedController;
import com.lorvavo.lyreco.comon.view.YesNoDialog;
import com.lorvavo.lyreco.home.HomeActivity;
import com.lorvavo.lyreco.login.entity.AddressEntity;
import com.lorvavo.lyreco.login.entity.WsChooseShippingBasketResponseEntity;
import com.lorvavo.lyreco.shipto.adapter.ShipToAdatpter;
import com.lorvavo.lyreco.shipto.entity.CategoriesListEntity;
import com.lorvavo.lyreco.shipto.entity.ShipToListRequestEntity;
import com.lorvavo.lyreco.shipto.entity.WsChooseShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSearchSubShippingAddressResponseEntity;
import com.lorvavo.lyreco.shipto.entity.WsSwitchAccountBackEntity;
import com.lorvavo.lyreco.shipto.interfaces.ISortShipToController;
import com.lorvavo.lyreco.shipto.task.ChooseShipToAsyncTask;
import com.lorvavo.lyreco.shipto.task.ChooseShippingBasketTask;
import com.lorvavo.lyreco.shipto.task.GetShipToListAsyncTask;
import com.lorvavo.lyreco.shipto.task.GetSubShipToListAsyncTask;
import com.lorvavo.lyreco.shipto.view.ChooseShippingBasketDialog;
import com.lorvavo.lyreco.shipto.view.SearchShipToDialog;

import java.util.ArrayList;

public class ShipToListFragment extends Fragment implements BindedController, ISortShipToController {

	/**
	 * Request codes given to each async task and echoed back to onTaskResult, whose switch picks
	 * the handler by value alone, so every code must stay distinct and always be paired with the
	 * task type whose result the handler casts to.
	 */
	protected static final int SHIPTO_LIST_REQUEST_CODE = 100;
	protected static final int SUB_SHIPTO_LIST_REQUEST_CODE = 400;
	protected static final int CHOOSE_SHIPTO_REQUEST_CODE = 200;
	/**
	 * Same choose-address call as CHOOSE_SHIPTO_REQUEST_CODE, but its response is handled with
	 * isSwitchBack set to true.
	 */
	protected static final int CHOOSE_SHIPTO_REQUEST_CODE_FORSWITCHBACK = 800;
	protected static final int SWITCH_ACCOUNT_REQUEST_CODE = 700;
	protected static final int CHOOSE_SHIPPING_BASKET_REQUEST_CODE = 300;
	protected static final int SEARCH_SHIPTO_LIST_REQUEST_CODE = 500;
	protected static final int SEARCH_SHIPTO_LIST_WITH_INTERNAL_REFRENCE_REQUEST_CODE = 600;

	protected ListView mListView;
	protected ShipToAdatpter mShipToAdapter;

	/**
	 * Address the user chose, or in switch-back flows the login entity's address; both choose and
	 * basket handlers store it in the Registry as the current address, so it must be set before
	 * their responses arrive.
	 */
	protected AddressEntity mSelectedAddress;
	/**
	 * Account number of the parent most recently entered; the sub-list response uses it to find
	 * the tree node that should cache the fetched children.
	 */
	protected String mAccountNumberForSubAccounts;
	/**
	 * Search text kept between starting a search and handling its response, because the response
	 * filters the returned tree against it.
	 */
	protected String mAccountNumberForSearch;

	protected View mCurrentDetailContener;
	protected View mCurrentDetailOpen;
	protected View mCurrentDetailClose;
	protected TextView mCurrentAccountName;
	protected TextView mCurrentLine1;
	protected TextView mCurrentLine2;
	protected TextView mCurrentLine3;
	protected TextView mCurrentLine4;
	protected TextView mCurrentLine5;
	protected View mCurrentDetailSeparator;
	protected TextView mAccountUser;
	protected View mCurrentAccountContainer;

	/**
	 * Breadcrumb of addresses: index 0 is the root from the list response and index n is the
	 * parent shown at breadcrumb level n, giving room for the root plus four levels.
	 */
	protected AddressEntity[] mShipToStack = new AddressEntity[5];
	protected View mStackShipTo;
	protected View mStackShipToArrow;
	protected View mStackShipTo1;
	protected View mStackShipTo2;
	protected View mStackShipTo2Contener;
	protected View mStackShipTo3;
	protected View mStackShipTo3Contener;
	protected View mStackShipTo4;
	protected View mStackShipTo4Contener;
	/**
	 * Current depth in mShipToStack; 0 means the root's children are listed and no breadcrumb
	 * entry is visible.
	 */
	protected int mShiptoStackLevel = 0;

	protected View mSearchButton;
	protected View mVistexEvaluatePopup;
	protected View mVistexEvaluatePopupNo;
	protected View mVistexEvaluatePopupYes;

	protected TextView mMainAccountConnectedTextView;
	protected TextView mSwitchBackButtonTextView;

	/**
	 * Value of the launching intent's origine extra, left at 0 when there are no extras; the
	 * basket response branches on it.
	 */
	protected int mCurrentOrigin;

	/**
	 * Set when the search dialog opens and cleared by onBackPressed; while set, back returns to
	 * the root list instead of popping one level.
	 */
	protected boolean mSearchActive;
	/**
	 * Matches collected by the recursive search walkers; a new list is created for each search
	 * response before walking.
	 */
	protected ArrayList<AddressEntity> mSearchListShipTo;
	protected LinearLayout mSwitchAccountClose;

	/**
	 * Inflates the layout, binds every view and listener, then fills the account header, starts
	 * loading the root address list and chooses which switch-back label to show. The list load is
	 * asynchronous, so the list stays empty until treatWsSearchShippingAddressResponse runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_shipto_list, container,
		        false);

		// The close view is looked up only when the inflated root carries the big_size tag, so
		// mSwitchAccountClose stays null with any other layout variant.
		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			mSwitchAccountClose = (LinearLayout) view.findViewById(R.id.switch_account_back);
			mSwitchAccountClose.setOnClickListener(switchAccountCloseClickListener);
		}

		mAccountUser = (TextView) view.findViewById(R.id.shipto_compte_client);

		mCurrentAccountName = (TextView) view
		        .findViewById(R.id.shipto_current_account_name);
		mCurrentAccountContainer = view
		        .findViewById(R.id.shipto_current_account_container);
		mCurrentDetailSeparator = view.findViewById(R.id.shipto_current_separator);
		mCurrentDetailOpen = view
		        .findViewById(R.id.shipto_current_account_details_open);
		mCurrentDetailClose = view
		        .findViewById(R.id.shipto_current_account_details_close);
		mCurrentDetailContener = view
		        .findViewById(R.id.shipto_current_account_details_contener);
		mCurrentLine1 = (TextView) view.findViewById(R.id.shipto_current_line1);
		mCurrentLine2 = (TextView) view.findViewById(R.id.shipto_current_line2);
		mCurrentLine3 = (TextView) view.findViewById(R.id.shipto_current_line3);
		mCurrentLine4 = (TextView) view.findViewById(R.id.shipto_current_line4);
		mCurrentLine5 = (TextView) view.findViewById(R.id.shipto_current_line5);

		mStackShipTo = view.findViewById(R.id.stack_shipto);
		mStackShipToArrow = view.findViewById(R.id.stack_shipto_arrow);
		mStackShipTo1 = view.findViewById(R.id.stack_shipto_1);
		mStackShipTo2 = view.findViewById(R.id.stack_shipto_2);
		mStackShipTo2Contener = view.findViewById(R.id.stack_shipto_2_contener);
		mStackShipTo3 = view.findViewById(R.id.stack_shipto_3);
		mStackShipTo3Contener = view.findViewById(R.id.stack_shipto_3_contener);
		mStackShipTo4 = view.findViewById(R.id.stack_shipto_4);
		mStackShipTo4Contener = view.findViewById(R.id.stack_shipto_4_contener);

		mListView = (ListView) view.findViewById(R.id.shipto_list);
		mSearchButton = view.findViewById(R.id.shipto_search_button);

		// One adapter serves the whole screen; browsing, going back and searching all swap its
		// contents through setAddresses.
		mShipToAdapter = new ShipToAdatpter(getActivity());

		mListView.setAdapter(mShipToAdapter);

		mListView.setOnItemClickListener(itemClickListener);
		mCurrentDetailOpen.setOnClickListener(openCurrentDetailClickListener);
		mCurrentDetailClose.setOnClickListener(closeCurrentDetailClickListener);

		mSearchButton.setOnClickListener(searchButtonClickListener);

		// The arrow and all four breadcrumb entries share one listener that decides the target
		// level from the view id.
		mStackShipToArrow.setOnClickListener(stackClickListener);
		mStackShipTo1.setOnClickListener(stackClickListener);
		mStackShipTo2.setOnClickListener(stackClickListener);
		mStackShipTo3.setOnClickListener(stackClickListener);
		mStackShipTo4.setOnClickListener(stackClickListener);

		mMainAccountConnectedTextView = (TextView) view
		        .findViewById(R.id.shipto_main_account_connected_textview);
		mSwitchBackButtonTextView = (TextView) view
		        .findViewById(R.id.shipto_switch_back_textview);
		mSwitchBackButtonTextView.setOnClickListener(switchAccountBackClickListener);

		// The evaluate popup becomes visible only from the choose-address response; its no button
		// finishes with RESULT_OK just like a plain choice, and its yes button opens the basket
		// instead.
		mVistexEvaluatePopup = view.findViewById(R.id.vistex_evaluate_popup);
		mVistexEvaluatePopupNo = view.findViewById(R.id.vistex_evaluate_popup_no);
		mVistexEvaluatePopupNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
		mVistexEvaluatePopupYes = view.findViewById(R.id.vistex_evaluate_popup_yes);
		mVistexEvaluatePopupYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				((AbstractNavigationActivity) getActivity()).switchToBasket();
			}

		});

		// getShipToList is given null, so the request goes out without an account number and its
		// answer becomes the root at mShipToStack[0].
		populateCurrentAddress();
		getShipToList(null);
		displaySwitchBackButtonIfNeeded();
		return view;
	}

	/**
	 * Reports the account screen to the analytics service on every resume, before the superclass
	 * call.
	 */
	@Override
	public void onResume() {

		GoogleAnalyticsService googleAnalyticsService = new GoogleAnalyticsService(getActivity()
		        .getApplicationContext());
		googleAnalyticsService.sendScreen(getString(R.string.google_tags_account));

		super.onResume();
	}

	/**
	 * Reads the origin once the hosting activity exists; without extras mCurrentOrigin keeps 0,
	 * which the basket response treats as its default branch.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		if (getActivity().getIntent().getExtras() != null) {
			mCurrentOrigin = getActivity().getIntent().getExtras().getInt("origine", 0);
		}
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Fills the account header from the Registry's login entity: the login name, then the
	 * account's address lines. Each line is hidden when its field equals the empty string; a null
	 * field leaves the line visible. Lines are only ever hidden here, never shown again, so the
	 * method fits a single call on a freshly inflated view.
	 */
	protected void populateCurrentAddress() {
		mAccountUser.setText(Registry.getInstance(getActivity().getApplicationContext())
		        .getLoginEntity().getLogin());

		AddressEntity accountAddress = Registry
		        .getInstance(getActivity().getApplicationContext()).getLoginEntity()
		        .getAddress();
		// With no address on the login entity, the name and the five lines keep whatever the
		// layout gives them.
		if (accountAddress != null) {

			mCurrentAccountName.setText(accountAddress.getName1());
			if ("".equals(accountAddress.getName1())) {
				mCurrentLine1.setVisibility(View.GONE);
			}

			if ("".equals(accountAddress.getName2())) {
				mCurrentLine2.setVisibility(View.GONE);
			}
			if ("".equals(accountAddress.getName3())) {
				mCurrentLine3.setVisibility(View.GONE);
			}

			if ("".equals(accountAddress.getStreet())) {
				mCurrentLine4.setVisibility(View.GONE);
			}
			// The fifth line joins zip code and town with a space, so it is hidden only when both
			// are empty; with only a zip code of 12345 it reads "12345 " with a trailing space.
			if ("".equals(accountAddress.getZipCode()) && "".equals(accountAddress
			        .getTown())) {
				mCurrentLine5.setVisibility(View.GONE);
			}

			mCurrentLine1.setText(accountAddress.getName1());
			mCurrentLine2.setText(accountAddress.getName2());
			mCurrentLine3.setText(accountAddress.getName3());
			mCurrentLine4.setText(accountAddress.getStreet());
			mCurrentLine5.setText(accountAddress.getZipCode() + " " + accountAddress
			        .getTown());
		}
	}

	/**
	 * Single callback for every task this fragment starts. Results that arrive once the activity
	 * is gone or finishing are dropped without stopping the loading indicator. Each case casts the
	 * untyped result to the AsyncTaskResult type its task produces and then stops loading; unknown
	 * codes are ignored.
	 */
	@Override
	public void onTaskResult(final int requestCode, final Object result) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			switch (requestCode) {
			case SHIPTO_LIST_REQUEST_CODE:
				treatWsSearchShippingAddressResponse((AsyncTaskResult<WsSearchShippingAddressResponseEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case CHOOSE_SHIPTO_REQUEST_CODE:
				treatWsChooseShippingAddressResponse((AsyncTaskResult<WsChooseShippingAddressResponseEntity>) result, false);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case CHOOSE_SHIPTO_REQUEST_CODE_FORSWITCHBACK:
				treatWsChooseShippingAddressResponse((AsyncTaskResult<WsChooseShippingAddressResponseEntity>) result, true);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case CHOOSE_SHIPPING_BASKET_REQUEST_CODE:
				treatWsChooseShippingBasketResponse((AsyncTaskResult<WsChooseShippingBasketResponseEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case SUB_SHIPTO_LIST_REQUEST_CODE:
				treatWSSearchSubShipToListResponse((AsyncTaskResult<WsSearchSubShippingAddressResponseEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case SEARCH_SHIPTO_LIST_REQUEST_CODE:
				treatWsSearchShipToListResponse((AsyncTaskResult<WsSearchShippingAddressResponseEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case SEARCH_SHIPTO_LIST_WITH_INTERNAL_REFRENCE_REQUEST_CODE:
				treatWsSearchShipToListWithInternalReferenceResponse((AsyncTaskResult<WsSearchShippingAddressResponseEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			case SWITCH_ACCOUNT_REQUEST_CODE:
				treatWsSwitchAccountBackResponse((AsyncTaskResult<WsSwitchAccountBackEntity>) result);
				((AbstractActionBarActivity) getActivity()).stopLoading();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the switch-back response. On success the principal flag is set, the returned login
	 * entity replaces the stored one and its address becomes current when the result is present,
	 * and the user is sent home. Service errors go first to checkCommonWsError and only those it
	 * does not handle show their description.
	 */
	protected void treatWsSwitchAccountBackResponse(final AsyncTaskResult<WsSwitchAccountBackEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsSwitchAccountBackEntity wsSwitchAccountBackEntity = result.getResult();
			if (wsSwitchAccountBackEntity.isResponsSuccess()) {
				Registry.getInstance(getActivity().getApplicationContext()).setPrincipalAccount(true);
				if (wsSwitchAccountBackEntity.getResult() != null) {
					Registry.getInstance(getActivity().getApplicationContext()).setCurrentAdresse(wsSwitchAccountBackEntity.getResult().getAddress());
					Registry.getInstance(getActivity().getApplicationContext()).setLoginEntity(wsSwitchAccountBackEntity.getResult());
				}
				// The check compares exact class names, so only HomeActivity itself is refreshed
				// before going home; any other activity, subclasses included, goes straight home.
				if (!getActivity().getClass().getName().equals(HomeActivity.class.getName())) {
					((AbstractNavigationActivity) getActivity()).backToHome();
				} else {
					((HomeActivity) getActivity()).refresh();
					((AbstractNavigationActivity) getActivity()).backToHome();
				}
			} else {
				if (!((AbstractNavigationActivity) getActivity()).checkCommonWsError(wsSwitchAccountBackEntity)) {
					((AbstractActionBarActivity) getActivity()).showErrorMessage(wsSwitchAccountBackEntity.getDescription());
				}
			}
		}
	}

	/**
	 * No progress is shown for these tasks, so updates are ignored.
	 */
	@Override
	public void onTaskProgressUpdate(final int progress) {
	}

	/**
	 * Failure path shared by every task: shows the generic web service error and stops the loading
	 * indicator started by the caller.
	 */
	@Override
	public void onException(final Throwable exception) {
		((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
		        .getString(R.string.Webservice_error));
		((AbstractActionBarActivity) getActivity()).stopLoading();
	}

	/**
	 * Starts loading and asks for an address list. A null account number leaves the request's
	 * number unset; the result returns under SHIPTO_LIST_REQUEST_CODE and becomes the new root of
	 * the breadcrumb.
	 */
	protected void getShipToList(final String accountNumber) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		ShipToListRequestEntity shipToListRequestEntity = new ShipToListRequestEntity();
		if (accountNumber != null) {
			shipToListRequestEntity.setAccountNumber(accountNumber);
		}
		// Plain list call, not a search by internal reference.
		shipToListRequestEntity.setInternalRef(false);

		GetShipToListAsyncTask getShipToListAsyncTask = new GetShipToListAsyncTask(this, SHIPTO_LIST_REQUEST_CODE, getActivity()
		        .getApplicationContext());
		getShipToListAsyncTask.execute(shipToListRequestEntity);
	}

	/**
	 * Fetches the children of one account when none are cached. The response lists them and also
	 * stores them into the tree under mAccountNumberForSubAccounts, so the next visit can skip the
	 * call.
	 */
	protected void getSubShipToList(final String accountNumber) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		ShipToListRequestEntity shipToListRequestEntity = new ShipToListRequestEntity();
		shipToListRequestEntity.setAccountNumber(accountNumber);
		shipToListRequestEntity.setInternalRef(false);

		GetSubShipToListAsyncTask getSubShipToListAsyncTask = new GetSubShipToListAsyncTask(this, SUB_SHIPTO_LIST_REQUEST_CODE, getActivity()
		        .getApplicationContext());
		getSubShipToListAsyncTask.execute(shipToListRequestEntity);
	}

	/**
	 * Same list task as getShipToList, but tagged with a search code so the response is filtered
	 * rather than becoming the root. isInternalRef sets both the request flag and the code: true
	 * sends 600, whose handler matches on getTelx1, while false sends 500, whose handler matches
	 * account number prefixes.
	 */
	protected void getSearchShipToList(final String number, final boolean isInternalRef) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		ShipToListRequestEntity shipToListRequestEntity = new ShipToListRequestEntity();
		shipToListRequestEntity.setAccountNumber(number);
		shipToListRequestEntity.setInternalRef(isInternalRef);

		int searchCode = SEARCH_SHIPTO_LIST_REQUEST_CODE;
		if (isInternalRef) {
			searchCode = SEARCH_SHIPTO_LIST_WITH_INTERNAL_REFRENCE_REQUEST_CODE;
		}

		GetShipToListAsyncTask getShipToListAsyncTask = new GetShipToListAsyncTask(this, searchCode, getActivity()
		        .getApplicationContext());
		getShipToListAsyncTask.execute(shipToListRequestEntity);
	}

	/**
	 * Asks the service to move to the given account; the response comes back under
	 * CHOOSE_SHIPTO_REQUEST_CODE and may open a basket dialog before the choice is committed.
	 */
	protected void chooseShipTo(final String accountNumber) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		ChooseShipToAsyncTask chooseShipToAsyncTask = new ChooseShipToAsyncTask(this, CHOOSE_SHIPTO_REQUEST_CODE, getActivity()
		        .getApplicationContext());
		chooseShipToAsyncTask.execute(accountNumber, "false", null);
	}

	/**
	 * Sends the keep-or-replace basket decision; the response is handled by
	 * treatWsChooseShippingBasketResponse like the dialog buttons' tasks.
	 */
	protected void chooseShippingBasket(final boolean keepCurrentShippingBasket) {
		((AbstractActionBarActivity) getActivity()).startLoading();

		ChooseShippingBasketTask chooseShippingBasketTask = new ChooseShippingBasketTask(this, CHOOSE_SHIPPING_BASKET_REQUEST_CODE, getActivity()
		        .getApplicationContext());
		chooseShippingBasketTask.execute(Boolean.valueOf(keepCurrentShippingBasket));

	}

	/**
	 * Acts on the adapter's view type for the tapped row. Type 0 picks the address: it is kept for
	 * the later Registry update, its child list cleared, and the choose call started. Types 1, 2
	 * and 5 descend: the row is pushed on the breadcrumb and its children are shown from the tree
	 * cache, or fetched when none are cached. Other types do nothing.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View view,
		        final int position, final long id) {
			AddressEntity selectedAddress = (AddressEntity) mShipToAdapter
			        .getItem(position);
			switch (mShipToAdapter.getItemViewType(position)) {
			case 0:
				mSelectedAddress = selectedAddress;
				// Clears the child list on the chosen entity before it is stored in the Registry
				// as the current address.
				mSelectedAddress.setListAddress(null);
				chooseShipTo(selectedAddress.getAccountNumber());
				break;
			case 1:
			case 2:
			case 5:
				// Set before any fetch so the sub-list response knows which tree node should
				// receive the children.
				mAccountNumberForSubAccounts = selectedAddress.getAccountNumber();
				addAddressToTheStack(selectedAddress);
				// An empty cached array counts as not cached, so a parent whose children came back
				// empty is fetched again on each visit.
				if (selectedAddress.getListAddress() != null && selectedAddress.getListAddress().length > 0) {
					mShipToAdapter.setAddresses(selectedAddress.getListAddress());
				} else {
					getSubShipToList(selectedAddress.getAccountNumber());
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Keeps the current basket. For a switch back the login entity's address becomes the selection
	 * first, so the basket response stores the main account as current and sets the principal flag
	 * to true.
	 */
	protected void keepBasketClick(final boolean isSwitchBack) {
		if (isSwitchBack) {
			mSelectedAddress = Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getAddress();
		}
		((AbstractActionBarActivity) getActivity()).startLoading();

		ChooseShippingBasketTask chooseShippingBasketTask = new ChooseShippingBasketTask(this, CHOOSE_SHIPPING_BASKET_REQUEST_CODE, getActivity());
		chooseShippingBasketTask.execute(true);
	}

	/**
	 * Shows the detail block of the account header and hides its open control; closeCurrentDetail
	 * does the reverse.
	 */
	protected void openCurrentDetail() {
		mCurrentDetailOpen.setVisibility(View.GONE);
		mCurrentDetailContener.setVisibility(View.VISIBLE);
	}

	/**
	 * Yes-button listener of the keep-or-get dialog for a normal choice; the switch-back variant
	 * below passes true instead.
	 */
	View.OnClickListener keepBasketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			keepBasketClick(false);
		}
	};

	View.OnClickListener keepBasketSwitchBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			keepBasketClick(true);
		}
	};

	/**
	 * Asks for the other basket by sending false. It does not start the loading indicator, though
	 * onTaskResult still stops it when the response arrives.
	 */
	View.OnClickListener changeBasketClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			ChooseShippingBasketTask chooseShippingBasketTask = new ChooseShippingBasketTask(ShipToListFragment.this, CHOOSE_SHIPPING_BASKET_REQUEST_CODE, getActivity());
			chooseShippingBasketTask.execute(false);
		}
	};

	/**
	 * Switch-back version: the login entity's address becomes the selection before the same false
	 * request, so the basket response treats the main account as chosen.
	 */
	View.OnClickListener changeBasketSwitchBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			mSelectedAddress = Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getAddress();
			ChooseShippingBasketTask chooseShippingBasketTask = new ChooseShippingBasketTask(ShipToListFragment.this, CHOOSE_SHIPPING_BASKET_REQUEST_CODE, getActivity());
			chooseShippingBasketTask.execute(false);
		}
	};

	protected void closeCurrentDetail() {
		mCurrentDetailOpen.setVisibility(View.VISIBLE);
		mCurrentDetailContener.setVisibility(View.GONE);
	}

	View.OnClickListener openCurrentDetailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			openCurrentDetail();
		}
	};

	View.OnClickListener closeCurrentDetailClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			closeCurrentDetail();
		}
	};

	/**
	 * Maps a tapped breadcrumb view to the level to return to: the arrow to the root, entry n to
	 * level n. Any other id, including the fourth entry, leaves the level unchanged.
	 */
	View.OnClickListener stackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.stack_shipto_arrow:
				backToStackLevel0();
				break;
			case R.id.stack_shipto_1:
				backToStackLevel1();
				break;
			case R.id.stack_shipto_2:
				backToStackLevel2();
				break;
			case R.id.stack_shipto_3:
				backToStackLevel3();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows freshly fetched children and writes them into the tree below mShipToStack[0], on the
	 * node whose account number equals mAccountNumberForSubAccounts and which reports having a
	 * child.
	 */
	protected void treatWSSearchSubShipToListResponse(final AsyncTaskResult<WsSearchSubShippingAddressResponseEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsSearchSubShippingAddressResponseEntity wsSearchShippingAddressResponseEntity = result
			        .getResult();
			// A type of ERROR is first offered to the activity's common error check; only when it
			// does not handle the error is the service description shown.
			if ("ERROR".equals(wsSearchShippingAddressResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsSearchShippingAddressResponseEntity)) {
					((AbstractActionBarActivity) getActivity())
					        .showErrorMessage(wsSearchShippingAddressResponseEntity
					                .getDescription());
				}
			} else {
				mShipToAdapter.setAddresses(wsSearchShippingAddressResponseEntity
				        .getResult().getListAddress());
				// save the addresses to existing list
				addListAddressforAccountNumber(mShipToStack[0],
				        mAccountNumberForSubAccounts,
				        wsSearchShippingAddressResponseEntity.getResult()
				                .getListAddress());
			}
		}
	}

	/**
	 * @return the parent address for the switched account - it can be the
	 *         current one if it is a sold to with child.
	 */
	public AddressEntity getParentAddressForSwitchedAccount(AddressEntity addressEntity, boolean isRootAddress) {
		// Walks down from the given address. For each child that has children of its own, the
		// current address is pushed on the breadcrumb unless it is the root, and the walk
		// recurses; the last such child wins, as entity is overwritten each time. Every child must
		// have a non-null list. Example: root R with children A and B, where only A has children,
		// all leaves: the call on A finds no deeper branch, pushes A because it differs from the
		// login account, and returns A, so A's children are listed at level 1.
		AddressEntity entity = null;
		for (AddressEntity childAddressEntity : addressEntity.getListAddress()) {
			if (childAddressEntity.getListAddress().length > 0) {
				if (!isRootAddress) {
					addAddressToTheStack(addressEntity);
				}
				entity = getParentAddressForSwitchedAccount(childAddressEntity, false);
			}
		}
		// No deeper branch was found, so this address is the parent; it is pushed only when it is
		// not the root and differs from the login entity's account.
		if (entity == null) {
			if (!addressEntity.getAccountNumber().equals(Registry
			        .getInstance(getActivity().getApplicationContext()).getLoginEntity().getAddress()
			        .getAccountNumber())) {
				if (!isRootAddress) {
					addAddressToTheStack(addressEntity);
				}
			}
			entity = addressEntity;
		}
		return entity;
	}

	/**
	 * Handles the root list. For the principal account the root's children are listed directly;
	 * otherwise getParentAddressForSwitchedAccount descends to the switched account's parent and
	 * may push intermediate levels. In both cases the returned root is stored at index 0, which
	 * backToStackLevel0 and the sub-list cache rely on.
	 */
	protected void treatWsSearchShippingAddressResponse(final AsyncTaskResult<WsSearchShippingAddressResponseEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsSearchShippingAddressResponseEntity wsSearchShippingAddressResponseEntity = result
			        .getResult();
			if ("ERROR".equals(wsSearchShippingAddressResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsSearchShippingAddressResponseEntity)) {
					((AbstractActionBarActivity) getActivity())
					        .showErrorMessage(wsSearchShippingAddressResponseEntity
					                .getDescription());
				}
			} else {
				// In case of switch back the compte on which user has switched on is considered as a root account, otherwise the connected account is considered as a root account.
				if(!Registry.getInstance(getActivity().getApplicationContext()).isPrincipalAccount()) {
					AddressEntity parentAddressResult = getParentAddressForSwitchedAccount(wsSearchShippingAddressResponseEntity.getResult().getAddress(), true);
					mShipToAdapter.setAddresses(parentAddressResult.getListAddress());
				} else {
					mShipToAdapter.setAddresses(wsSearchShippingAddressResponseEntity
					        .getResult().getAddress()
					        .getListAddress());
				}
				// Set after any breadcrumb pushes from the walk, which only write indices 1 and
				// up, so index 0 always holds the root.
				mShipToStack[0] = wsSearchShippingAddressResponseEntity.getResult()
				        .getAddress();
			}
		}
	}

	/**
	 * Handles the choose-address response. Errors not handled by the common check show a support
	 * dialog for ERR_132 and the service description otherwise. On success the code decides the
	 * path: INFO_131 asks whether to keep or take the other basket, INFO_133 asks for confirmation
	 * before keeping it, and any other code commits the choice at once.
	 */
	protected void treatWsChooseShippingAddressResponse(final AsyncTaskResult<WsChooseShippingAddressResponseEntity> result,
                final boolean isSwitchBack) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsChooseShippingAddressResponseEntity wsChooseShippingAddressResponseEntity = result
			        .getResult();
			if ("ERROR".equals(wsChooseShippingAddressResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsChooseShippingAddressResponseEntity)) {
					if ("ERR_132"
					        .equals(wsChooseShippingAddressResponseEntity.getCode())) {
						((AbstractNavigationActivity) getActivity())
						        .showContactSupportError(wsChooseShippingAddressResponseEntity
						                .getDescription());
					} else if ("ERR_131"
					        .equals(wsChooseShippingAddressResponseEntity.getCode())) {
						((AbstractActionBarActivity) getActivity())
						        .showErrorMessage(wsChooseShippingAddressResponseEntity
						                .getDescription());
					} else {
						((AbstractActionBarActivity) getActivity())
						        .showErrorMessage(wsChooseShippingAddressResponseEntity
						                .getDescription());

					}
				}
			} else {
				if (wsChooseShippingAddressResponseEntity.getCode()
				        .equals("INFO_131")) {
					final YesNoDialog dialog = new YesNoDialog(getActivity());
					dialog.setMessage(wsChooseShippingAddressResponseEntity
					        .getDescription());
					// The switch-back listeners set the login entity's address as the selection
					// before calling the basket task; the normal ones rely on mSelectedAddress
					// from the list tap.
					if (isSwitchBack) {
						dialog.setYesButton(getString(R.string.dialog_keep_basket), keepBasketSwitchBackClickListener);
						dialog.setNoButton(getString(R.string.dialog_get_basket), changeBasketSwitchBackClickListener);
					} else {
						dialog.setYesButton(getString(R.string.dialog_keep_basket), keepBasketClickListener);
						dialog.setNoButton(getString(R.string.dialog_get_basket), changeBasketClickListener);
					}
					dialog.show();
				} else if (wsChooseShippingAddressResponseEntity.getCode()
				        .equals("INFO_133")) {
					final YesNoDialog dialog = new YesNoDialog(getActivity());
					dialog.setMessage(wsChooseShippingAddressResponseEntity
					        .getDescription());
					// Confirming dismisses the dialog and keeps the current basket, reusing the
					// switch-back flag captured from this response.
					dialog.setYesButton(getString(R.string.dialog_ok), new View.OnClickListener() {

						@Override
						public void onClick(final View v) {
							dialog.dismiss();
							keepBasketClick(isSwitchBack);
						}
					});

					dialog.setNoButton(getString(R.string.dialog_cancel));
					dialog.show();
				} else {
					// Committing: a switch back makes the login address the selection and sets the
					// principal flag to true, while a normal choice sets it to false. The
					// selection then becomes the current address.
					if (isSwitchBack) {
						mSelectedAddress = Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity()
						        .getAddress();
						Registry.getInstance(getActivity().getApplicationContext())
						        .setPrincipalAccount(true);
					} else {
						Registry.getInstance(getActivity().getApplicationContext())
						        .setPrincipalAccount(false);
					}
					Registry.getInstance(getActivity().getApplicationContext()).setCurrentAdresse(mSelectedAddress);
					CategoriesListEntity categoriesListEntity = wsChooseShippingAddressResponseEntity
					        .getResult();

					// Basket id, item count, totals and the add-to-basket flag from the result are
					// copied onto the shared login entity so later screens read the new account's
					// basket.
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(categoriesListEntity
					        .getIdBasket());
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(categoriesListEntity
					        .getNbShoppingBasketItem());
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setTotalPriceOrder(categoriesListEntity
					        .getTotalOrderAmount());
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(categoriesListEntity.getFormattedTotalPriceOrder());
					Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setAddToSB(categoriesListEntity.isAddToSB());
					// Three outcomes checked in order: show the evaluate popup and keep this
					// screen open for the user's answer, open the basket, or finish with
					// RESULT_OK.
					if (categoriesListEntity
					        .isRedirectToDisplayPopInEvaluate()) {
						mVistexEvaluatePopup.setVisibility(View.VISIBLE);
					} else if (categoriesListEntity.isRedirectToCheckDeals()) {
						((AbstractNavigationActivity) getActivity())
						        .switchToBasket();
					} else {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}

				}
			}
		}
	}

	/**
	 * Handles the basket decision. Errors follow the same common-check-then-description path as
	 * the other handlers. On success the selection becomes the current address and the basket
	 * figures are copied onto the login entity as in the choose handler.
	 */
	protected void treatWsChooseShippingBasketResponse(final AsyncTaskResult<WsChooseShippingBasketResponseEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsChooseShippingBasketResponseEntity wsChooseShippingBasketResponseEntity = result
			        .getResult();
			if ("ERROR".equals(wsChooseShippingBasketResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsChooseShippingBasketResponseEntity)) {
					((AbstractActionBarActivity) getActivity())
					        .showErrorMessage(wsChooseShippingBasketResponseEntity
					                .getDescription());
				}
			} else {
				Registry.getInstance(getActivity().getApplicationContext()).setCurrentAdresse(mSelectedAddress);
				
				AddressEntity mainAddress = Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getAddress();
				// The principal flag follows an account-number comparison with the login address:
				// equal numbers give true, anything else false.
				if(mainAddress.getAccountNumber().equals(mSelectedAddress.getAccountNumber()))
					Registry.getInstance(getActivity().getApplicationContext()).setPrincipalAccount(true);
				else
					Registry.getInstance(getActivity().getApplicationContext()).setPrincipalAccount(false);
				
				CategoriesListEntity categoriesListEntity = wsChooseShippingBasketResponseEntity.getResult();
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setIdBasket(categoriesListEntity
				        .getIdBasket());
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setNbShoppingBasketItem(categoriesListEntity
				        .getNbShoppingBasketItem());
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setTotalPriceOrder(categoriesListEntity
				        .getTotalOrderAmount());
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setFormattedTotalPriceOrder(categoriesListEntity.getFormattedTotalPriceOrder());
				Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().setAddToSB(categoriesListEntity.isAddToSB());
				// Origin 2 has its own routing; every other origin, including the default 0,
				// finishes with RESULT_OK.
				switch (mCurrentOrigin) {
				case 2:
					// INFO_131 opens the basket screen and closes this activity with
					// BACK_TO_HOME_RESULT_CODE.
					if ("INFO_131".equals(wsChooseShippingBasketResponseEntity.getCode())) {
						Intent categ = new Intent(getActivity(), BasketActivity.class);
						startActivityForResult(categ, 0);
						getActivity().setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
						getActivity().finish();
					} else {
						// Otherwise the item count decides: a basket with 0 items returns home,
						// any other count finishes with RESULT_OK.
						if (categoriesListEntity
						        .getNbShoppingBasketItem() == 0) {
							((AbstractNavigationActivity) getActivity())
							        .backToHome();
						} else {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
					break;
				default:
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
					break;
				}

			}
		}
	}

	/**
	 * Fragment has no back callback of its own, so this runs only when something calls it. Outside
	 * a search it pops one breadcrumb level, or finishes the activity at the root; levels outside
	 * 0 to 4 are ignored. During a search it restores the root list and clears the search flag.
	 */
	public void onBackPressed() {
		if (!mSearchActive) {
			switch (mShiptoStackLevel) {
			case 0:
				getActivity().finish();
				break;
			case 1:
				backToStackLevel0();
				break;
			case 2:
				backToStackLevel1();
				break;
			case 3:
				backToStackLevel2();
				break;
			case 4:
				backToStackLevel3();
				break;
			default:
				break;
			}
		} else {
			backToStackLevel0();
			mSearchActive = false;
		}
	}

	/**
	 * Opens the search dialog with this fragment as its ISortShipToController, so a search comes
	 * back through the sortShipToOn methods. The search flag is set as soon as the dialog opens,
	 * whether or not a search is then run.
	 */
	OnClickListener searchButtonClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {

			SearchShipToDialog searchShipToDialog = new SearchShipToDialog(getActivity(), ShipToListFragment.this);
			searchShipToDialog.show();

			mSearchActive = true;

		}
	};

	protected void addAddressToTheStack(final AddressEntity selectedAddress) {

		// TODO Optimize
		// send the selected address to the elder address in the stack
		switch (mShiptoStackLevel) {
		case 0:

			// Only the first push reveals the breadcrumb container itself; deeper slots only
			// reveal their own container.
			mStackShipTo.setVisibility(View.VISIBLE);
			mStackShipTo1.setVisibility(View.VISIBLE);

			((TextView) mStackShipTo1.findViewById(R.id.stack_shipto_1_line1))
			        .setText(selectedAddress.getAccountNumber());
			if (selectedAddress.getTelx1() != null) {
				if (!"".equals(selectedAddress.getTelx1())) {
					((TextView) mStackShipTo1
					        .findViewById(R.id.stack_shipto_1_line1))
					        .append(" - (" + selectedAddress.getTelx1() + ")");
				}
			}

			((TextView) mStackShipTo1.findViewById(R.id.stack_shipto_1_line2))
			        .setText(selectedAddress.getName1());
			((TextView) mStackShipTo1.findViewById(R.id.stack_shipto_1_line3))
			        .setText(selectedAddress.getStreet() + " " + selectedAddress
			                .getZipCode() + " " + selectedAddress.getTown());

			break;
		case 1:
			mStackShipTo2Contener.setVisibility(View.VISIBLE);

			((TextView) mStackShipTo2.findViewById(R.id.stack_shipto_2_line1))
			        .setText(selectedAddress.getAccountNumber());

			if (selectedAddress.getTelx1() != null) {
				if (!"".equals(selectedAddress.getTelx1())) {
					((TextView) mStackShipTo2
					        .findViewById(R.id.stack_shipto_2_line1))
					        .append(" - " + selectedAddress.getTelx1());
				}
			}

			((TextView) mStackShipTo2.findViewById(R.id.stack_shipto_2_line2))
			        .setText(selectedAddress.getName1());
			((TextView) mStackShipTo2.findViewById(R.id.stack_shipto_2_line3))
			        .setText(selectedAddress.getStreet() + " " + selectedAddress
			                .getZipCode() + " " + selectedAddress.getTown());
			break;
		case 2:
			mStackShipTo3Contener.setVisibility(View.VISIBLE);

			((TextView) mStackShipTo3.findViewById(R.id.stack_shipto_3_line1))
			        .setText(selectedAddress.getAccountNumber());

			if (selectedAddress.getTelx1() != null) {
				if (!"".equals(selectedAddress.getTelx1())) {
					((TextView) mStackShipTo3
					        .findViewById(R.id.stack_shipto_3_line1))
					        .append(" - " + selectedAddress.getTelx1());
				}
			}

			((TextView) mStackShipTo3.findViewById(R.id.stack_shipto_3_line2))
			        .setText(selectedAddress.getName1());
			((TextView) mStackShipTo3.findViewById(R.id.stack_shipto_3_line3))
			        .setText(selectedAddress.getStreet() + " " + selectedAddress
			                .getZipCode() + " " + selectedAddress.getTown());
			break;
		case 3:
			mStackShipTo4Contener.setVisibility(View.VISIBLE);

			((TextView) mStackShipTo4.findViewById(R.id.stack_shipto_4_line1))
			        .setText(selectedAddress.getAccountNumber());

			if (selectedAddress.getTelx1() != null) {
				if (!"".equals(selectedAddress.getTelx1())) {
					((TextView) mStackShipTo4
					        .findViewById(R.id.stack_shipto_4_line1))
					        .append(" - " + selectedAddress.getTelx1());
				}
			}

			((TextView) mStackShipTo4.findViewById(R.id.stack_shipto_4_line2))
			        .setText(selectedAddress.getName1());
			((TextView) mStackShipTo4.findViewById(R.id.stack_shipto_4_line3))
			        .setText(selectedAddress.getStreet() + " " + selectedAddress
			                .getZipCode() + " " + selectedAddress.getTown());
			break;
		default:
			break;
		}

		// Incrementing before storing keeps index 0 reserved for the root.
		mShiptoStackLevel++;
		mShipToStack[mShiptoStackLevel] = selectedAddress;
	}

	/**
	 * Hides every breadcrumb view and lists the root's children again. Deeper array slots keep
	 * their old entries, which the next push at each level overwrites.
	 */
	public void backToStackLevel0() {
		mStackShipTo.setVisibility(View.GONE);
		mStackShipTo1.setVisibility(View.GONE);
		mStackShipTo2Contener.setVisibility(View.GONE);
		mStackShipTo3Contener.setVisibility(View.GONE);
		mStackShipTo4Contener.setVisibility(View.GONE);

		mShiptoStackLevel = 0;

		mShipToAdapter.setAddresses(mShipToStack[mShiptoStackLevel]
		        .getListAddress());
	}

	/**
	 * Keeps entry 1 visible, hides the deeper containers and lists the children of the address
	 * stored at index 1.
	 */
	public void backToStackLevel1() {
		mStackShipTo2Contener.setVisibility(View.GONE);
		mStackShipTo3Contener.setVisibility(View.GONE);
		mStackShipTo4Contener.setVisibility(View.GONE);
		mShiptoStackLevel = 1;
		mShipToAdapter.setAddresses(mShipToStack[mShiptoStackLevel]
		        .getListAddress());
	}

	/**
	 * Keeps entries 1 and 2 visible and lists the children of the address at index 2.
	 */
	public void backToStackLevel2() {
		mStackShipTo3Contener.setVisibility(View.GONE);
		mStackShipTo4Contener.setVisibility(View.GONE);
		mShiptoStackLevel = 2;
		mShipToAdapter.setAddresses(mShipToStack[mShiptoStackLevel]
		        .getListAddress());
	}

	/**
	 * Hides only the fourth entry and lists the children of the address at index 3.
	 */
	public void backToStackLevel3() {
		mStackShipTo4Contener.setVisibility(View.GONE);
		mShiptoStackLevel = 3;
		mShipToAdapter.setAddresses(mShipToStack[mShiptoStackLevel]
		        .getListAddress());
	}

	/**
	 * Search callback by customer account: the text is kept for the response filter and sent as
	 * the request's account number with internal reference off.
	 */
	@Override
	public void sortShipToOnCustomerAccount(final String accountNumber) {
		mAccountNumberForSearch = accountNumber;
		getSearchShipToList(accountNumber, false);
	}

	/**
	 * Depth-first prefix match: adds the node when its account number starts with the text, then
	 * visits every child whether or not the parent matched. With text 12, numbers 12 and 123 match
	 * but 312 does not.
	 */
	public void getShipTosRecursivelyWithAccountNumber(final AddressEntity father, final String accountNumber) {
		if (father.getAccountNumber().startsWith(accountNumber)) {
			mSearchListShipTo.add(father);
		}
		if (father.getListAddress() != null) {
			for (AddressEntity child : father.getListAddress()) {
				getShipTosRecursivelyWithAccountNumber(child, accountNumber);
			}
		}
	}

	/**
	 * Search callback by internal reference: kept for the filter and sent with the internal
	 * reference flag on.
	 */
	@Override
	public void sortShipToOnInsideAccount(final String insideNumber) {
		mAccountNumberForSearch = insideNumber;
		getSearchShipToList(insideNumber, true);
	}

	/**
	 * Depth-first, case-insensitive substring match on getTelx1, e.g. text ab matches xAbc. Every
	 * visited node must have a non-null getTelx1.
	 */
	public void getShipTosRecursivelyWithInsideNumber(final AddressEntity father, final String insideNumber) {

		if (father.getTelx1().toLowerCase().contains(insideNumber.toLowerCase())) {
			mSearchListShipTo.add(father);
		}
		if (father.getListAddress() != null) {
			for (AddressEntity child : father.getListAddress()) {
				getShipTosRecursivelyWithInsideNumber(child, insideNumber);
			}
		}
	}

	/**
	 * Depth-first search for a node with the given account number that reports a child; the list
	 * is attached there. Descent stops at a matching node but continues through its siblings, so
	 * every matching node receives the same array.
	 */
	public void addListAddressforAccountNumber(final AddressEntity father,
	        final String accountNumber,
	        final AddressEntity[] listAddress) {
		if (father.getAccountNumber().equals(accountNumber)
		        && father.isHasChild()) {
			father.setListAddress(listAddress);
		} else if (father.getListAddress() != null) {
			for (AddressEntity child : father.getListAddress()) {
				addListAddressforAccountNumber(child, accountNumber, listAddress);
			}
		}
	}

	/**
	 * Handles a search by account number. The whole returned tree is filtered, each top-level
	 * child of the root with all its descendants, not only the current level. ERR_121 shows the
	 * empty-search message instead of the service description.
	 */
	protected void treatWsSearchShipToListResponse(final AsyncTaskResult<WsSearchShippingAddressResponseEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsSearchShippingAddressResponseEntity wsSearchShippingAddressResponseEntity = result
			        .getResult();
			if ("ERROR".equals(wsSearchShippingAddressResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsSearchShippingAddressResponseEntity)) {
					if ("ERR_121"
					        .equals(wsSearchShippingAddressResponseEntity.getCode())) {
						((AbstractNavigationActivity) getActivity())
						        .showErrorMessage(getString(R.string.shipto_search_empty));
					} else {
						((AbstractActionBarActivity) getActivity())
						        .showErrorMessage(wsSearchShippingAddressResponseEntity
						                .getDescription());
					}
				}
			} else {
				mSearchListShipTo = new ArrayList<AddressEntity>();
				for (AddressEntity shipToTemp : wsSearchShippingAddressResponseEntity
				        .getResult().getAddress().getListAddress()) {
					getShipTosRecursivelyWithAccountNumber(shipToTemp,
					        mAccountNumberForSearch);
				}

				// TODO Optimize (passer la liste en param dans la methode)
				AddressEntity[] shipToFiltres = new AddressEntity[mSearchListShipTo
				        .size()];
				// Copies the matches into an array in the order they were found, the form
				// setAddresses takes.
				for (int i = 0; i < mSearchListShipTo.size(); i++) {
					shipToFiltres[i] = mSearchListShipTo.get(i);
				}
				// With no matches the list keeps its previous contents and only the empty-search
				// message is shown.
				if (shipToFiltres.length == 0) {
					((AbstractNavigationActivity) getActivity())
					        .showErrorMessage(getString(R.string.shipto_search_empty));
				} else {
					mShipToAdapter.setAddresses(shipToFiltres);
				}
			}
		}
	}

	/**
	 * Same flow as treatWsSearchShipToListResponse, but matching on getTelx1 through
	 * getShipTosRecursivelyWithInsideNumber.
	 */
	protected void treatWsSearchShipToListWithInternalReferenceResponse(final AsyncTaskResult<WsSearchShippingAddressResponseEntity> result) {
		if (result.getError() != null) {
			((AbstractActionBarActivity) getActivity()).showErrorMessage(getActivity()
			        .getString(R.string.Webservice_error));
		} else {
			WsSearchShippingAddressResponseEntity wsSearchShippingAddressResponseEntity = result
			        .getResult();
			if ("ERROR".equals(wsSearchShippingAddressResponseEntity.getType())) {
				if (!((AbstractNavigationActivity) getActivity())
				        .checkCommonWsError(wsSearchShippingAddressResponseEntity)) {
					if ("ERR_121"
					        .equals(wsSearchShippingAddressResponseEntity.getCode())) {
						((AbstractNavigationActivity) getActivity())
						        .showErrorMessage(getString(R.string.shipto_search_empty));
					} else {
						((AbstractActionBarActivity) getActivity())
						        .showErrorMessage(wsSearchShippingAddressResponseEntity
						                .getDescription());
					}
				}
			} else {
				mSearchListShipTo = new ArrayList<AddressEntity>();
				for (AddressEntity shipToTemp : wsSearchShippingAddressResponseEntity
				        .getResult().getAddress().getListAddress()) {
					getShipTosRecursivelyWithInsideNumber(shipToTemp,
					        mAccountNumberForSearch);
				}

				// TODO Optimize (passer la liste en param dans la methode)
				AddressEntity[] shipToFiltres = new AddressEntity[mSearchListShipTo
				        .size()];
				for (int i = 0; i < mSearchListShipTo.size(); i++) {
					shipToFiltres[i] = mSearchListShipTo.get(i);
				}
				// Unlike the account search, the list is always replaced, so no matches leave an
				// empty list alongside the message.
				mShipToAdapter.setAddresses(shipToFiltres);
				mShipToAdapter.notifyDataSetChanged();
				if (shipToFiltres.length == 0) {
					((AbstractNavigationActivity) getActivity())
					        .showErrorMessage(getString(R.string.shipto_search_empty));
				}
			}
		}
	}

	/**
	 * Non-cancellable dialog for the basket decision: choose sends true and don't choose sends
	 * false, each starting the task before dismissing the dialog.
	 */
	public void showChooseBasketAlert(final String message) {
		final ChooseShippingBasketDialog alertDialog = new ChooseShippingBasketDialog(getActivity());
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
		alertDialog.setChooseClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				chooseShippingBasket(true);
				alertDialog.dismiss();
			}

		});
		alertDialog.setDontChooseClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				chooseShippingBasket(false);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Chooses the login entity's own account under the switch-back code, so the response takes the
	 * isSwitchBack path that restores the principal account and its address.
	 */
	protected OnClickListener switchAccountBackClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			((AbstractActionBarActivity) getActivity()).startLoading();
			ChooseShipToAsyncTask chooseShipToAsyncTask = new ChooseShipToAsyncTask(ShipToListFragment.this, CHOOSE_SHIPTO_REQUEST_CODE_FORSWITCHBACK, getActivity()
			        .getApplicationContext());
			chooseShipToAsyncTask.execute(Registry.getInstance(getActivity().getApplicationContext()).getLoginEntity().getAddress().getAccountNumber(), "false", null);
		}
	};

	/**
	 * Exactly one of the two labels is visible: the connected-main-account text for the principal
	 * account, the switch-back button otherwise.
	 */
	private void displaySwitchBackButtonIfNeeded() {
		if (Registry.getInstance(getActivity().getApplicationContext()).isPrincipalAccount()) {
			mMainAccountConnectedTextView.setVisibility(View.VISIBLE);
			mSwitchBackButtonTextView.setVisibility(View.GONE);
		} else {
			mMainAccountConnectedTextView.setVisibility(View.GONE);
			mSwitchBackButtonTextView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Wired only in the big_size layout; finishes the activity without setting a result.
	 */
	OnClickListener switchAccountCloseClickListener = new OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			getActivity().finish();			
		}
	};
}
