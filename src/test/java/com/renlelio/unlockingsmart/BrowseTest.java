/*
 * Drives the browsing screens through Robolectric against the shop server inherited from
 * AppTestBase: the home pager, the Unlock Now grid, a phone's models list and the order form that
 * fills the cart. Each test clicks views the way a person would. It calls LaunchApp.idle() after
 * clicks so queued work runs before asserting, and uses waitFor where data comes back from the
 * server. Assertions read both the shown views and the state App keeps, such as the selected phone
 * and model, the cart list and the current page. The server's call log, read through calls(),
 * checks which requests were made and how often.
 */
package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renlelio.beans.CartDetails;
import com.renlelio.beans.Model;
import com.renlelio.shopserver.LaunchApp;
import com.renlelio.shopserver.ShopServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BrowseTest extends AppTestBase {

	/**
	 * Waits until the pager has an adapter and at least one page laid out, since the pages fill in
	 * only after the home data arrives; a test that touched pages straight away could find no
	 * children.
	 */
	private ViewPager pager() {
		final ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return pager.getAdapter() != null && pager.getChildCount() > 0;
			}
		});
		return pager;
	}

	/**
	 * Finds the page by the phone title it shows, not by position, so the lookup still works after
	 * the pager has moved, then clicks one of that page's buttons.
	 */
	private void clickOnPage(ViewPager pager, String phone, int button) {
		child(pager, R.id.tv_pager_title, phone).findViewById(button).performClick();
		LaunchApp.idle();
	}

	/**
	 * The About text sits above a pager of three phones that wraps at both ends.
	 */
	@Test
	public void homeShowsAboutThenAWrappingPagerOfPhones() {
		ViewPager pager = pager();
		assertTrue(text(page(), R.id.tv_content).startsWith("We unlock phones by code"));
		assertEquals(View.VISIBLE, page().findViewById(R.id.tv_label).getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		View samsung = child(pager, R.id.tv_pager_title, "Samsung");
		assertEquals("Unlock any Samsung phone", text(samsung, R.id.tv_pager_subheader));
		// The Samsung page's image is awaited before any button is clicked.
		waitForImage(samsung, R.id.iv_home_pager);
		// Samsung is item 0, so left from it wraps to item 2 (LG), right from LG wraps back to 0,
		// and right from Samsung goes to 1 (Nokia).
		clickOnPage(pager, "Samsung", R.id.btn_left);
		assertEquals(2, pager.getCurrentItem());
		clickOnPage(pager, "LG", R.id.btn_right);
		assertEquals(0, pager.getCurrentItem());
		clickOnPage(pager, "Samsung", R.id.btn_right);
		assertEquals(1, pager.getCurrentItem());
		// Unlock on the Nokia page selects that phone, opens its models page and checks the Unlock
		// Now tab.
		clickOnPage(pager, "Nokia", R.id.btn_unlock);
		assertEquals("Nokia", App.getSelectedPhone().getTitle());
		assertTrue(App.currentPage instanceof PhoneModelsFragment);
		assertTrue(MainActivity.unlockNowTab.isChecked());
	}

	/**
	 * Leaving Home and coming back rebuilds the pager and the About text without new requests, so
	 * each home request is still counted once.
	 */
	@Test
	public void homeAgainIsBuiltFromTheCache() {
		pager();
		clickTab(R.id.rb_unlock);
		clickTab(R.id.rb_home);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertTrue(text(page(), R.id.tv_content).startsWith("We unlock phones by code"));
		assertEquals(1, calls("getStaticPage"));
		assertEquals(1, calls("getPhonesImages"));
	}

	@Test
	public void homeShowsWhatItHasAndSaysWhenItCannotLoad() throws Exception {
		pager();
		// the About text is kept but the phones are not, as after their request failed
		App.setPhonesDetailsArray(null);
		// Returning to Home with only the About text kept makes the pager load again while the
		// About text stays.
		clickTab(R.id.rb_home);
		pager();
		assertTrue(text(page(), R.id.tv_content).startsWith("We unlock phones by code"));
		// a server with no About page still gives the phones, and the dialog closes
		App.setStaticPageContent((byte) 1, "");
		App.setPhonesDetailsArray(null);
		// serverWith gives a server whose pages data is an empty object, so the About request has
		// nothing to return.
		ShopServer noPages = serverWith("pages", new JsonObject());
		clickTab(R.id.rb_home);
		pager();
		// The loading dialog closes once the phones arrive, even though the About page is missing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		noPages.stop(); // and with the server gone the dialog closes and the failure is told
		// About is cleared again, so Home has to ask the stopped server, and that failure is what
		// gets reported.
		App.setStaticPageContent((byte) 1, "");
		clickTab(R.id.rb_home);
		waitForFailure(WENT_WRONG);
	}

	@Test
	public void unlockNowGridOpensThePhonesModels() {
		openModels("Nokia");
		assertEquals("Nokia", App.getSelectedPhone().getTitle());
		assertEquals("Nokia", text(page(), R.id.tv_label));
		assertEquals("Lumia 920", ((Model) models().getAdapter().getItem(0)).getTitle());
	}

	/**
	 * The models adapter mixes Model rows with country header items; headers are shown here in
	 * brackets by their toString. The expected order is two models with no country, the United
	 * Kingdom header with its Galaxy S4, then France with its own Galaxy S4 and a Galaxy Ace.
	 */
	@Test
	public void modelsWithoutCountryComeFirstThenEachCountry() {
		openModels("Samsung");
		// the person leaves the app and comes back while the second country loads
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return calls("getCountryDetails") == 2;
			}
		});
		// Pausing and resuming while a country request is in flight must neither lose nor repeat
		// rows; the last two server calls still show one request per country, 10 then 20.
		controller.pause().resume();
		ListView list = models();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			rows.add(item instanceof Model ? ((Model) item).getTitle() : "[" + item + "]");
		}
		assertEquals("[Galaxy S3, Galaxy Note 2, [United Kingdom], Galaxy S4, [France], Galaxy S4, Galaxy Ace]",
				rows.toString());
		assertEquals(server.calls.get(server.calls.size() - 2), "getCountryDetails {\"phoneId\":1,\"countryId\":10}");
		assertEquals(server.calls.get(server.calls.size() - 1), "getCountryDetails {\"phoneId\":1,\"countryId\":20}");
		assertEquals(View.VISIBLE, page().findViewById(R.id.tv_subheader).getVisibility());
		// The row with the 2-5 days time frame is France's Galaxy S4 at €18.75.
		View row = child(list, R.id.tv_time_frame, "2-5 days");
		assertEquals("Galaxy S4", text(row, R.id.tv_title));
		assertEquals("Not blacklisted", text(row, R.id.tv_condition));
		assertEquals("\u20ac18.75", text(row, R.id.tv_price));
		waitForImage(row, R.id.iv_network);
		// Proceed stores the row's model, France included, and opens the order form; two presses
		// of back return through the models page to the grid.
		row.findViewById(R.id.btn_proceed).performClick();
		LaunchApp.idle();
		assertEquals("France", App.getSelectedModel().getCountry());
		assertTrue(App.currentPage instanceof ProceedFragment);
		main.onBackPressed();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof PhoneModelsFragment);
		main.onBackPressed();
		LaunchApp.idle();
		assertTrue(App.currentPage instanceof UnlockNowFragment);
	}

	@Test
	public void modelsThatCannotLoadCloseTheDialogAndSaySo() {
		// Nothing is expected to answer on port 9 of the loopback address, so the models request
		// fails.
		App.API_URL = "http://127.0.0.1:9/Api/";
		openModels("Nokia");
		waitForFailure(WENT_WRONG);
		assertEquals(View.VISIBLE, page().findViewById(R.id.tv_subheader).getVisibility());
	}

	/**
	 * Clicks Add to cart and checks the toast it raises, for the validation cases that leave the
	 * cart unchanged.
	 */
	private void addToCart(String expectedToast) {
		main.findViewById(R.id.btn_add_to_cart).performClick();
		LaunchApp.idle();
		assertEquals(expectedToast, toast());
	}

	/**
	 * The 2-5 days row is the France Galaxy S4, so country and network come filled in and locked.
	 */
	@Test
	public void orderFormPutsTheModelWithItsImeisInTheCart() {
		openForm("Samsung", "2-5 days");
		View form = page();
		assertEquals("Samsung", text(form, R.id.et_phone_title));
		assertEquals("Galaxy S4", text(form, R.id.et_model));
		assertEquals("\u20ac18.75", text(form, R.id.et_price));
		assertEquals("France", text(form, R.id.et_country));
		assertEquals("orange", text(form, R.id.et_network));
		assertFalse(form.findViewById(R.id.et_country).isEnabled());
		assertFalse(form.findViewById(R.id.et_network).isEnabled());
		// A quantity of 2 makes two IMEI rows and doubles the price: 2 × €18.75 = €37.5.
		type(form, R.id.et_quantity, "2");
		ListView rows = imeiRows(2);
		assertEquals("\u20ac37.5", text(form, R.id.et_price));
		type(rows.getChildAt(0), R.id.et_imei, "356938035643809");
		type(rows.getChildAt(0), R.id.et_model_description, "mine");
		// This IMEI has 14 digits, so the whole item is refused and the cart stays empty.
		type(rows.getChildAt(1), R.id.et_imei, "35693803564381");
		addToCart("You have to Enter the 15 digit of IMEI");
		assertTrue(App.getCartList().isEmpty());
		// With both IMEIs at 15 digits the item goes in: model 104, two units, unit price 18.75,
		// total 37.5, each IMEI row kept in order with its description, and the cart page opens.
		type(rows.getChildAt(1), R.id.et_imei, "356938035643817");
		form.findViewById(R.id.btn_add_to_cart).performClick();
		LaunchApp.idle();
		assertEquals(1, App.getCartList().size());
		CartDetails item = App.getCartList().get(0);
		assertEquals(104, item.getModelId());
		assertEquals(2, item.getQty());
		assertEquals(37.5, item.getTotalPrice(), 0);
		assertEquals(18.75, item.getUnitePrice(), 0);
		assertEquals("356938035643817", item.getQtyDetails().get(1).getImei());
		assertEquals("mine", item.getQtyDetails().get(0).getDesc());
		assertTrue(App.currentPage instanceof CartFragment);
	}

	/**
	 * The 1-2 days row has no country, so country and network are left open for typing; the checks
	 * run quantity, country, network, then IMEIs.
	 */
	@Test
	public void orderFormChecksQuantityCountryNetworkThenImeis() {
		openForm("Samsung", "1-2 days");
		View form = page();
		assertTrue(form.findViewById(R.id.et_country).isEnabled());
		// A blank quantity shows a zero price and, like a quantity of 0, is refused.
		type(form, R.id.et_quantity, "");
		assertEquals("$0.0", text(form, R.id.et_price));
		addToCart("Quantity field is required and must be bigger than zero");
		type(form, R.id.et_quantity, "0");
		addToCart("Quantity field is required and must be bigger than zero");
		type(form, R.id.et_quantity, "1");
		// One unit of this model costs €12.5.
		assertEquals("\u20ac12.5", text(form, R.id.et_price));
		addToCart("Country field is required");
		type(form, R.id.et_country, "Spain");
		addToCart("Network field is required");
		type(form, R.id.et_network, "Movistar");
		addToCart("You have to Enter the 15 digit of IMEI");
		assertTrue(App.getCartList().isEmpty());
	}

	/**
	 * The info button starts ImeiPopupInfoActivity; the test builds that activity from the started
	 * intent and checks that it shows the imei_text string.
	 */
	@Test
	public void imeiInfoButtonOpensThePopup() {
		openForm("Nokia", "1-2 days");
		imeiRows(1).getChildAt(0).findViewById(R.id.btn_imei_info).performClick();
		ImeiPopupInfoActivity popup = Robolectric.buildActivity(ImeiPopupInfoActivity.class, nextStarted()).setup().get();
		assertEquals(popup.getString(R.string.imei_text), ((TextView) popup.findViewById(R.id.tv_imei)).getText().toString());
	}
}
