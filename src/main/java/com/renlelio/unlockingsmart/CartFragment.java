/*
 * Shows the shared cart list from App with its total and routes the user onward. Tapping an item
 * records it as App's selected cart item and opens ProceedFragment. Continue opens
 * UnlockNowFragment, and Checkout opens CheckOutFragment only when the cart has items. Each route
 * replaces whatever is in the ly_content container. On creation the screen also checks the cart
 * tab in MainActivity and scrolls the tab strip to it.
 */
package com.renlelio.unlockingsmart;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renlelio.adapters.CartAdapter;
import com.renlelio.beans.CartDetails;
import com.renlelio.utils.ApplicationDialogs;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CartFragment extends Fragment {

	private View view;
	private TextView totalTextView;
	private ArrayList<CartDetails> cartsList;
	private double total;

	/**
	 * Static, so it points at the list view of the most recently created cart screen.
	 */
	public static ListView list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cart, container, false);
		init();
		App.currentPage = new CartFragment();
		MainActivity.cartTab.setChecked(true);
		// Scrolls the tab strip horizontally to the cart tab's x offset so the checked tab is in
		// view.
		int x = (int) MainActivity.cartTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}

	private void init() {

		totalTextView = (TextView) view.findViewById(R.id.tv_total);

		list = (ListView) view.findViewById(R.id.lv_cart);

		CartAdapter adapter = new CartAdapter(this, App.getCartList());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {

				CartAdapter cart = (CartAdapter) adapter.getAdapter();
				Object obj = cart.getItem(position);
				// Guards the cast in case the adapter returns something other than a cart item at
				// this position.
				if (obj instanceof CartDetails) {

					CartDetails cartItem = (CartDetails) obj;
					App.setSelectedCartItem(cartItem);

					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment page = new ProceedFragment();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.ly_content, page);
					ft.commit();

				}
			}
		});
		cartsList = App.getCartList();
		Button continueButton = (Button) view
				.findViewById(R.id.btn_continue_shoping);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment page = new UnlockNowFragment();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.replace(R.id.ly_content, page);
				ft.commit();
			}
		});
		// Must run after cartsList and totalTextView are assigned above, since calcCart reads
		// both.
		calcCart();
		Button checkOutButton = (Button) view.findViewById(R.id.btn_checkout);
		checkOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty cart stays on this screen with a toast instead of opening checkout.
				if (!cartsList.isEmpty()) {

					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					Fragment page = new CheckOutFragment();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					ft.replace(R.id.ly_content, page);
					ft.commit();

				} else {
					ApplicationDialogs.showToast(getActivity(),
							"Your Cart is Empaty");
				}

			}
		});

	}

	/**
	 * Sums each item's total price and shows the sum rounded to two decimals. For example, 19.987
	 * gives round(1998.7) = 1999, which displays as 19.99.
	 */
	public void calcCart() {
		total = 0;
		for (int i = 0; i < cartsList.size(); i++) {
			CartDetails c = cartsList.get(i);
			double price = c.getTotalPrice();
			total += price;
		}
		totalTextView.setText("Total = " + "\u20ac" + Math.round(total * 100) / 100.0);
	}

}
