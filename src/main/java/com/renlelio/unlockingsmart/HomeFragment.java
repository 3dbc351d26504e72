/*
 * Shows the About text and a pager of phone images on the home tab, and caches both in App so
 * later visits reuse them. init decides what to load from what App already holds. The About
 * request shows a loading dialog; its answer in successResponse stores the text and then starts
 * the phones request. That answer stores the phone details, fills the ViewPager and dismisses the
 * dialog. On opening, the home tab in MainActivity's shared tab bar is checked and scrolled into
 * view.
 */
package com.renlelio.unlockingsmart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlelio.adapters.MyPagerAdapter;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.StaticPageRequest;
import com.renlelio.services.response.PhonesImagesResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.StaticPageResponse;
import com.renlelio.utils.ApplicationDialogs;

public class HomeFragment extends Fragment implements RequestListener<Object>{
	private RequestConnection<Object> phoneRequestConnection,aboutRequestConnection;
	public ViewPager viewPager;
	protected ProgressDialog loadingDialog;
	private MyPagerAdapter adapter;
	private TextView aboutText;
	private View view;
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_home, container, false);
		init();
		// MainActivity.onBackPressed inspects App.currentPage; a HomeFragment leads to the exit
		// prompt.
		App.currentPage = new HomeFragment();
		MainActivity.homeTab.setChecked(true);
		int x = (int) MainActivity.homeTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}
	/**
	 * initializes all components of the view & gets rolling
	 */
	private void init(){
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		aboutText = (TextView) view.findViewById(R.id.tv_content);
		// Loads run in sequence: the About text first, and its answer then fetches the phones.
		// When both are already cached, nothing is requested.
		if(App.getStaticPageContent(Paramters.ABOUTUS_FRAGMENT).length() == 0){
			getAboutUsData();
		}
		else if(App.getPhonesDetailsArray() == null){
				TextView label = (TextView) view.findViewById(R.id.tv_label);
				label.setVisibility(1);
				aboutText.setText(Html.fromHtml(App.getStaticPageContent(Paramters.ABOUTUS_FRAGMENT)));
				getPhonesDetails();
		}
		else{
			TextView label = (TextView) view.findViewById(R.id.tv_label);
			label.setVisibility(1);
			aboutText.setText(Html.fromHtml(App.getStaticPageContent(Paramters.ABOUTUS_FRAGMENT)));
			// With both caches filled, no request is made and no loading dialog is shown.
			adapter = new MyPagerAdapter(HomeFragment.this, App.getPhonesDetailsArray());
			viewPager.setAdapter(adapter);
		}
	}
	
	/**
	 * used to get the about data of the application
	 */
	private void getAboutUsData(){
			// An unfinished earlier About request is cancelled before the field is replaced.
			if (aboutRequestConnection != null && !aboutRequestConnection.isFinished()) {
				aboutRequestConnection.cancel();
			}
			StaticPageRequest aboutUs = new StaticPageRequest();
			aboutUs.setId(Paramters.ABOUTUS_FRAGMENT);
			aboutRequestConnection = new RequestConnection<Object>(App.API_URL, Paramters.GET_STATIC_PAGE, StaticPageResponse.class, this,Paramters.make(Paramters.DATA, aboutUs));
			aboutRequestConnection.execute();
			// The dialog is kept in loadingDialog so that the phones answer or failResponse can
			// dismiss it.
			loadingDialog = ApplicationDialogs.showLoadingDialog(HomeFragment.this.getActivity(), "Please wait...");
	}
	
	/**
	 * used to get the phones details from API
	 */
	private void getPhonesDetails() {
		if (phoneRequestConnection != null && !phoneRequestConnection.isFinished()) {
			phoneRequestConnection.cancel();
		}
		// The phones request passes null as its DATA value.
		phoneRequestConnection = new RequestConnection<Object>(App.API_URL, Paramters.GET_PHONES_IMAGES, PhonesImagesResponse.class,this,Paramters.make(Paramters.DATA, null));
		phoneRequestConnection.execute();
	}
	
	@Override
	public void successResponse(Object packet, String apiName) {
		if(packet instanceof PhonesImagesResponse){
			PhonesImagesResponse phonesResponse = (PhonesImagesResponse)packet;
			// Only a success message updates the cache and the pager, but the dialog is dismissed
			// either way.
			if (phonesResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				App.setPhonesDetailsArray(phonesResponse.getPhoneDetails());
				adapter = new MyPagerAdapter(HomeFragment.this, App.getPhonesDetailsArray());
				viewPager.setAdapter(adapter);
			}
			ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		} else if(packet instanceof StaticPageResponse){
			StaticPageResponse staticPage = (StaticPageResponse)packet;
			if (staticPage.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				// The content is cached first and then read back from App for display, so the
				// shown text matches the cache.
				App.setStaticPageContent(Paramters.ABOUTUS_FRAGMENT, staticPage.getContent());
				TextView label = (TextView) view.findViewById(R.id.tv_label);
				label.setVisibility(1);
				aboutText.setText(Html.fromHtml(App.getStaticPageContent(Paramters.ABOUTUS_FRAGMENT)));
			}
			// Chained here so the phones are fetched only after the About answer, whatever its message.
			getPhonesDetails();
		} 
		else{
			ApplicationDialogs.showToast(HomeFragment.this.getActivity(), "Some thing went wrong please try again later !!");
		}
	}
	@Override
	public void failResponse(String msg) {
		// A failed request of either kind closes the dialog and shows a generic toast; no retry is
		// made.
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(HomeFragment.this.getActivity(), "Some thing went wrong please try again later !!");
	}
}
