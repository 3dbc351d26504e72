/*
 * Drives the cart, checkout and PayPal payment path through Robolectric. order() puts items in the
 * cart through the real order form, after which the cart list is read, edited and emptied.
 * checkout() fills the checkout form and collects the intent meant to start PaypalActivity. pay()
 * then plays the system's part: it runs PaypalActivity and the PayPal screen that activity starts,
 * feeds the screen's result back, and resumes the main activity until Home shows. Assertions cover
 * the shown totals, App's cart and selected item, and the orders and calls the test server keeps.
 */
package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.paypal.android.MEP.PayPalActivity;
import com.renlelio.payments.paypal.PaypalActivity;
import com.renlelio.payments.paypal.PaypalOrder;
import com.renlelio.shopserver.LaunchApp;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class CartCheckoutTest extends AppTestBase {

	/** Orders the model through its form with one IMEI a unit, and returns the cart's list. */
	private ListView order(String phone, String timeFrame, String... imeis) {
		openForm(phone, timeFrame);
		type(page(), R.id.et_quantity, String.valueOf(imeis.length));
		// Country and network are typed only where the model leaves them open; a model tied to a
		// country comes with both fields locked.
		for (int field : new int[] { R.id.et_country, R.id.et_network }) {
			if (page().findViewById(field).isEnabled()) { // a person can't type in a locked field
				type(page(), field, field == R.id.et_country ? "Spain" : "Movistar");
			}
		}
		ListView rows = imeiRows(imeis.length);
		for (int i = 0; i < imeis.length; i++) {
			type(rows.getChildAt(i), R.id.et_imei, imeis[i]);
		}
		page().findViewById(R.id.btn_add_to_cart).performClick();
		LaunchApp.idle();
		// Adding opens the cart page, and its list is awaited until it shows one row per cart
		// item.
		return cartRows(App.getCartList().size());
	}

	/**
	 * Polls until the cart list has laid out exactly count rows, since the rows appear only after
	 * the page is built, and returns that list.
	 */
	private ListView cartRows(final int count) {
		final ListView list = (ListView) main.findViewById(R.id.lv_cart);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getChildCount() == count;
			}
		});
		return list;
	}

	/**
	 * Puts two items in the cart: one Galaxy S4 at €18.75 and two Lumia 920s at €22.0, so the cart
	 * totals €40.75.
	 */
	private ListView twoItems() {
		order("Samsung", "2-5 days", "356938035643809");
		return order("Nokia", "1-2 days", "356938035643817", "356938035643825");
	}

	@Test
	public void cartListsItemsAndDeletesAfterAsking() {
		ListView rows = twoItems();
		assertEquals("Galaxy S4", text(rows.getChildAt(0), R.id.tv_model));
		assertEquals("1", text(rows.getChildAt(0), R.id.tv_qty));
		assertEquals("\u20ac18.75", text(rows.getChildAt(0), R.id.tv_price));
		assertEquals("\u20ac22.0", text(rows.getChildAt(1), R.id.tv_price));
		assertEquals("Total = \u20ac40.75", text(page(), R.id.tv_total));
		// Delete asks first: No keeps both items, while Yes removes the Galaxy S4, leaving Lumia
		// 920 as item 0 and a total of €22.0.
		rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to remove Galaxy S4", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LaunchApp.idle();
		assertEquals(2, App.getCartList().size());
		rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.idle();
		assertEquals("Lumia 920", App.getCartList().get(0).getModelTitle());
		assertEquals(1, cartRows(1).getCount());
		assertEquals("Total = \u20ac22.0", text(page(), R.id.tv_total));
	}

	/**
	 * Tapping a row opens its order form filled from the cart item, IMEIs included; going back
	 * clears App's selected cart item.
	 */
	@Test
	public void tappingAnItemEditsAndReplacesIt() {
		ListView rows = twoItems();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof ProceedFragment);
		View form = page();
		assertEquals("Lumia 920", text(form, R.id.et_model));
		assertEquals("2", text(form, R.id.et_quantity));
		assertEquals("\u20ac22.0", text(form, R.id.et_price));
		ListView imeis = imeiRows(2);
		assertEquals("356938035643825", text(imeis.getChildAt(1), R.id.et_imei));
		main.onBackPressed();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof CartFragment);
		assertEquals(null, App.getSelectedCartItem());

		// Setting the quantity to 3 gives 3 × €11.0 = €33.0 and a third IMEI row. Saving replaces
		// the item in place, so the cart still holds two items, totalling €18.75 + €33.0 = €51.75.
		cartRows(2).performItemClick(cartRows(2).getChildAt(1), 1, 1);
		LaunchApp.idle();
		type(page(), R.id.et_quantity, "3");
		assertEquals("\u20ac33.0", text(page(), R.id.et_price));
		type(imeiRows(3).getChildAt(2), R.id.et_imei, "356938035643833");
		page().findViewById(R.id.btn_add_to_cart).performClick();
		LaunchApp.idle();
		assertEquals(2, App.getCartList().size());
		assertEquals("Lumia 920", App.getCartList().get(1).getModelTitle());
		assertEquals(3, App.getCartList().get(1).getQty());
		assertEquals(33.0, App.getCartList().get(1).getTotalPrice(), 0);
		assertEquals("356938035643833", App.getCartList().get(1).getQtyDetails().get(2).getImei());
		assertEquals("Total = \u20ac51.75", text(page(), R.id.tv_total));
	}

	/**
	 * Checkout with an empty cart only shows a toast and stays on the cart page; Continue shopping
	 * goes to Unlock Now.
	 */
	@Test
	public void continueShoppingAndAnEmptyCheckout() {
		clickTab(R.id.rb_cart);
		page().findViewById(R.id.btn_checkout).performClick();
		LaunchApp.idle();
		assertEquals("Your Cart is Empaty", toast());
		assertTrue(App.currentPage instanceof CartFragment);
		page().findViewById(R.id.btn_continue_shoping).performClick();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof UnlockNowFragment);
	}

	/** Fills the checkout form, pays and returns the PayPal order that PaypalActivity receives. */
	private Intent checkout(String email) {
		twoItems();
		page().findViewById(R.id.btn_checkout).performClick();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof CheckOutFragment);
		assertEquals("\u20ac40.75", text(page(), R.id.tv_total_price));
		type(page(), R.id.et_first_name, "Ann");
		type(page(), R.id.et_email, email);
		page().findViewById(R.id.btn_pay_by).performClick();
		LaunchApp.idle();
		// Null when Pay started nothing, as after a rejected email.
		return nextStarted();
	}

	/** The host's part: runs PaypalActivity and the PayPal screen, then hands back the result. */
	private PaypalActivity pay(Intent intent, Integer paidResult) {
		// The main activity is paused, as it would be while PaypalActivity covers it.
		controller.pause();
		final PaypalActivity paypal = Robolectric.buildActivity(PaypalActivity.class, intent).setup().get();
		final ShadowActivity shadow = shadowOf(paypal);
		// The test polls until PaypalActivity's start of the PayPal screen for a result is
		// recorded.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult checkout = shadow.getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(PayPalActivity.class, checkout.intent).setup().get();
		// A null paidResult takes whatever result the PayPal screen set for itself; otherwise the
		// given code is delivered.
		int result = paidResult == null ? shadowOf(screen).getResultCode() : paidResult;
		shadow.receiveResult(checkout.intent, result, null);
		// Receiving the result must make PaypalActivity finish.
		assertTrue(paypal.isFinishing());
		// After resuming, the main activity is expected to land on Home whatever the payment
		// outcome.
		controller.resume();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return App.currentPage instanceof HomeFragment;
			}
		});
		return paypal;
	}

	/**
	 * The API URL is broken only after the checkout page is open, so the checkout request itself
	 * fails and PayPal is never started.
	 */
	@Test
	public void aCheckoutThatFailsClosesItsDialogAndSaysSo() {
		twoItems();
		page().findViewById(R.id.btn_checkout).performClick();
		LaunchApp.idle();
		type(page(), R.id.et_email, "ann@mail.example");
		App.API_URL = "http://127.0.0.1:9/Api/";
		page().findViewById(R.id.btn_pay_by).performClick();
		waitForFailure("Sorry there is aproblem");
		assertEquals(null, nextStarted());
	}

	/**
	 * An email without a domain is refused before any checkout request is sent, and back returns
	 * to the cart.
	 */
	@Test
	public void aBadEmailSendsNothing() {
		assertEquals(null, checkout("ann@"));
		assertEquals("Please type your Email.", toast());
		assertEquals(0, calls("checkout"));
		main.onBackPressed();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof CartFragment);
	}

	/**
	 * Pay sends the order to the server before PayPal runs. The stored order has the buyer's first
	 * name and both cart items, and the PayPal order lists Lumia 920 with quantity 2 as its second
	 * item.
	 */
	@Test
	public void theUnpaidPayPalAnswerKeepsTheCart() {
		Intent intent = checkout("ann@mail.example");
		PaypalOrder order = (PaypalOrder) intent.getSerializableExtra(PaypalActivity.PAYPAL_ORDER);
		assertEquals("Lumia 920", order.getPaypalItemsList().get(1).getItemName());
		assertEquals(2, order.getPaypalItemsList().get(1).getQuantity());
		JsonObject stored = server.orders().get(1).getAsJsonObject();
		assertEquals("Ann", stored.get("firstName").getAsString());
		assertEquals(2, stored.getAsJsonArray("cartDetails").size());
		// With the screen's own answer, order 1001 is reported as Cancelled, the cart keeps both
		// items and no dialog is left showing.
		pay(intent, null);
		assertEquals("Cancelled", stored.get("state").getAsString());
		assertEquals("purchaseCompleted {\"orderId\":1001,\"state\":\"Cancelled\"}",
				server.calls.get(server.calls.size() - 1));
		assertEquals(2, App.getCartList().size());
		assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/**
	 * RESULT_OK marks the stored order completed, shows its id in a dialog, empties the cart and
	 * clears App's payment result.
	 */
	@Test
	public void aPaidOrderShowsItsIdAndClearsTheCart() {
		Intent intent = checkout("ann@mail.example");
		pay(intent, Activity.RESULT_OK);
		assertEquals("Order completed", server.orders().get(1).getAsJsonObject().get("state").getAsString());
		assertEquals("Your order id = 1001\nplease save it to track it later",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(App.getCartList().isEmpty());
		assertEquals(null, App.getPaymentResult());
	}
}
