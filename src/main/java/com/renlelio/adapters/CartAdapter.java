/*
 * Feeds a list with cart rows, one per CartDetails, each showing the model title, total price,
 * quantity and a delete icon. Tapping the icon opens a Yes/No dialog. Yes removes the entry
 * through App.removeFromCart at the row's position, refreshes the list, then has the owning
 * CartFragment recompute its totals through calcCart. The fragment's activity supplies both the
 * inflater and the dialog context, so the fragment must be attached while rows are drawn or
 * tapped.
 */
package com.renlelio.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.beans.CartDetails;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.CartFragment;
import com.renlelio.unlockingsmart.R;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
	private ArrayList<CartDetails> cartsList;
	private CartFragment cartFragment;
	/**
	 * Shared by all instances and reassigned on every getView call, so it holds only the last
	 * inflater fetched.
	 */
	private static LayoutInflater inflater = null;

	public CartAdapter(CartFragment cartFragment,
			ArrayList<CartDetails> cartsList) {
		this.cartFragment = cartFragment;
		this.cartsList = cartsList;
	}

	public int getCount() {
		return cartsList.size();
	}

	public Object getItem(int position) {
		return cartsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call; convertView is not reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured by the delete listener so the dialog removes the entry at this row's index.
		final int pos = position;
		inflater = (LayoutInflater) cartFragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.cart_list_item, parent, false);
		final CartDetails cartItem = cartsList.get(position);
		ImageView deleteButton = (ImageView) v.findViewById(R.id.iv_delete);
		TextView modelTextView = (TextView) v.findViewById(R.id.tv_model);
		TextView priceTextView = (TextView) v.findViewById(R.id.tv_price);
		TextView quantityTextView = (TextView) v.findViewById(R.id.tv_qty);
		modelTextView.setText(cartItem.getModelTitle());
		// Rounds to cents before display. A total of 12.345 becomes round(1234.5) = 1235, then
		// 1235.0 / 100 = 12.35, shown as €12.35. A total of 12.5 is shown as €12.5.
		priceTextView.setText("\u20ac" + (double) Math.round(cartItem.getTotalPrice()*100)/100);
		quantityTextView.setText(cartItem.getQty() + "");
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yesNoDialog(
						"Are you sure you want to remove "
								+ cartItem.getModelTitle(), "delete item",
						"Yes", "No", true, pos);
			}
		});
		return v;
	}

	private void yesNoDialog(String message, String title, String firstButton,
			String secondButton, final boolean finish, final int pos) {
		AlertDialog alert = new AlertDialog.Builder(cartFragment.getActivity())
				.create();
		alert.setTitle(title);
		alert.setMessage(message);

		alert.setButton(firstButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// finish gates the removal; the only caller passes true.
				if (finish) {
					App.removeFromCart(pos);
					notifyDataSetChanged();
					cartFragment.calcCart();
				}
			}
		});
		alert.setButton2(secondButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}
}
