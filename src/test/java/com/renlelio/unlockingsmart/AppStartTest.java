package com.renlelio.unlockingsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensMainWithItsTabs() {
		App.API_URL = "http://127.0.0.1:9/Api/";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long until = System.currentTimeMillis() + 15000;
		while (!splash.isFinishing() && System.currentTimeMillis() < until) {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(50);
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.hsv_tabs).getVisibility());
		assertTrue(MainActivity.homeTab.isChecked());
		assertTrue(App.currentPage instanceof HomeFragment);
	}
}
