/*
 * A collapsible search bar: its container switches between shown and gone, and a search opens the
 * product list with the typed terms. A search starts from Enter, the IME Done action or the search
 * button. onCreateView must run before openClose, close or any listener, because they all use the
 * views it looks up. Showing the bar focuses the field and raises the soft keyboard. Hiding it
 * drops the keyboard, clears the text and collapses the container.
 */
package com.lorvavo.lyreco.comon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.catalogue.ProductListActivity;
import com.lorvavo.lyreco.home.HomeActivity;

public class SearchBarFragment extends Fragment {

	protected ImageView mCancelButton;
	protected EditText mSearchField;
	protected TextView mSearchButton;
	protected LinearLayout mContener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated without attaching, because the fragment manager adds the returned
		// view to the container itself.
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.fragment_search_bar, container, false);

		mCancelButton = (ImageView) layout.findViewById(R.id.search_bar_cancel);
		mSearchField = (EditText) layout.findViewById(R.id.search_bar_field);
		mSearchButton = (TextView) layout
				.findViewById(R.id.search_bar_search_button);
		mContener = (LinearLayout) layout
				.findViewById(R.id.search_bar_contener);

		mCancelButton.setOnClickListener(cancelClickListener);
		mSearchField.setOnEditorActionListener(searchEditorActionListener);
		mSearchButton.setOnClickListener(searchClickListener);

		return layout;
	}

	/**
	 * Only GONE counts as closed, so a VISIBLE or INVISIBLE container takes the closing branch.
	 */
	public void openClose() {
		if (mContener.getVisibility() == View.GONE) {
			mContener.setVisibility(View.VISIBLE);
			// Without focusable-in-touch-mode, requestFocus can fail while the device is in touch
			// mode, and the keyboard would then have no target.
			mSearchField.setFocusableInTouchMode(true);
			mSearchField.requestFocus();
			showKeyboard(mSearchField);
		} else {
			hideKeyboard();
			mSearchField.setText("");
			mContener.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless the bar is visible, so calling it on a closed bar has no effect.
	 */
	public void close() {
		if (mContener.getVisibility() == View.VISIBLE) {
			hideKeyboard();
			mSearchField.setText("");
			mContener.setVisibility(View.GONE);
		}
	}

	/**
	 * Because the cancel button is only reachable while the bar is shown, toggling here closes it.
	 */
	View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			openClose();
		}
	};

	View.OnClickListener searchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switchToProductList();
		}
	};

	TextView.OnEditorActionListener searchEditorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean result = false;

			// A hardware Enter arrives with a key event, and the IME Done action arrives with an
			// action id. Either one starts the search, a key only on key down. Returning true
			// consumes the action.
			if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					&& event.getAction() == KeyEvent.ACTION_DOWN)
					|| (actionId == EditorInfo.IME_ACTION_DONE)) {
				hideKeyboard();
				switchToProductList();
				result = true;
			}
			return result;
		}
	};

	/**
	 * Sends mode 2 and the raw field text, which may be empty, to the product list.
	 */
	protected void switchToProductList() {
		Intent intent = new Intent(getActivity(), ProductListActivity.class);
		intent.putExtra("mode", 2);
		intent.putExtra("searchTerms", mSearchField.getText().toString());

		startActivityForResult(intent, 0);
		// The check compares exact class names, so a subclass of HomeActivity is treated as
		// another screen and finished with the back-to-home result.
		if (!(getActivity().getClass().getName()
				.equals(HomeActivity.class.getName()))) {
			getActivity().setResult(AbstractNavigationActivity.BACK_TO_HOME_RESULT_CODE);
			getActivity().finish();
		} else {
			// openClose toggles, so this collapses the bar only when it is currently shown.
			openClose();
		}
	}

	protected void showKeyboard(EditText searchField) {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void hideKeyboard() {
		InputMethodManager in = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token of the container's window is enough to dismiss the keyboard; HIDE_NOT_ALWAYS
		// leaves it up if the user opened it explicitly.
		in.hideSoftInputFromWindow(mContener.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
