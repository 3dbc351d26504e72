/*
 * Collects buyer details, posts the cart as a checkout request, hands the order to PayPal and
 * reports the payment outcome to the server. A valid email leads checkout() to send CHECKOUT and
 * show a loading dialog. A success reply stores the order id, builds a PaypalOrder from the cart
 * and starts PaypalActivity. When the fragment resumes with a payment result set in App, it sends
 * PURCHASE_COMPLETED with that id and state. That reply may clear the cart and show the id; it
 * then dismisses the dialog, returns home and resets the payment result. Both requests share one
 * connection field.
 */
package com.renlelio.unlockingsmart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.beans.CartDetails;
import com.renlelio.payments.paypal.PaypalActivity;
import com.renlelio.payments.paypal.PaypalItem;
import com.renlelio.payments.paypal.PaypalOrder;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.CheckoutRequest;
import com.renlelio.services.request.PurchaseCompRequest;
import com.renlelio.services.response.CheckoutResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class CheckOutFragment extends Fragment implements RequestListener<Object> {
	private View view;
	/**
	 * Accumulated by init from the cart. The same value, rounded to cents, is shown on screen and
	 * sent as the price.
	 */
	private double totalPrice = 0;

	private RequestConnection<Object> chechoutRequestConnection;
	private ProgressDialog loadingDialog;

	EditText firstName;
	EditText lastName;
	EditText email;
	EditText address;
	EditText phoneNo;

	// vars to hold user data
	String firstNameText;
	String lastNameText;
	String emailText;
	String addressText;
	String phoneNoText;

	/**
	 * Set from a successful checkout reply. onResume later sends this value, and the final dialog
	 * shows it.
	 */
	private int orderId;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_check_out, container, false);
		init();
		App.currentPage = new CheckOutFragment();
		int x = (int) MainActivity.cartTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}

	private void init() {

		for (CartDetails c : App.getCartList()) {
			totalPrice += c.getTotalPrice();
		}

		TextView totalPriceTextView = (TextView) view
				.findViewById(R.id.tv_total_price);
		totalPriceTextView.setText("\u20ac"
				+ String.valueOf(Math.round(totalPrice * 100) / 100.0));

		Log.d("Price test", App.getCartList().size() + " , " + totalPrice);

		firstName = (EditText) view.findViewById(R.id.et_first_name);
		lastName = (EditText) view.findViewById(R.id.et_last_name);
		email = (EditText) view.findViewById(R.id.et_email);
		address = (EditText) view.findViewById(R.id.et_address);
		phoneNo = (EditText) view.findViewById(R.id.et_phone_num);

		Button payButton = (Button) view.findViewById(R.id.btn_pay_by);
		payButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Get user data
				firstNameText = firstName.getText().toString();
				lastNameText = lastName.getText().toString();
				emailText = email.getText().toString();
				addressText = address.getText().toString();
				phoneNoText = phoneNo.getText().toString();
				// save order data on APi

				if (Utils.isValideEmail(emailText)) {
					checkout();
				} else {
					Toast.makeText(getActivity(), "Please type your Email.",
							Toast.LENGTH_LONG).show();
				}

				Log.d("OrderID,IMEI", "first name : " + firstNameText
						+ " last name : " + lastNameText + "email : "
						+ emailText + " address : " + addressText
						+ "phone no : " + phoneNoText);

			}
		});

	}

	private void checkout() {

		// Cancels a still-running request on the shared connection, so only the newest request is
		// left running for this listener.
		if (chechoutRequestConnection != null
				&& !chechoutRequestConnection.isFinished()) {
			chechoutRequestConnection.cancel();
		}

		CheckoutRequest checkoutRequest = new CheckoutRequest();
		// The price goes out as text rounded to cents. For example, 25.5 becomes "25.5", and 9.999
		// becomes "10.0" through String.valueOf of a double.
		checkoutRequest.setPrice(String.valueOf(Math.round(totalPrice * 100) / 100.0));
		checkoutRequest.setFirstName(firstNameText);
		checkoutRequest.setLastName(lastNameText);
		checkoutRequest.setEmail(emailText);
		checkoutRequest.setAddress(addressText);
		checkoutRequest.setPhone(phoneNoText);
		checkoutRequest.setCartDetails(App.getCartList());

		Log.d("Cart Test", App.getCartList().toString());

		chechoutRequestConnection = new RequestConnection<Object>(
				App.API_URL, Paramters.CHECKOUT, CheckoutResponse.class, this,
				Paramters.make(Paramters.DATA, checkoutRequest));
		chechoutRequestConnection.execute();

		// Shown after the request starts and left open through the PayPal round trip. Only
		// failResponse or the PURCHASE_COMPLETED reply dismisses it.
		loadingDialog = ApplicationDialogs
				.showLoadingDialog(getActivity(),
						 "Please wait...");

	}

	@SuppressLint("InlinedApi")
	@Override
	public void successResponse(Object packet, String apiName) {

		// Replies are told apart by API name as well as type, since the PURCHASE_COMPLETED reply
		// is a plain ResponsePacket.
		if (packet instanceof CheckoutResponse
				&& apiName.equals(Paramters.CHECKOUT)) {
			CheckoutResponse checkoutResponse = (CheckoutResponse) packet;
			if (checkoutResponse.getMessage()
					.equals(ResponsePacket.MESSAGE_SUCCESS)) {

				orderId = checkoutResponse.getId();
				// Built before the intent so the order carries the id just stored.
				PaypalOrder payPalOrder = makeOrder();

				Log.d("name", payPalOrder.getPaypalItemsList().get(0)
						.getItemName());
				
				Intent payPalIntent = new Intent(getActivity(),
						PaypalActivity.class);
				payPalIntent.putExtra(PaypalActivity.PAYPAL_ORDER, payPalOrder);

				startActivity(payPalIntent);
			} else {
				failResponse(checkoutResponse.getMessage());
			}
		} else if (packet instanceof ResponsePacket
				&& apiName.equals(Paramters.PURCHASE_COMPLETED)) {

			ResponsePacket responsePacket = (ResponsePacket) packet;
			if (responsePacket.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {

				// make message dialog 
				if(App.getPaymentResult().equals(Paramters.ORDER_COMPLETED))
				{
					App.clearCart();
					AlertDialog.Builder alert  = new AlertDialog.Builder(getActivity());
					alert.setTitle("Alert");
					alert.setMessage("Your order id = "+orderId +"\n"+"please save it to track it later");
					alert.setPositiveButton("OK", null);
					alert.show();
				}
				
			}
			else
			{
				ApplicationDialogs.showToast(getActivity(),
						 "Sorry there is aproblem");
			}

			// back to Home
			ApplicationDialogs.dismissLoadingDialog(loadingDialog);
			// Whatever the reply message, the user is sent back to HomeFragment in the content
			// container.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment page = new HomeFragment();
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			ft.replace(R.id.ly_content, page);
			ft.commit();
			
			//reset the paypal result
			App.setPaymentResult(null);
		}
	}

	@Override
	public void failResponse(String msg) {
		// The server message is not shown; the user always sees the same fixed text.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(getActivity(), "Sorry there is aproblem");
	}

	
	/**
	 * Maps each cart item to a PaypalItem with its model title, unit price and quantity. Shipping
	 * and tax are fixed at zero.
	 */
	private PaypalOrder makeOrder() {

		PaypalOrder payPalOrder = new PaypalOrder();
		payPalOrder.setCurrency(Paramters.CURRENCY_STRING);
		payPalOrder.setOrderId(orderId);
		payPalOrder.setShipping(0);
		payPalOrder.setTax(0);
		payPalOrder.setPaypalAccount(App.PAYPAL_ACCOUNT);

		ArrayList<PaypalItem> itemsList = new ArrayList<PaypalItem>();
		for (int i = 0; i < App.getCartList().size(); i++) {
			PaypalItem paypalItem = new PaypalItem();
			CartDetails cart = App.getCartList().get(i);

			paypalItem.setItemName(cart.getModelTitle());
			paypalItem.setPrice(cart.getUnitePrice());
			paypalItem.setQuantity(cart.getQty());
			itemsList.add(paypalItem);
		}
		payPalOrder.setPaypalItemsList(itemsList);
		return payPalOrder;
	}
	@Override
	public void onResume() {

		// A payment result is pending: report it to the server
		if (App.getPaymentResult() != null) {

			// Any pending request, such as an unfinished checkout, is cancelled before the
			// confirmation reuses the field. The payment result is reset to null only when the
			// success handler processes the PURCHASE_COMPLETED reply, so resuming again before
			// then sends the confirmation again.
			if (chechoutRequestConnection != null
					&& !chechoutRequestConnection.isFinished()) {
				chechoutRequestConnection.cancel();
			}

			// send comfirm request to the server(APi)
			PurchaseCompRequest confirmRequest = new PurchaseCompRequest();
			// Uses the orderId held by this fragment from the checkout reply, together with the
			// payment result as the state.
			confirmRequest.setOrderId(orderId);
			confirmRequest.setState(App.getPaymentResult());

			chechoutRequestConnection = new RequestConnection<Object>(
					App.API_URL, Paramters.PURCHASE_COMPLETED, ResponsePacket.class, this,
					Paramters.make(Paramters.DATA, confirmRequest));
			chechoutRequestConnection.execute();

		}
		super.onResume();
	}

}
