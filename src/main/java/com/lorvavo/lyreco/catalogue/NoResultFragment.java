/*
 * Shows the screen for a search that found nothing. It reads the user's terms and an optional
 * replacing word from the fragment arguments, or from the activity intent extras when there are no
 * arguments. With a replacing word it shows that word underlined and clickable in place of the
 * terms block; otherwise it shows the user's terms. A new search, a tap on the replacing word and
 * the catalogue button each start their target activity, set BACK_TO_HOME_RESULT_CODE on the host
 * and finish it. The contact button opens ContactusActivity in the big layout and the host's
 * contact pop-up otherwise.
 */
package com.lorvavo.lyreco.catalogue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;
import com.lorvavo.lyreco.comon.service.Registry;
import com.lorvavo.lyreco.comon.service.SharedPreferencesService;
import com.lorvavo.lyreco.contactus.ContactusActivity;

public class NoResultFragment extends Fragment {

	/**
	 * Argument keys. The intent fallback in onCreateView uses the different keys "searchTerms" and
	 * "replacingWord", which match what ProductListActivity.switchToNoResult puts.
	 */
	public static final String PARAM_SEARCHTERMS_KEY = "searchterms";
	public static final String PARAM_REPLACINGWORD_KEY = "replacingword";

	/**
	 * True only when the inflated layout's root view is tagged "big_size"; it decides how the
	 * contact and back buttons behave.
	 */
	protected boolean big_size = false;
	protected EditText mSearchField;
	protected String mUserSearchTerms;
	protected String mReplacingWord;
	protected LinearLayout mBackNoResult;

	/**
	 * Attached only in the big layout, where backNoResult closes the screen.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			getActivity().finish();
		}
	};
	
	View.OnClickListener contactClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The big layout opens the full contact screen; the small one asks the
			// AbstractNavigationActivity host for its pop-up.
			if (big_size) {
				final Intent intent = new Intent(getActivity(), ContactusActivity.class);
				startActivityForResult(intent, 0);
				
			} else {
				((AbstractNavigationActivity) getActivity()).openContactPopUp();
			}

		}
	};

	View.OnClickListener catalogueClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switchToCatalogue();

		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchToProductList(mSearchField.getText().toString());

		}
	};
	
	View.OnClickListener replacingWordClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchToProductList(mReplacingWord);
		}
	};

	/**
	 * Fires on the Enter key or on the IME "done" action. With a key event, the search starts only
	 * on ACTION_DOWN, and true is returned for both down and up. So one Enter press starts a
	 * single search while the key-up is still consumed.
	 */
	TextView.OnEditorActionListener searchEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					switchToProductList(v.getText().toString());
				}
				return true;
			}
			return false;

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle params = getArguments();

		// Without arguments the activity intent must carry extras, because getExtras() is used
		// without a null check.
		if (params == null) {
			mUserSearchTerms = getActivity().getIntent().getExtras().getString("searchTerms");
			mReplacingWord = getActivity().getIntent().getExtras().getString("replacingWord");
		} else {
			mUserSearchTerms = params.getString(PARAM_SEARCHTERMS_KEY);
			mReplacingWord = params.getString(PARAM_REPLACINGWORD_KEY);
		}

		View view = inflater.inflate(R.layout.fragment_no_result, container, false);

		if (view.getTag() != null && "big_size".equals(view.getTag().toString())) {
			this.big_size = true;
		}

		// In the small layout the contact phone number from the Registry login entity is shown
		// unless the stored country name is "country_uk". The stored name must not be null here.
		if (!big_size) {

			final SharedPreferencesService sharedPreferencesService = new SharedPreferencesService(
					getActivity().getApplicationContext());

			// Affichage conditionnel en fonction du pays du visiteur
			if (!(sharedPreferencesService.getCountryName().equals("country_uk"))) {

				// Affiche le numéro de téléphone du client
				((TextView) view.findViewById(R.id.product_no_result_number)).setText(Registry
						.getInstance(this.getActivity().getApplicationContext()).getLoginEntity().getContact());

			}
		}

		// Looked up in both layouts but wired only in the big one.
		mBackNoResult = (LinearLayout) view.findViewById(R.id.backNoResult);

		mSearchField = (EditText) view.findViewById(R.id.product_no_result_search_field);

		mSearchField.setOnEditorActionListener(searchEditorActionListener);
		
		// For example, a replacing word "paper" hides product_no_result_contener and shows "paper"
		// underlined; a null or empty word leaves that block and shows the user's terms instead.
		if (mReplacingWord != null && !"".equals(mReplacingWord)) {
			TextView replaceWordView = (TextView)view.findViewById(R.id.product_no_result_replaceword);
			
			SpannableString content = new SpannableString(mReplacingWord);
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			
			replaceWordView.setText(content);
			view.findViewById(R.id.product_no_result_contener).setVisibility(View.GONE);
			view.findViewById(R.id.product_no_result_replaceword_contener).setVisibility(View.VISIBLE);
			
			replaceWordView.setOnClickListener(replacingWordClickListener);
		} else {
			((TextView) view.findViewById(R.id.product_no_result_search_terms)).setText(mUserSearchTerms);
		}

		view.findViewById(R.id.product_no_result_contact).setOnClickListener(contactClickListener);

		view.findViewById(R.id.product_no_result_catalogue).setOnClickListener(catalogueClickListener);

		view.findViewById(R.id.product_no_result_search_button).setOnClickListener(searchClickListener);

		if (big_size) {
			mBackNoResult.setOnClickListener(backClickListener);
		}
		return view;
	}

	/**
	 * After starting UniversActivity the host finishes with BACK_TO_HOME_RESULT_CODE.
	 * ProductListActivity and ProductDetailsActivity finish with the same code when they receive
	 * it, so the screens stacked under this one close in turn.
	 */
	public void switchToCatalogue() {
		final Intent intent = new Intent(getActivity(), UniversActivity.class);
		startActivityForResult(intent, 0);
		
		Activity activity = getActivity();
		
		activity.setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
		
		activity.finish();
	}

	/**
	 * Opens ProductListActivity in search mode (PRODUCT_LIST_MODE_PARAM_SEARCH, 2) with the given
	 * terms, then finishes the host with BACK_TO_HOME_RESULT_CODE.
	 */
	protected void switchToProductList(String searchTerms) {
		final Intent intent = new Intent(getActivity(), ProductListActivity.class);
		intent.putExtra(ProductListActivity.PRODUCT_LIST_MODE_PARAM_NAME,
				ProductListActivity.PRODUCT_LIST_MODE_PARAM_SEARCH);
		intent.putExtra(ProductListActivity.PRODUCT_LIST_SEARCH_TERMS_PARAM_NAME, searchTerms);
		startActivityForResult(intent, 0);
		
		Activity activity = getActivity();
		
		activity.setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
		
		activity.finish();
	}
}
