/*
 * Base for UI tests against a local ShopServer. Before each test it resets App's static caches,
 * starts the server and the app, and waits until Home has loaded the phones; after each test it
 * stops the server. The helpers click tabs, type and read text, find list rows by their text, wait
 * for toasts and images, and open the models page and the order form. Every wait goes through
 * LaunchApp.idleUntil, so background replies get posted to the main looper and handled before
 * assertions run.
 */
package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlelio.shopserver.LaunchApp;
import com.renlelio.shopserver.ShopServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the shop's server and the app from its splash, with App's caches empty as in a new process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The generic failure text, compared exactly with the latest toast, so any change to the app's
	 * text must be copied here.
	 */
	protected static final String WENT_WRONG = "Some thing went wrong please try again later !!";
	protected ShopServer server;
	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	@Before
	public void startApp() throws Exception {
		// Clears the cached content of static pages 1 to 3, so each page is fetched again.
		for (byte page = 1; page <= 3; page++) {
			App.setStaticPageContent(page, "");
		}
		// The remaining resets give each test the same empty phones, cart, selection and payment
		// state, whatever an earlier test left.
		App.setPhonesDetailsArray(null);
		App.getCartList().clear();
		App.setSelectedCartItem(null);
		App.setPaymentResult(null);
		// The server answers from the data under stubs/server.
		server = new ShopServer(new File("stubs/server"));
		controller = LaunchApp.start(server);
		main = controller.get();
		// as a person waits for Home's loading dialog to close
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return App.getPhonesDetailsArray() != null;
			}
		});
		// A final pump runs the work posted after the phones arrive, such as filling Home and
		// closing its dialog.
		LaunchApp.idle();
	}

	@After
	public void stopServer() {
		// Runs after every test, even a failed one, so no server is left running.
		server.stop();
	}

	protected static void waitFor(BooleanSupplier condition) {
		LaunchApp.idleUntil(condition);
	}

	protected void clickTab(int id) {
		main.findViewById(id).performClick();
		// Idling after the click runs the fragment transaction and the new page's onCreateView
		// before the caller looks at it.
		LaunchApp.idle();
	}

	protected View page() {
		return main.findViewById(R.id.ly_content);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected static void type(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
		LaunchApp.idle();
	}

	/** The shown child of a list, pager or grid whose view of that id shows the text. */
	protected static View child(ViewGroup list, int id, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the toast, then checks that the loading dialog has closed. */
	protected static void waitForFailure(final String toast) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return toast.equals(toast());
			}
		});
		// Checks that the failure path also closed the loading dialog, not only showed the toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Starts a second shop server whose data has that entry replaced, and points App.API_URL at it. */
	protected static ShopServer serverWith(String entry, JsonElement value) throws Exception {
		// Copies the base data into a new temporary folder with one top-level entry replaced, so
		// the shared stub data is left unchanged.
		File folder = Files.createTempDirectory("shop").toFile();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/shop-data.json").toPath()), "UTF-8")).getAsJsonObject();
		data.add(entry, value);
		Files.write(new File(folder, "shop-data.json").toPath(), data.toString().getBytes("UTF-8"));
		ShopServer changed = new ShopServer(folder);
		// Later requests go to this second server. The caller must stop it, since stopServer only
		// stops the first one.
		App.API_URL = changed.url() + "/Api/";
		return changed;
	}

	protected int calls(String apiName) {
		int n = 0;
		// Holds the server's monitor while iterating its recorded calls.
		synchronized (server) {
			for (String call : server.calls) {
				// The trailing space makes the name match exactly: for "getPhones", a recorded
				// "getPhonesImages ..." does not start with "getPhones " and is not counted.
				if (call.startsWith(apiName + " ")) {
					n++;
				}
			}
		}
		return n;
	}

	protected static void waitForImage(final View parent, final int id) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ((ImageView) parent.findViewById(id)).getDrawable() != null;
			}
		});
	}

	protected void openModels(String phone) {
		clickTab(R.id.rb_unlock);
		final GridView grid = (GridView) main.findViewById(R.id.gv_unlocknow);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The stub data is expected to give exactly three phones, so the grid is complete
				// once it has three cells.
				return grid.getChildCount() == 3;
			}
		});
		View cell = child(grid, R.id.tv_grid_item_label, phone);
		// Waits for the cell's image to load before clicking it.
		waitForImage(cell, R.id.iv_grid_item);
		int position = grid.getPositionForView(cell);
		// The position is passed as the id too, matching the grid's position-based ids.
		grid.performItemClick(cell, position, position);
		LaunchApp.idle();
	}

	protected ListView models() {
		final ListView list = (ListView) main.findViewById(R.id.list_models);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Both conditions are needed, because the list exists before its adapter is set
				// and its rows are drawn.
				return list.getAdapter() != null && list.getChildCount() > 0;
			}
		});
		return list;
	}

	/** Opens the order form of the phone's model whose row shows that time frame. */
	protected void openForm(String phone, String timeFrame) {
		openModels(phone);
		// Takes the first shown row with that time frame; with no such row, child returns null and
		// this line throws.
		child(models(), R.id.tv_time_frame, timeFrame).findViewById(R.id.btn_proceed).performClick();
		LaunchApp.idle();
	}

	protected ListView imeiRows(final int count) {
		final ListView list = (ListView) main.findViewById(R.id.lv_proceed);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Waits until exactly count rows are shown, so a list still filling, or one with
				// extra rows, keeps waiting.
				return list.getChildCount() == count;
			}
		});
		return list;
	}
}
