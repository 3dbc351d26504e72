/*
 * Backs a list that mixes section headers and phone models. Each String element becomes a country
 * header row. Each Model becomes a detail row with an image, title, time frame, condition, price
 * and a proceed button. Proceed records the model in App as the selection and swaps the main
 * content area to ProceedFragment, so that screen gets its model from App rather than from this
 * adapter.
 */
package com.renlelio.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.beans.Model;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.PhoneModelsFragment;
import com.renlelio.unlockingsmart.ProceedFragment;
import com.renlelio.unlockingsmart.R;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class ModelListAdapter extends BaseAdapter {
	private  PhoneModelsFragment fragment;
	private ArrayList<Object> dataArray;

	public ModelListAdapter(ArrayList<Object> modelArrayList,
			PhoneModelsFragment fragment) {
		dataArray = modelArrayList;
		this.fragment = fragment;
	}
	@Override
	public int getCount() {
		return dataArray.size();
	}

	@Override
	public Object getItem(int index) {
		// Both branches return the same element. The cast only checks that it is a Model or a
		// String, and any other type throws ClassCastException.
		return dataArray.get(index) instanceof Model ? (Model) dataArray.get(index) : (String) dataArray.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Model rows use the model's own id; header rows fall back to their position in the list.
		return dataArray.get(position) instanceof Model ? ((Model) dataArray
				.get(position)).getId() : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		View view = null;
		if (dataArray.get(position) instanceof Model) {
			view = inflater.inflate(R.layout.model_list_item, parent, false);
			final Model modelDetails = (Model) dataArray.get(position);
			NetworkImageView networkImageView = (NetworkImageView) view
					.findViewById(R.id.iv_network);
			// The model's image path is appended to App.IMAGES_URL to form the full address.
			Utils.loadImageView(
					App.IMAGES_URL + modelDetails.getNetworkImage(),
					networkImageView);
			TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
			titleTextView.setText(modelDetails.getTitle());
			TextView timeFrameTextView = (TextView) view
					.findViewById(R.id.tv_time_frame);
			timeFrameTextView.setText(modelDetails.getTimeFrame());
			TextView conditionTextView = (TextView) view.findViewById(R.id.tv_condition);
			conditionTextView.setText(modelDetails.getCondition());
			TextView priceTextView = (TextView) view.findViewById(R.id.tv_price);
			priceTextView.setText("\u20ac" + modelDetails.getPrice());
			Button proceedButton = (Button) view.findViewById(R.id.btn_proceed);
			proceedButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					App.setSelectedModel(modelDetails);
					Fragment page = new ProceedFragment();
					FragmentManager fm = fragment.getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					// Replaces whatever fills R.id.ly_content, including the list that holds this
					// adapter. The transaction is not added to the back stack.
					ft.replace(R.id.ly_content, page);
					ft.commit();
				}
			});
		} else {
			view = inflater.inflate(R.layout.model_list_country, parent, false);
			TextView countryTextView = (TextView) view.findViewById(R.id.tv_country);
			countryTextView.setText((String) dataArray.get(position));
		}
		return view;
	}
}
