package com.lorvavo.lyreco.orders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lorvavo.lyreco.R;
import com.lorvavo.lyreco.comon.AbstractNavigationActivity;

/**
 * Activity showing the orders awaiting the user's approval. A push notification opens it with the
 * extras fromPush and orderNumber, which OrdersFragment reads from this activity's intent.
 */
public class OrdersActivity extends AbstractNavigationActivity {

	/**
	 * Placed into R.id.container by replace in onCreate.
	 */
	private OrdersFragment mOrdersFragment = new OrdersFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.container, mOrdersFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OrderDetailActivity answers RESULT_OK once it has approved or refused an order, so the
		// list is loaded again.
		if (requestCode == OrdersFragment.DISPLAY_DETAIL_ORDER && resultCode == RESULT_OK) {
			mOrdersFragment.getOrderList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
