/*
 * Shows one static text page inside MainActivity, chosen by the byte flag passed to the
 * constructor. The page text comes from App's per-flag store when that text is non-empty.
 * Otherwise a request is sent, and this fragment, acting as the listener, stores and shows the
 * returned content. Each view creation also checks the matching MainActivity tab, scrolls
 * MainActivity.hsv to it and records a new fragment for the same flag in App.currentPage.
 */
package com.renlelio.unlockingsmart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.StaticPageRequest;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.services.response.StaticPageResponse;
import com.renlelio.utils.ApplicationDialogs;

@SuppressLint("ValidFragment")
public class StaticPageFragment extends Fragment implements RequestListener<Object> {

	private byte flag = 0;
	private View view;
	private ProgressDialog loadingDialog;
	private TextView labelTextView;
	private TextView contentTextView;
	private static final CharSequence ABOUTUS_LABEL = "About Us";
	private static final CharSequence SUPPORT_LABEL = "Support";
	private static final CharSequence PRIVACR_LABEL = "Privacy";
	private RequestConnection<Object> contentRequestConnection;

	/**
	 * The flag keys App's content store, is sent as the request id and selects the label and tab
	 * in init.
	 */
	public StaticPageFragment(byte flag) {
		this.flag = flag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragment_static_page, container, false);
		init();
		return view;
	}

	private void init() {
		labelTextView = (TextView) view.findViewById(R.id.tv_label);
		contentTextView = (TextView) view.findViewById(R.id.tv_content);
		// An empty stored string triggers getContent; the label and tab are still set below while
		// that request runs.
		String content = App.getStaticPageContent(this.flag);
		if (content.length() == 0)
			getContent();
		else {
			labelTextView.setVisibility(1);
			contentTextView.setText(Html.fromHtml(content));
		}
		// x stays 0 when flag matches none of the three cases, so the scroll goes to the start and
		// the label text is not set.
		int x = 0;
		switch (flag) {
		case Paramters.ABOUTUS_FRAGMENT:
			labelTextView.setText(ABOUTUS_LABEL);
			MainActivity.aboutTab.setChecked(true);
			x = (int) MainActivity.aboutTab.getX();
			break;
		case Paramters.SUPPORT_FRAGMENT:
			labelTextView.setText(SUPPORT_LABEL);
			MainActivity.supportTab.setChecked(true);
			x = (int) MainActivity.supportTab.getX();
			break;
		case Paramters.PRIVACY_FRAGMENT:
			labelTextView.setText(PRIVACR_LABEL);
			MainActivity.privacyTab.setChecked(true);
			x = (int) MainActivity.privacyTab.getX();
			break;
		}
		App.currentPage = new StaticPageFragment(this.flag);
		MainActivity.hsv.smoothScrollTo(x, 0);

	}

	private void getContent() {
		// Any unfinished earlier request is cancelled, so only the latest one reports back to this
		// fragment.
		if (contentRequestConnection != null && !contentRequestConnection.isFinished())
			contentRequestConnection.cancel();
		StaticPageRequest contentRequest = new StaticPageRequest();
		contentRequest.setId(this.flag);
		this.contentRequestConnection = new RequestConnection<Object>(App.API_URL, Paramters.GET_STATIC_PAGE, StaticPageResponse.class, StaticPageFragment.this,
				Paramters.make(Paramters.DATA, contentRequest));
		this.contentRequestConnection.execute();
		loadingDialog = ApplicationDialogs.showLoadingDialog(getActivity(), "Please wait...");
	}

	@Override
	public void successResponse(Object packet, String apiName) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		if (packet instanceof StaticPageResponse) {
			StaticPageResponse contentResponse = (StaticPageResponse) packet;
			// Content is stored in App first and then read back, so later views for this flag skip
			// the request; a reply whose message is not the success value leaves the page empty
			// and shows no toast.
			if (contentResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				App.setStaticPageContent(this.flag, contentResponse.getContent());
				contentTextView.setText(Html.fromHtml(App.getStaticPageContent(this.flag)));
				labelTextView.setVisibility(1);
			}
		} else {
			ApplicationDialogs.showToast(getActivity(), "Some thing went wrong please try again later !!");
		}
	}

	@Override
	public void failResponse(String msg) {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		ApplicationDialogs.showToast(getActivity(), "Some thing went wrong please try again later !!");
	}

}
