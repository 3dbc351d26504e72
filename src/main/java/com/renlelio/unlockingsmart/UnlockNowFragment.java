/*
 * Uses App's static phone array as a shared cache. When it is null the fragment requests the
 * phones and stores the answer for later visits; otherwise it fills the grid at once. Tapping a
 * cell stores that phone in App before PhoneModelsFragment is created. On creation it also checks
 * the Unlock Now tab and scrolls the tab strip to it.
 */
package com.renlelio.unlockingsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renlelio.adapters.PhonesGridViewAdapter;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.response.PhonesImagesResponse;
import com.renlelio.services.response.ResponsePacket;

/**
 * Grid of all phones; tapping one selects it and opens its models. The phones come from App's
 * cache, or from the API when Home has not loaded them yet.
 */
public class UnlockNowFragment extends Fragment implements RequestListener<Object> {
	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_unlock_now, container, false);
		gridView = (GridView) view.findViewById(R.id.gv_unlocknow);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The item comes from the grid's adapter at the tapped position, so it is the
				// PhoneDetails shown in that cell.
				App.setSelectedPhone((PhoneDetails) adapter.getItemAtPosition(position));
				FragmentManager fm = getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment page = new PhoneModelsFragment();
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				// Replacing the content area swaps this page for the models page rather than
				// stacking it on top.
				ft.replace(R.id.ly_content, page);
				ft.commit();
			}
		});
		// A null array means no earlier request has succeeded, so the phones are fetched. Any
		// other value, even an empty array, is used as it is.
		if (App.getPhonesDetailsArray() == null) {
			RequestConnection.makeRequest(Paramters.GET_PHONES_IMAGES, PhonesImagesResponse.class, this, null);
		} else {
			fillGrid();
		}
		App.currentPage = new UnlockNowFragment();
		MainActivity.unlockNowTab.setChecked(true);
		// The tab's x offset inside the strip is the scroll target that brings the checked tab
		// into view.
		int x = (int) MainActivity.unlockNowTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}

	private void fillGrid() {
		gridView.setAdapter(new PhonesGridViewAdapter(App.getPhonesDetailsArray(), getActivity()));
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		PhonesImagesResponse phonesResponse = (PhonesImagesResponse) packet;
		// Only a success message fills the cache and the grid. Any other message leaves both
		// empty, so the next visit requests the phones again.
		if (phonesResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
			App.setPhonesDetailsArray(phonesResponse.getPhoneDetails());
			fillGrid();
		}
	}

	@Override
	public void failResponse(String msg) {
	}
}
