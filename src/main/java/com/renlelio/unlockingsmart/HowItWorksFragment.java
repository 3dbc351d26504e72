/*
 * Lists how-it-works entries in an expandable list that keeps at most one group open. init creates
 * an empty rowsArrayList and binds a HowItWorksAdapter over it, then onCreateView requests the
 * rows for the window start to end. successResponse copies the returned rows into that same list
 * and notifies the adapter, so the adapter and the list must stay the same object. The tab is also
 * checked and scrolled into view in MainActivity's shared tab bar.
 */
package com.renlelio.unlockingsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renlelio.adapters.HowItWorksAdapter;
import com.renlelio.beans.Rows;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.HowItWorksRequest;
import com.renlelio.services.response.HowItWorksResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class HowItWorksFragment extends Fragment implements RequestListener<Object>{
	private ExpandableListView mExpandableList;
	private RequestConnection<Object> howItWorksRequestConnection;
	private ArrayList<Rows> rowsArrayList;
	private HowItWorksAdapter adapter;
	/**
	 * -1 means no group has been expanded yet.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * start and end are sent as the request window, 0 to 6 on the first load; totalCount keeps the
	 * count from the last successful answer.
	 */
	private int start = 0, end = 6, totalCount=0;

	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_how_it_work, container, false);
		// init runs before the request so the adapter exists when createGroups notifies it.
		init();
		App.currentPage = new HowItWorksFragment();
		MainActivity.howItWorksTab.setChecked(true);
		int x = (int) MainActivity.howItWorksTab.getX();
		MainActivity.hsv.smoothScrollTo(x,0);
		getPhoneHowItWorks();
		return view;
	}
	/**
	 * initializes all the view components here
	 */
	private void init() {
		mExpandableList = (ExpandableListView) view.findViewById(R.id.exlv);
		rowsArrayList = new ArrayList<Rows>();
		adapter = new HowItWorksAdapter(getActivity(), rowsArrayList, mExpandableList);
		mExpandableList.setAdapter(adapter);
		mExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				parent.smoothScrollToPosition(groupPosition);
				try{
				Rows row=rowsArrayList.get(groupPosition);
                row.setContent(rowsArrayList.get(groupPosition).getContent());
                adapter.notifyDataSetChanged();
				}catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the default expand or collapse to the list.
				return false;
			}
		});
		
		// keeps only one group expanded at a time
		mExpandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// For example, expanding group 2 and then group 5 collapses 2 and records 5;
				// expanding the same group again collapses nothing.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {

					mExpandableList.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;

			}
		});
	}
	private void createGroups(Rows[] rows) {
    for (int i = 0; i < rows.length; i++) {
        // Each row is copied into a new Rows with its title, image and content, then appended to
        // the list the adapter shows.
        Rows parent = new Rows();
        parent.setTitle(rows[i].getTitle());
        parent.setImage(rows[i].getImage());
        parent.setContent(rows[i].getContent());
        rowsArrayList.add(parent);
    }
    adapter.notifyDataSetChanged();
   }
	private void getPhoneHowItWorks() {
		if (howItWorksRequestConnection != null && !howItWorksRequestConnection.isFinished()) {howItWorksRequestConnection.cancel();}
		HowItWorksRequest howRequest = new HowItWorksRequest();
		howRequest.setStart(start);
		howRequest.setEnd(end);
		howItWorksRequestConnection = new RequestConnection<Object>(App.API_URL, Paramters.GET_PHONE_HOW_IT_WORKS, HowItWorksResponse.class, HowItWorksFragment.this, Paramters.make(Paramters.DATA, howRequest));
		howItWorksRequestConnection.execute();
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
	 if (packet instanceof HowItWorksResponse) {
			HowItWorksResponse howResponse = (HowItWorksResponse) packet;
			if (howResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				Rows[] rows = howResponse.getRows();
				totalCount = howResponse.getCount();
				// A count of zero shows the no_result string instead of building groups.
				if (totalCount == 0) {
					ApplicationDialogs.showToast(HowItWorksFragment.this.getActivity(),
							Utils.getString(HowItWorksFragment.this.getActivity(), R.string.no_result));
				} else {
					Log.d("TEST",""+rows);
					createGroups(rows);
				}
			}
		} else {
			ApplicationDialogs.showToast(HowItWorksFragment.this.getActivity(), "Some thing went wrong please try again later !!");
		}
		end = totalCount;
	}
	@Override
	public void failResponse(String msg) {
		// The failure message is shown as given.
		ApplicationDialogs.showToast(HowItWorksFragment.this.getActivity(), msg);
	}
}
