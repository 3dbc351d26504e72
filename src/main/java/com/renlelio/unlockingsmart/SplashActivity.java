/*
 * Shows a splash screen that lights five indicator images one at a time and then opens
 * MainActivity. onCreate sets up the request manager and the in-memory image cache. Each onResume
 * rebinds the indicators and, when a connection is available, starts a timer thread that posts
 * each indicator change to the UI thread. The timer and onPause share splashTread, and pausing
 * clears it, so only a timer that is still current when it ends moves on.
 */
package com.renlelio.unlockingsmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.renlelio.extensions.volley.ImageCacheManager;
import com.renlelio.extensions.volley.ImageCacheManager.CacheType;
import com.renlelio.extensions.volley.RequestManager;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

public class SplashActivity extends Activity {
	/**
	 * Upper bound for waited in the timer loop; waited steps by 1000 from 0, so the loop runs six
	 * passes (0 through 5000) and stops at 6000.
	 */
	protected int splashTime = 5001;
	private ImageView firstNavImageView;
	private ImageView secondNavImageView;
	private ImageView thirdNavImageView;
	private ImageView fourthNavImageView;
	private ImageView fifthNavImageView;

	/**
	 * Index of the next indicator to light, 0 to 4; only the UI-thread runnable increments it,
	 * while the timer thread reads it to decide whether to sleep.
	 */
	private volatile int counter = 0;
	private volatile int waited = 0;
	// the running timer; onPause stops it and onResume starts a new one
	private volatile Thread splashTread;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Volley Request
		RequestManager.init(this);
		createImageCache();
	}

	protected void onResume() {
		super.onResume();
		initNavBuzz();
		if (!ApplicationDialogs.isConnectionOn(this)) {
			ApplicationDialogs.checkConnectionDialog(this, true);
		} else {
			splashTread = new Thread() {
				@Override
				public void run() {
					try {
						while (waited <= splashTime) {

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Nothing is lit while waited reads 0, and counter values
									// above 4 fall to default and change nothing.
									if (waited != 0) {
										switch (counter) {
										case 0:
											firstNavImageView
													.setImageResource(activeCircule());
											break;
										case 1:
											secondNavImageView
													.setImageResource(activeCircule());
											break;
										case 2:
											thirdNavImageView
													.setImageResource(activeCircule());
											break;
										case 3:
											fourthNavImageView
													.setImageResource(activeCircule());
											break;
										case 4:
											fifthNavImageView
													.setImageResource(activeCircule());
											break;
										default:
											break;
										}
										counter++;
									}
								}
							});
							// The 700 ms pause applies only while fewer than four indicators are
							// lit, so the later passes run without waiting.
							if (counter < 4)
								sleep(700);
							waited += 1000;
						}
					} catch (InterruptedException e) {
						// stopped by onPause
					} finally {
						// Runs when the loop ends or the thread is interrupted; MainActivity is
						// started and the splash closed unless onPause stopped this timer.
						if (splashTread == this) {
							Intent i = new Intent(SplashActivity.this,
									MainActivity.class);
							startActivity(i);
							finish();
						}
					}
				}
			};
			splashTread.start();
		}
	}

	protected void onPause() {
		super.onPause();
		// The field is cleared before the interrupt, so the timer's finally block sees it is no
		// longer current and does not open MainActivity.
		Thread stopped = splashTread;
		splashTread = null;
		if (stopped != null) {
			stopped.interrupt();
		}
	}

	private int activeCircule() {
		return Utils.getImageDependOnMobileSize(this, R.drawable.l_loading_icon, R.drawable.m_loading_icon, R.drawable.h_loading_icon,
				R.drawable.xh_loading_icon);
	}

	private void initNavBuzz() {
		firstNavImageView = (ImageView) findViewById(R.id.iv_nav1);
		secondNavImageView = (ImageView) findViewById(R.id.iv_nav2);
		thirdNavImageView = (ImageView) findViewById(R.id.iv_nav3);
		fourthNavImageView = (ImageView) findViewById(R.id.iv_nav4);
		fifthNavImageView = (ImageView) findViewById(R.id.iv_nav5);
	}

	private void createImageCache() {
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(),
				App.DISK_IMAGECACHE_SIZE, App.DISK_IMAGECACHE_COMPRESS_FORMAT,
				App.DISK_IMAGECACHE_QUALITY, CacheType.MEMORY);
	}
}
