/*
 * Static helpers for connectivity checks, the no-connection dialog, the loading spinner and
 * toasts, all needing only an Activity or Context from the caller.
 */
package com.renlelio.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.renlelio.unlockingsmart.R;

public class ApplicationDialogs {

	public static boolean isConnectionOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives a null info, which counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Tells that there is no connection. Enable opens the network settings; Close dismisses the
	 * dialog and, when finish is true, closes the activity too.
	 */
	public static void checkConnectionDialog(final Activity activity, final boolean finish) {
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		alert.setTitle(R.string.no_internet_connection);
		alert.setMessage(R.string.check_internet_connection);
		// Not cancelable, so the back key cannot dismiss the dialog; a button must be chosen.
		alert.setCancelable(false);
		alert.setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The activity stays open, so it is still there when the user comes back from
				// settings.
				activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		alert.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (finish) {
					activity.finish();
				}
			}
		});
		alert.show();
	}

	public static ProgressDialog showLoadingDialog(Activity activity, String message) {
		// Empty title, indeterminate spinner, and cancelable, so the back key can close it.
		return ProgressDialog.show(activity, "", message, true, true);
	}

	public static void dismissLoadingDialog(ProgressDialog dialog) {
		// Accepts a null dialog or one already closed, so callers need not track whether it is
		// still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Safe to call from any thread: the toast is shown on the activity's UI thread.
	 */
	public static void showToast(final Activity activity, final String message) {
		// A fragment's getActivity is null once detached, so a late reply ends here without a
		// toast.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
		});
	}
}
