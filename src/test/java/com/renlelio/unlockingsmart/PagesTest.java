/*
 * Drives the information pages through Robolectric: How it works, the About, Support and Privacy
 * static pages, Contact us, Track my order, and the tab bar with its exit prompt. Tests click tabs
 * and buttons, call LaunchApp.idle() so queued work runs, and use waitFor where content comes back
 * from the server. Several tests point App.API_URL or the server at failing, empty or malformed
 * answers to check that loading dialogs close and that the person is told of the failure. Requests
 * are checked through the server's call log.
 */
package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.renlelio.shopserver.LaunchApp;
import com.renlelio.shopserver.ShopServer;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.response.GetContactsResponse;
import com.renlelio.services.response.ResponsePacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PagesTest extends AppTestBase {

	/**
	 * Opens How it works and waits for the four collapsed step rows the server data gives.
	 */
	private ExpandableListView steps() {
		clickTab(R.id.rb_how_it_works);
		final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.exlv);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getChildCount() == 4;
			}
		});
		return list;
	}

	/**
	 * Clicks a row by its flat position, which counts group rows and the child rows of expanded
	 * groups together.
	 */
	private static void clickGroup(ExpandableListView list, int flatPosition) {
		list.performItemClick(list.getChildAt(flatPosition), flatPosition, flatPosition);
		LaunchApp.idle();
	}

	@Test
	public void howItWorksOpensOneStepAtATime() {
		ExpandableListView list = steps();
		assertEquals("Choose your phone", text(list.getChildAt(0), R.id.tv_title));
		clickGroup(list, 0);
		assertTrue(list.isGroupExpanded(0));
		LaunchApp.idle();
		View step = list.getChildAt(1);
		assertEquals("Pick the make and model of your phone.", text(step, R.id.tv_content).trim());
		waitForImage(step, R.id.iv_header);
		// With step 0 open, its child row sits at flat position 1, so step 1's header is at flat
		// position 2; opening step 1 closes step 0.
		clickGroup(list, 2);
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));
		assertEquals("getPhoneHowItWorks {\"start\":0,\"end\":6}", server.calls.get(server.calls.size() - 1));
	}

	/**
	 * An empty steps array shows the no_result toast and leaves the list empty; the server made
	 * for this test is stopped at the end.
	 */
	@Test
	public void howItWorksWithNoStepsSaysSo() throws Exception {
		ShopServer empty = serverWith("howItWorks", new JsonArray());
		clickTab(R.id.rb_how_it_works);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return main.getString(R.string.no_result).equals(toast());
			}
		});
		assertEquals(0, ((ExpandableListView) main.findViewById(R.id.exlv)).getChildCount());
		empty.stop();
	}

	@Test
	public void aFailedRequestIsToldOnTheMainThread() {
		// Nothing is expected to answer on port 9, so the tab's request fails and a toast starting
		// with Connection is shown.
		App.API_URL = "http://127.0.0.1:9/Api/";
		clickTab(R.id.rb_how_it_works);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return toast() != null && toast().startsWith("Connection");
			}
		});
		// A one-element array lets the anonymous listener record which thread ran failResponse.
		final Thread[] told = new Thread[1];
		new RequestConnection<Object>(App.API_URL, "getContacts", GetContactsResponse.class, new RequestListener<Object>() {
			public void successResponse(Object packet, String apiName) {
			}

			public void failResponse(String msg) {
				told[0] = Thread.currentThread();
			}
		}).execute();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return told[0] != null;
			}
		});
		// The failure callback must run on the main looper's thread, where views can be touched.
		assertEquals(Looper.getMainLooper().getThread(), told[0]);
	}

	@Test
	public void aPageAnsweredWithHtmlClosesItsDialogAndSaysSo() throws Exception {
		// Port 0 lets the system pick a free port. The handler answers every path with an HTML
		// page and status 200, so the Support request gets a body that is not the expected
		// response.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = "<html><body>Internal error</body></html>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		html.start();
		App.API_URL = "http://127.0.0.1:" + html.getAddress().getPort() + "/Api/";
		clickTab(R.id.rb_support);
		waitForFailure(WENT_WRONG);
		// stop(0) shuts the server down without waiting for open exchanges.
		html.stop(0);
	}

	/**
	 * Opens a static-page tab, waits for its text, checks that the tab is selected and the label
	 * shown, and returns "label: content" for one-line checks.
	 */
	private String staticPage(final int tab) {
		clickTab(tab);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(page(), R.id.tv_content).length() > 0;
			}
		});
		assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
		assertEquals(View.VISIBLE, page().findViewById(R.id.tv_label).getVisibility());
		return text(page(), R.id.tv_label) + ": " + text(page(), R.id.tv_content).trim();
	}

	/**
	 * Four visits make only three getStaticPage calls, so going back to Support shows its page
	 * without a new request.
	 */
	@Test
	public void aboutSupportAndPrivacyShowTheirOwnPageOnce() {
		assertTrue(staticPage(R.id.rb_about).startsWith("About Us: We unlock phones"));
		assertTrue(staticPage(R.id.rb_support).startsWith("Support: Need help with an order?"));
		assertTrue(staticPage(R.id.rb_privacy).startsWith("Privacy: We keep your name"));
		assertTrue(staticPage(R.id.rb_support).startsWith("Support: Need help"));
		assertEquals(3, calls("getStaticPage"));
		assertTrue(server.calls.contains("getStaticPage {\"id\":2}"));
	}

	/**
	 * Fills the contact form, sends it and checks the toast it raises.
	 */
	private void send(String email, String subject, String message, String expectedToast) {
		type(page(), R.id.et_email, email);
		type(page(), R.id.et_subject, subject);
		type(page(), R.id.et_messages, message);
		page().findViewById(R.id.btn_send_msg).performClick();
		LaunchApp.idle();
		assertEquals(expectedToast, toast());
	}

	/**
	 * The contacts list has seven rows. Row 3's call icon starts ACTION_CALL with a tel: URI, and
	 * tapping an email label starts a chooser wrapping a mail intent to that address.
	 */
	@Test
	public void contactUsListsTheShopsContactsAndSendsMail() {
		clickTab(R.id.rb_contact);
		final ListView list = (ListView) main.findViewById(R.id.lv_contacts);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return list.getChildCount() == 7;
			}
		});
		assertEquals("+44 20 7946 0001", text(list.getChildAt(1), R.id.tv_phone));
		assertEquals("International", text(list.getChildAt(2), R.id.tv_label));
		assertEquals("+1 202 555 0100", text(list.getChildAt(3), R.id.tv_phone));
		assertEquals("support@shop.example", text(list.getChildAt(5), R.id.tv_label));
		assertEquals("1 Example Street, London", text(list.getChildAt(6), R.id.tv_label));
		list.getChildAt(3).findViewById(R.id.iv_call).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1 202 555 0100", call.getData().toString());
		list.getChildAt(4).findViewById(R.id.tv_label).performClick();
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "sales@shop.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The form is checked in order: blank email, blank subject, blank message, then email
		// format; a failed check starts nothing.
		send("", "Hi", "Hello", "Email cannot be blank");
		send("ann@mail.example", "", "Hello", "Subject cannot be blank");
		send("ann@mail.example", "Hi", "", "Message cannot be blank");
		send("ann.mail.example", "Hi", "Hello", "Please type your Email.");
		assertEquals(null, nextStarted());
		send("ann@mail.example", "Hi", "Hello", "Please type your Email."); // no new toast
		// A valid send starts a chooser wrapping a message/rfc822 intent that carries the typed
		// address, subject and text.
		mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "ann@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Hello", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Types an order id and an IMEI, asks for the status, and waits until the given condition
	 * shows the answer has come back.
	 */
	private void track(String orderId, String imei, BooleanSupplier answered) {
		type(page(), R.id.et_order_id, orderId);
		type(page(), R.id.et_imei, imei);
		page().findViewById(R.id.btn_order_status).performClick();
		waitFor(answered);
	}

	@Test
	public void trackMyOrderShowsTheOrderOrTheServersMessage() {
		// Order 1000 with its own IMEI fills the status table; the same order with another IMEI
		// gets the server's incorrect-details message, and the table is hidden.
		clickTab(R.id.rb_take_my_order);
		assertTrue(MainActivity.trackMyOrderTab.isChecked());
		track("1000", "356938035643809", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return page().findViewById(R.id.table_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("356938035643809 Nokia Lumia 920 11.0 Order completed Code sent by e-mail",
				text(page(), R.id.tv_table_imei_value) + " " + text(page(), R.id.tv_table_make_value) + " "
						+ text(page(), R.id.tv_table_model_value) + " " + text(page(), R.id.tv_table_price_value) + " "
						+ text(page(), R.id.tv_table_order_value) + " " + text(page(), R.id.tv_table_admin_value));
		track("1000", "356938035643817", new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ResponsePacket.MESSAGE_INCORRECT.equals(toast());
			}
		});
		assertEquals(View.GONE, page().findViewById(R.id.table_layout).getVisibility());
	}

	/**
	 * Each tab is paired by index with the page class it must show. The check on tabs[(i + 1) %
	 * length] makes sure the clicked tab is the checked one, wrapping from Home back to Unlock
	 * Now.
	 */
	@Test
	public void eachTabOpensItsPageAndBackAsksBeforeClosing() {
		int[] tabs = { R.id.rb_unlock, R.id.rb_how_it_works, R.id.rb_about, R.id.rb_contact, R.id.rb_take_my_order,
				R.id.rb_support, R.id.rb_cart, R.id.rb_privacy, R.id.rb_home };
		Class<?>[] pages = { UnlockNowFragment.class, HowItWorksFragment.class, StaticPageFragment.class,
				ContactUsFragment.class, TrackMyOrderFragment.class, StaticPageFragment.class, CartFragment.class,
				StaticPageFragment.class, HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			clickTab(tabs[i]);
			waitFor(new BooleanSupplier() { // as a person waits for the page to fill
				public boolean getAsBoolean() {
					// Pages with a contacts or steps list wait for rows; other pages wait for
					// their content text only if they have a content view.
					View list = page().findViewById(R.id.lv_contacts);
					list = list == null ? page().findViewById(R.id.exlv) : list;
					return list != null ? ((ListView) list).getChildCount() > 0
							: page().findViewById(R.id.tv_content) == null || text(page(), R.id.tv_content).length() > 0;
				}
			});
			// The fragment placed in ly_content and App.currentPage must agree.
			Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.ly_content);
			assertEquals(pages[i], shown.getClass());
			assertEquals(pages[i], App.currentPage.getClass());
			assertTrue(((RadioButton) main.findViewById(tabs[i])).isChecked());
			assertFalse(((RadioButton) main.findViewById(tabs[(i + 1) % tabs.length])).isChecked());
		}
		// Back on Home asks before exiting: No keeps the activity open, while Yes finishes it.
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit ?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LaunchApp.idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.idle();
		assertTrue(main.isFinishing());
	}
}
