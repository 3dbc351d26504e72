/*
 * Inflates one row per requested quantity. Each row holds an IMEI field, a model description field
 * and an info button. When the app's selected cart item exists and has a stored entry at the row's
 * position, getView fills both fields from that entry, and rows past the stored list stay blank.
 * Each row's button opens ImeiPopupInfoActivity from the host activity.
 */
package com.renlelio.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.renlelio.beans.CartDetails;
import com.renlelio.beans.QtyDetails;
import com.renlelio.unlockingsmart.App;
import com.renlelio.unlockingsmart.ImeiPopupInfoActivity;
import com.renlelio.unlockingsmart.R;

import java.util.ArrayList;

public class ProceedListAdapter extends BaseAdapter{

	private Activity activity;
	private int qty;
	private ArrayList<QtyDetails> imeiList;
	
	/**
	 * The row count comes only from qty, while the entries are read from the selected cart item on
	 * every getView call, so the two can differ in length.
	 */
	public ProceedListAdapter(int qty, Activity activty) {

		this.activity = activty;
		this.qty = qty;
	}

	@Override
	public int getCount() {

		return qty;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so row data can't be fetched through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so no recycled view's state
		// carries over into the row.
		View view =  LayoutInflater.from(activity).inflate(R.layout.proceed_list_item, parent, false);
		
		Button imeiButton = (Button) view.findViewById(R.id.btn_imei_info);
		
		if(App.getSelectedCartItem() != null)
		{
			CartDetails cart = App.getSelectedCartItem();
			imeiList = cart.getQtyDetails();
			
			// Example: with three stored entries and qty 5, positions 0 to 2 are filled and
			// positions 3 and 4 stay blank; an empty list fills none.
			if(position <= (imeiList.size()-1) && imeiList.size() > 0)
			{
				QtyDetails imei = imeiList.get(position);	
				EditText imeiEditeText = (EditText) view.findViewById(R.id.et_imei);
				imeiEditeText.setText(imei.getImei());
				
				EditText descEditeText = (EditText) view.findViewById(R.id.et_model_description);
				descEditeText.setText(imei.getDesc());
			}
		}

		// The listener captures the adapter's activity, so the popup is started from that host
		// activity.
		imeiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, ImeiPopupInfoActivity.class);
				activity.startActivity(intent);
			}
		});
		
		return view;
	}

}
