/*
 * Builds the form in onCreateView, wires the button to an asynchronous status request, and keeps
 * the inflated view so the callback can fill the table later. On creation it also checks the Track
 * My Order tab and scrolls MainActivity's horizontal tab strip to it, through MainActivity's
 * static fields.
 */
package com.renlelio.unlockingsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.OrderStatusRequest;
import com.renlelio.services.response.OrderStatusResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;

/**
 * Sends the order id and one of its IMEIs as getOrderStatus and shows the answer in the table; a
 * pair the server does not know shows the server's message.
 */
public class TrackMyOrderFragment extends Fragment implements RequestListener<Object> {
	private View view;
	private EditText orderIdEditText, imeiEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because successResponse runs later and finds the table's views through
		// it.
		view = inflater.inflate(R.layout.fragment_track_my_order, container, false);
		orderIdEditText = (EditText) view.findViewById(R.id.et_order_id);
		imeiEditText = (EditText) view.findViewById(R.id.et_imei);
		Button statusButton = (Button) view.findViewById(R.id.btn_order_status);
		statusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderStatusRequest request = new OrderStatusRequest();
				// Both texts are sent exactly as typed, empty or not. No check is made here.
				request.setOrderId(orderIdEditText.getText().toString());
				request.setImei(imeiEditText.getText().toString());
				// The reply is parsed as OrderStatusResponse and handed back to this fragment's
				// successResponse or failResponse.
				RequestConnection.makeRequest(Paramters.Get_ORDER_STATUS, OrderStatusResponse.class,
						TrackMyOrderFragment.this, request);
			}
		});
		App.currentPage = new TrackMyOrderFragment();
		MainActivity.trackMyOrderTab.setChecked(true);
		// The tab's x offset inside the strip, used as the scroll target, so the checked tab comes
		// into view.
		int x = (int) MainActivity.trackMyOrderTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		OrderStatusResponse status = (OrderStatusResponse) packet;
		if (status.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
			((TextView) view.findViewById(R.id.tv_table_imei_value)).setText(status.getImei());
			((TextView) view.findViewById(R.id.tv_table_make_value)).setText(status.getMake());
			((TextView) view.findViewById(R.id.tv_table_model_value)).setText(status.getModel());
			((TextView) view.findViewById(R.id.tv_table_price_value)).setText(status.getPrice());
			((TextView) view.findViewById(R.id.tv_table_order_value)).setText(status.getOrderState());
			((TextView) view.findViewById(R.id.tv_table_admin_value)).setText(status.getAdminComment());
			// The table becomes visible only after all six values are set.
			view.findViewById(R.id.table_layout).setVisibility(View.VISIBLE);
		} else {
			// Hiding the table keeps an earlier order's details from staying on screen next to the
			// new message.
			view.findViewById(R.id.table_layout).setVisibility(View.GONE);
			ApplicationDialogs.showToast(getActivity(), status.getMessage());
		}
	}

	@Override
	public void failResponse(String msg) {
	}
}
