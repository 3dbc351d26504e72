/*
 * Stateless helpers for choosing a drawable by screen density, reading string resources, checking
 * an email format, and loading a network image through the shared ImageLoader.
 */
package com.renlelio.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.extensions.volley.ImageCacheManager;

public class Utils {

	/**
	 * Picks the drawable made for the screen's density: low, medium, high, or anything above.
	 */
	public static int getImageDependOnMobileSize(Context context, int low, int medium, int high,
			int xhigh) {
		int density = context.getResources().getDisplayMetrics().densityDpi;
		// Each bound is inclusive and checked from low upward. A density of 160 returns medium,
		// 200 returns high, and 320 passes every bound and returns xhigh.
		if (density <= DisplayMetrics.DENSITY_LOW) {
			return low;
		} else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
			return medium;
		} else if (density <= DisplayMetrics.DENSITY_HIGH) {
			return high;
		}
		return xhigh;
	}

	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}

	public static boolean isValideEmail(String email) {
		// A null email returns false before the pattern is used.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static void loadImageView(String url, NetworkImageView imageView) {
		// The loader comes from ImageCacheManager, so its init must have run before any image
		// loads.
		imageView.setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
	}
}
