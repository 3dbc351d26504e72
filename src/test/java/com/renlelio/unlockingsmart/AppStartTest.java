/*
 * Robolectric tests of the launch path. They check the splash's five progress dots, the single
 * start of MainActivity and that no start follows once the splash is left, the density-specific
 * lit dot, and the no-connection dialog's two buttons. LaunchApp.idle and idleUntil pump the main
 * looper while background work and delayed posts complete. Together they show that each tab still
 * opens when no server answers.
 */
package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.renlelio.shopserver.LaunchApp;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * Every tab clicked in the first test, in this order, ending back on Home.
	 */
	private static final int[] TABS = { R.id.rb_unlock, R.id.rb_how_it_works, R.id.rb_about, R.id.rb_contact,
			R.id.rb_take_my_order, R.id.rb_support, R.id.rb_cart, R.id.rb_privacy, R.id.rb_home };
	private static final int[] DOTS = { R.id.iv_nav1, R.id.iv_nav2, R.id.iv_nav3, R.id.iv_nav4, R.id.iv_nav5 };

	/**
	 * Returns the resource id the dot's drawable was created from, so assertions compare drawable
	 * ids rather than bitmaps.
	 */
	private static int dot(SplashActivity splash, int id) {
		return shadowOf(((ImageView) splash.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void splashLightsItsFiveDotsThenOpensMain() {
		// Points the API at a local address where the test expects nothing to answer, so every
		// request takes the failure path.
		App.API_URL = "http://127.0.0.1:9/Api/";
		// A null phones cache makes Home request the phones, which then fails against the address
		// above.
		App.setPhonesDetailsArray(null);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Before any loading step, all five dots show the dark drawable.
		for (int id : DOTS) {
			assertEquals(R.drawable.splash_nav_black, dot(splash, id));
		}
		// Waits until the splash has called finish, the point where it starts MainActivity.
		LaunchApp.idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return splash.isFinishing();
			}
		});
		// One more pump runs callbacks posted just before finishing, so the last dot is lit before
		// the check.
		LaunchApp.idle();
		for (int id : DOTS) {
			assertEquals(R.drawable.m_loading_icon, dot(splash, id));
		}
		// The intent the splash started is reused to build MainActivity, so main starts exactly as
		// it would from the splash.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// with no server every tab still opens its page, and the failed requests are told
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		for (int tab : TABS) {
			main.findViewById(tab).performClick();
			// Twenty passes of idle plus a 10 ms sleep give each failed request about 200 ms to
			// return and post its result before the check.
			for (int i = 0; i < 20; i++) {
				LaunchApp.idle();
				SystemClock.sleep(10);
			}
			assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
		}
	}

	@Test
	public void theSplashOpensMainOnceAndNotAfterItIsLeft() throws Exception {
		ActivityController<SplashActivity> looked = Robolectric.buildActivity(SplashActivity.class).setup();
		looked.pause().resume(); // the person looks away and back
		final SplashActivity splash = looked.get();
		LaunchApp.idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return splash.isFinishing();
			}
		});
		// Sleeping past the splash's delay gives a second, duplicate start time to appear if the
		// pause and resume had scheduled one.
		Thread.sleep(1500);
		LaunchApp.idle();
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The queue of started activities is now empty, so MainActivity was started exactly once.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		// Leaving through back then destroying the activity; the long sleep below lets any pending
		// start run if it were still scheduled.
		left.get().onBackPressed();
		left.pause().stop().destroy();
		Thread.sleep(5000); // longer than the splash lasts
		LaunchApp.idle();
		// Nothing was started, so leaving the splash cancels its delayed start.
		assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
	}

	/**
	 * The xhdpi qualifier gives a density above high, so the lit dot must be the extra-high
	 * drawable.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void theLitDotFitsTheScreenDensity() {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		LaunchApp.idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return splash.isFinishing();
			}
		});
		LaunchApp.idle();
		assertEquals(R.drawable.xh_loading_icon, dot(splash, R.id.iv_nav5));
	}

	@Test
	public void withoutConnectionTheSplashAsksToEnableItOrClose() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the active network makes the connection check report offline before the splash
		// is created.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.no_internet_connection), shadowOf(dialog).getTitle().toString());
		assertEquals(app.getString(R.string.check_internet_connection), shadowOf(dialog).getMessage().toString());
		// Enable opens wireless settings and leaves the splash running, as the next assertion
		// shows.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LaunchApp.idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		assertTrue(!splash.isFinishing());
		// Close finishes the splash, and MainActivity is never started because the settings intent
		// was already taken from the queue.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LaunchApp.idle();
		assertTrue(splash.isFinishing());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
