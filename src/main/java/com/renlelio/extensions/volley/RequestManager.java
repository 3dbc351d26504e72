/*
 * Static holder whose queue is null until init is first called. ImageCacheManager.init reads it.
 */
package com.renlelio.extensions.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the application's one Volley request queue.
 */
public class RequestManager {

	private static RequestQueue requestQueue;

	/**
	 * Later calls keep the first queue. The application context keeps the queue from referring to
	 * whichever activity called.
	 */
	public static void init(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
