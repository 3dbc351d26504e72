// Starts the app as a phone would, in its host Robolectric, against the shop's replacement server
// (ShopServer) on 127.0.0.1: the launcher activity SplashActivity first, then the activity it opens.
// Run by the README's launch command, it saves a picture of the Home screen under target/. It is not
// a test; the tests start the app through it too.
package com.renlelio.shopserver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.beans.PhoneDetails;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.MainActivity;
import com.renlelio.unlockingsmart.R;
import com.renlelio.unlockingsmart.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	/**
	 * Points the app's API and media URLs at the server (null: at a closed port of this machine),
	 * starts SplashActivity and returns the MainActivity it opens, resumed and shown.
	 */
	public static ActivityController<MainActivity> start(ShopServer server) {
		String url = server == null ? "http://127.0.0.1:9" : server.url();
		App.API_URL = url + "/Api/";
		App.PANNER_IMAGES_URL = url + "/media/banner/";
		App.IMAGES_URL = url + "/media/";
		App.TIPS_IMAGES_URL = url + "/media/tips/";
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return splash.isFinishing();
			}
		});
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		idle();
		return main;
	}

	/** Runs the main looper until the condition holds, for 20 seconds at most. */
	public static void idleUntil(BooleanSupplier condition) {
		long until = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < until) {
			idle();
			SystemClock.sleep(20);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launch() throws Exception {
		ShopServer server = new ShopServer(new File("stubs/server"));
		final MainActivity main = start(server).get();
		idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The pager adds each page at index 0, so the page it shows is found by its title.
				ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
				PhoneDetails[] phones = App.getPhonesDetailsArray();
				if (phones == null || pager.getAdapter() == null) {
					return false;
				}
				String shown = phones[pager.getCurrentItem()].getTitle();
				for (int i = 0; i < pager.getChildCount(); i++) {
					View page = pager.getChildAt(i);
					TextView title = (TextView) page.findViewById(R.id.tv_pager_title);
					if (shown.equals(title.getText().toString())) {
						return ((ImageView) page.findViewById(R.id.iv_home_pager)).getDrawable() != null;
					}
				}
				return false;
			}
		});
		View screen = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/home.png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		server.stop();
		System.out.println("Home screen saved to " + file.getAbsolutePath());
	}
}
