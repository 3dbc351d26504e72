/*
 * Lets the user set a quantity, country, network, and one IMEI and description per unit for the
 * selected model, then adds or updates a cart entry. init fills the fields from the selected phone
 * and model; when a cart item is being edited, initCartItem then overwrites them from that item.
 * The quantity field drives the rest: each edit recomputes the price text, rebuilds the list
 * adapter with one row per unit and resizes the list to fit all rows. On the add button,
 * validateData checks the fields in order, the rows are read into a CartDetails and the app moves
 * to the cart screen.
 */
package com.renlelio.unlockingsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.adapters.ProceedListAdapter;
import com.renlelio.beans.CartDetails;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.beans.QtyDetails;

public class ProceedFragment extends Fragment {

	private EditText quantityEditText,networkEditText,phoneEditText,modelEditText,priceEditText,countryEditText;
	private TextView labelTextView;
	private ProceedListAdapter adapter;
	private ListView list;
	private View view;
	private Button addButton;
	/**
	 * Current quantity, kept in step with the quantity field by its text watcher; an empty field
	 * gives 0.
	 */
	private int qty;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_proceed, container, false);
		init();
		App.currentPage = new ProceedFragment();
		MainActivity.unlockNowTab.setChecked(true);
		int x = (int) MainActivity.unlockNowTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		// Runs after init, so the cart item's values replace the ones init took from the selected
		// model.
		if (App.getSelectedCartItem() != null) {
			initCartItem();
		}

		return view;
	}

	private void initCartItem() {
		modelEditText
				.setText(App.getSelectedCartItem().getModelTitle());
		priceEditText.setText("\u20ac"
				+ String.valueOf(App.getSelectedCartItem()
						.getTotalPrice()));
		countryEditText.setText(App.getSelectedCartItem().getCountryTitle());
		countryEditText.setEnabled(false);
		networkEditText.setText(App.getSelectedCartItem().getNetworkTitle());
		networkEditText.setEnabled(false);
		qty = App.getSelectedCartItem().getQty();
		// Setting the text fires the quantity watcher added in init, which recomputes the price
		// from the cart item's unit price and rebuilds the adapter with qty rows.
		quantityEditText.setText(String.valueOf(qty));
		adapter.notifyDataSetChanged();
	}

	private void init() {
		labelTextView = (TextView) view.findViewById(R.id.tv_label);
		labelTextView.setText(App.getSelectedModel().getTitle());

		phoneEditText = (EditText) view.findViewById(R.id.et_phone_title);
		modelEditText = (EditText) view.findViewById(R.id.et_model);
		priceEditText = (EditText) view.findViewById(R.id.et_price);
		countryEditText = (EditText) view.findViewById(R.id.et_country);
		// A model that carries a country locks the country field to it; otherwise the user types
		// one.
		if (App.getSelectedModel().getCountry() != null) {
			countryEditText.setText(App.getSelectedModel().getCountry());
			countryEditText.setEnabled(false);
		}

		networkEditText = (EditText) view.findViewById(R.id.et_network);
		String networkImage = App.getSelectedModel().getNetworkImage();

		// The network name is the image name without its last four characters, so "abc.png"
		// becomes "abc", and the field is then locked; an empty name leaves it editable.
		if (networkImage.length() > 0) {
			String networkName = networkImage.substring(0,
					networkImage.length() - 4);
			networkEditText.setText(networkName);
			networkEditText.setEnabled(false);
		}

		quantityEditText = (EditText) view.findViewById(R.id.et_quantity);
		quantityEditText.setText("1");
		quantityEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field sets qty to 0 and shows a zero price, and the list below is still
				// rebuilt with that qty.
				if (quantityEditText.getText().toString().matches("")) {
					qty = 0;
					priceEditText.setText("$0.0");

				} else {
					qty = Integer.parseInt(quantityEditText.getText()
							.toString());

					// When a cart item is being edited, its stored unit price is used; otherwise
					// the model's price string is parsed, so qty 3 at "10.5" shows "€31.5".
					if (App.getSelectedCartItem() != null) {
						double unitePrice = App.getSelectedCartItem()
								.getUnitePrice();
						priceEditText.setText("\u20ac" + qty * unitePrice);
					} else {
						priceEditText
								.setText("\u20ac"
										+ Double.parseDouble(App
												.getSelectedModel().getPrice())
										* qty);
					}
				}

				// The adapter is recreated rather than updated so the row count follows qty, and
				// then the list height is recomputed to show every row.
				adapter = new ProceedListAdapter(qty, getActivity());
				list.setAdapter(adapter);
				updateListViewHeight();
			}
		});
		// Starts at 1 from the text set above, so the list opens with one IMEI row.
		qty = Integer.parseInt(quantityEditText.getText().toString());

		adapter = new ProceedListAdapter(qty, getActivity());
		list = (ListView) view.findViewById(R.id.lv_proceed);
		list.setAdapter(adapter);
		// When the list itself gains focus, focus passes to the first IMEI field found in its
		// rows.
		list.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText ed = (EditText) v.findViewById(R.id.et_imei);
					ed.requestFocus();

				}

			}
		});

		updateListViewHeight();

		PhoneDetails[] phoneDetail = App.getPhonesDetailsArray();
		String[] phones = new String[phoneDetail.length];
		for (int i = 0; i < phoneDetail.length; i++) {
			phones[i] = phoneDetail[i].toString();
		}

		phoneEditText.setText(String.valueOf(App.getSelectedPhone().getTitle()));
		modelEditText
				.setText(String.valueOf(App.getSelectedModel().getTitle()));
		priceEditText.setText("\u20ac" + App.getSelectedModel().getPrice());

		// When editing, the cart item's phone, model and total price replace the values just set.
		if (App.getSelectedCartItem() != null) {
			phoneEditText.setText(App.getSelectedCartItem().getPhoneTitle());
			modelEditText.setText(String.valueOf(App.getSelectedCartItem()
					.getModelTitle()));
			priceEditText.setText(String.valueOf(App.getSelectedCartItem()
					.getTotalPrice()));
		}

		addButton = (Button) view.findViewById(R.id.btn_add_to_cart);
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (validateData()) {
					CartDetails item = new CartDetails();
					item.setModelId(App.getSelectedModel().getId());
					item.setModelTitle(App.getSelectedModel().getTitle());
					item.setPhoneTitle(App.getSelectedPhone().getTitle());
					item.setQty(qty);

					// A new entry takes its unit price from the model's price string, while an
					// edited one keeps the cart item's unit price; the total is unit price times
					// qty, so 12.0 with qty 2 gives 24.0.
					if (App.getSelectedCartItem() == null) {
						item.setTotalPrice((Double.valueOf(App
								.getSelectedModel().getPrice())) * qty);
						item.setUnitePrice(Double.valueOf(App
								.getSelectedModel().getPrice()));

					} else {
						item.setTotalPrice(App.getSelectedCartItem()
								.getUnitePrice()
								* qty);
						item.setUnitePrice(App.getSelectedCartItem()
								.getUnitePrice());
					}
					item.setCountryTitle(countryEditText.getText().toString());
					item.setNetworkTitle(networkEditText.getText().toString());
					// Each row's IMEI and description become one QtyDetails on the item, in row
					// order.
					for (int i = 0; i < list.getCount(); i++) {

						View listV = list.getChildAt(i);

						EditText imeiEdit = (EditText) listV
								.findViewById(R.id.et_imei);
						EditText descEdit = (EditText) listV
								.findViewById(R.id.et_model_description);

						String imei = imeiEdit.getText().toString();
						String desc = descEdit.getText().toString();

						QtyDetails details = new QtyDetails();

						details.setImei(imei);
						details.setDesc(desc);

						item.addToQtyDetails(details);

					}

					// An edit keeps the old entry's model id and titles, removes that entry and
					// adds the new one; both paths clear the selected cart item and show the cart.
					if (App.getSelectedCartItem() != null) {

						item.setModelId(App.getSelectedCartItem().getModelId());
						item.setModelTitle(App.getSelectedCartItem()
								.getModelTitle());
						item.setPhoneTitle(App.getSelectedCartItem()
								.getPhoneTitle());

						App.removeFromCart(App.getSelectedCartItem());
						App.addToCart(item);
						App.setSelectedCartItem(null);
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Fragment page = new CartFragment();
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.replace(R.id.ly_content, page);
						ft.commit();

					} else {
						App.addToCart(item);
						App.setSelectedCartItem(null);
						FragmentManager fm = getFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						Fragment page = new CartFragment();
						ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
						ft.replace(R.id.ly_content, page);
						ft.commit();
					}
				}
			}
		});

	}

	/**
	 * Checks quantity, then country, then network, then each row's IMEI; the first failure shows a
	 * toast, focuses that field and returns false. An empty quantity or 0 fails, and an IMEI
	 * passes with 15 or more characters.
	 */
	protected boolean validateData() {
		EditText quantityEditText = (EditText) view
				.findViewById(R.id.et_quantity);
		String qty = quantityEditText.getText().toString();

		if (qty.length() == 0 || Integer.parseInt(qty) == 0) {
			Toast.makeText(getActivity(),
					"Quantity field is required and must be bigger than zero",
					Toast.LENGTH_LONG).show();
			quantityEditText.requestFocus();
			return false;
		}

		else {
			EditText countryEditText = (EditText) view
					.findViewById(R.id.et_country);
			EditText networkEditText = (EditText) view
					.findViewById(R.id.et_network);
			String country = countryEditText.getText().toString();
			String network = networkEditText.getText().toString();
			if (country.length() == 0) {
				Toast.makeText(getActivity(), "Country field is required",
						Toast.LENGTH_LONG).show();
				countryEditText.requestFocus();
				return false;

			} else {
				if (network.length() == 0) {
					Toast.makeText(getActivity(), "Network field is required",
							Toast.LENGTH_LONG).show();
					networkEditText.requestFocus();
					return false;

				} else {

					for (int i = 0; i < list.getCount(); i++) {
						View listV = list.getChildAt(i);

						EditText imeiEdit = (EditText) listV
								.findViewById(R.id.et_imei);

						String imei = imeiEdit.getText().toString();

						if (imei.length() < 15) {
							Toast.makeText(getActivity(),
									"You have to Enter the 15 digit of IMEI",
									Toast.LENGTH_LONG).show();
							imeiEdit.requestFocus();
							return false;

						}
					}
					return true;
				}
			}
		}
	}

	/**
	 * Method for Setting the Height of the ListView dynamically.
	 */
	public void updateListViewHeight() {
		// Measures every row with an unspecified size and sums the heights plus one divider
		// between each pair, so three 100-pixel rows with 2-pixel dividers give 304, tall enough
		// to show all rows at once.
		ProceedListAdapter myListAdapter = (ProceedListAdapter) list
				.getAdapter();
		// Does nothing before an adapter is set.
		if (myListAdapter != null) {
			int adapterCount = myListAdapter.getCount();
			int totalHeight = 0;
			for (int size = 0; size < adapterCount; size++) {
				View listItem = myListAdapter.getView(size, null, list);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = list.getLayoutParams();
			params.height = totalHeight
					+ (list.getDividerHeight() * Math.max(0, myListAdapter.getCount() - 1));
			list.setLayoutParams(params);
		}
	};
}
