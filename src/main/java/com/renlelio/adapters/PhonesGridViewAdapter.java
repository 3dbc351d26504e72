/*
 * Fills a grid with one cell per PhoneDetails. Each cell shows the phone's image, loaded from
 * App.PANNER_IMAGES_URL plus the image name, and its title. Cells set no click listeners here.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.R;
import com.renlelio.utils.Utils;

public class PhonesGridViewAdapter extends BaseAdapter  {
	private PhoneDetails[] phonesDetailsArray;
	private Activity activity;

	public PhonesGridViewAdapter(PhoneDetails[] phonesDetailsArray,
			Activity activty) {
		this.phonesDetailsArray = phonesDetailsArray;
		this.activity = activty;
	}

	@Override
	public int getCount() {
		// The count is the array's length, so the array must be set before the grid asks for it.
		return phonesDetailsArray.length;
	}

	@Override
	public Object getItem(int index) {
		return phonesDetailsArray[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell for each position instead of reusing convertView.
		View view = LayoutInflater.from(activity).inflate(R.layout.phones_grid_items, parent, false);
		final PhoneDetails phoneDetails = phonesDetailsArray[position];
		final NetworkImageView img = (NetworkImageView) view
				.findViewById(R.id.iv_grid_item);
		Utils.loadImageView(App.PANNER_IMAGES_URL + phoneDetails.getImage(), img);
		// Logs the same full image address at debug level under App.TAG, which shows the URL each
		// cell requested.
		Log.d(App.TAG, App.PANNER_IMAGES_URL + phoneDetails.getImage());
		TextView titleTextView = (TextView)view.findViewById(R.id.tv_grid_item_label);
		titleTextView.setText(phoneDetails.getTitle());
		return view;
	}

}
