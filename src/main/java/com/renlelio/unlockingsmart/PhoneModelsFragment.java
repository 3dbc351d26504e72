/*
 * Shows the selected phone's header and loads its models into a list through a chain of network
 * calls. The first request fetches the models that have no country, along with the phone's list of
 * countries. After that, one country-details request per country runs in turn, each started from
 * the previous success, so modelsRequestConnection tracks a single request at a time. Results
 * gather in modelArrayList, with each country's title added as a String ahead of that country's
 * models. When the chain ends or a step fails, fillData hands the list to the adapter and closes
 * the loading dialog.
 */
package com.renlelio.unlockingsmart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.renlelio.adapters.ModelListAdapter;
import com.renlelio.beans.Country;
import com.renlelio.beans.Model;
import com.renlelio.beans.PhoneDetails;
import com.renlelio.services.Paramters;
import com.renlelio.services.RequestConnection;
import com.renlelio.services.RequestListener;
import com.renlelio.services.request.CountryDetailsRequest;
import com.renlelio.services.request.PhoneModelsRequest;
import com.renlelio.services.response.CountryDetailsResponse;
import com.renlelio.services.response.PhoneModelsResponse;
import com.renlelio.services.response.ResponsePacket;
import com.renlelio.utils.ApplicationDialogs;
import com.renlelio.utils.Utils;

import java.util.ArrayList;

public class PhoneModelsFragment extends Fragment implements RequestListener<Object> {

	private ListView modelList;
	private View view;
	private TextView labelTextView;
	private TextView subHeaderTextView;
	private NetworkImageView networkImageView;
	private RequestConnection<Object> modelsRequestConnection;
	private int phoneId;
	private ModelListAdapter adapter;
	/**
	 * Holds Model items and String country titles in one list; with countries A and B it reads:
	 * models without a country, "A", A's models, "B", B's models.
	 */
	private ArrayList<Object> modelArrayList = new ArrayList<Object>();
	private ProgressDialog loadingDialog;
	/**
	 * Paging window sent with the models request; it stays 0 to 4 here.
	 */
	private int start = 0;
	private int end = 4;
	private Country[] countryArray;// phone all countries
	private int currentCountry = 0;// current country under loop

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_phone_models, container,
				false);
		init();
		App.currentPage = new PhoneModelsFragment();
		// Marks the unlock-now tab as checked and scrolls the tab strip so that tab's left edge
		// sits at the start.
		MainActivity.unlockNowTab.setChecked(true);
		int x = (int) MainActivity.unlockNowTab.getX();
		MainActivity.hsv.smoothScrollTo(x, 0);
		return view;
	}

	private void init() {
		loadingDialog = ApplicationDialogs.showLoadingDialog(
				getActivity(), "Please wait...");
		labelTextView = (TextView) view.findViewById(R.id.tv_label);
		labelTextView.setText(App.getSelectedPhone().getTitle());

		subHeaderTextView = (TextView) view.findViewById(R.id.tv_subheader);
		subHeaderTextView.setText(App.getSelectedPhone().getSubHeader());

		// icon imageview
		networkImageView = (NetworkImageView) view.findViewById(R.id.iv_phone);
		Utils.loadImageView(
				App.PANNER_IMAGES_URL + App.getSelectedPhone().getImage(),
				networkImageView);

		PhoneDetails phone = App.getSelectedPhone();
		phoneId = phone.getId();
		getSelectedPhoneModels();

		modelList = (ListView) view.findViewById(R.id.list_models);
	}

	private void getSelectedPhoneModels() {
		// Only one request is tracked, so any unfinished one is cancelled before the new one
		// replaces it.
		if (modelsRequestConnection != null
				&& !modelsRequestConnection.isFinished()) {

			modelsRequestConnection.cancel();
		}
		// The list and the country chain start again with this request, beginning with the first
		// country.
		modelArrayList.clear();
		currentCountry = 0;

		PhoneModelsRequest request = new PhoneModelsRequest();
		request.setId(phoneId);
		request.setStart(start);
		request.setEnd(end);
		modelsRequestConnection = new RequestConnection<Object>(App.API_URL,
				Paramters.GET_MODELS_DETAILS, PhoneModelsResponse.class, this,
				Paramters.make(Paramters.DATA, request));
		modelsRequestConnection.execute();

	}

	@Override
	public void successResponse(Object pPacket, String apiName) {
		if (pPacket instanceof PhoneModelsResponse) {
			PhoneModelsResponse models = (PhoneModelsResponse) pPacket;
			if (models.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				Model[] modelsArray = models.getModels();
				for (Model model : modelsArray) {
					modelArrayList.add(model);
					Log.d("Test","models with no country : "+model.getId());
				}
				countryArray = models.getCountryNames();

				// A phone with no countries ends the chain here; otherwise the first country is
				// requested while currentCountry is still 0.
				if (countryArray.length != 0)
					getPhoneCountryDetails(countryArray[0].getId());

				else
					fillData();
			} else {
				failResponse(models.getMessage());
			}
		}

		else if (pPacket instanceof CountryDetailsResponse) {
			CountryDetailsResponse cresponse = (CountryDetailsResponse) pPacket;
			if (cresponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
				// The country title goes in as a String before its models, and each of those
				// models is tagged with the same title.
				modelArrayList.add(countryArray[currentCountry].getTitle());
				Model[] countryModels = cresponse.getModels();
				for (Model item : countryModels) {
					item.setCountry(countryArray[currentCountry].getTitle());
					modelArrayList.add(item);
				}

				// With three countries, the third success makes currentCountry 3, equal to the
				// length, so the list is shown instead of another request.
				currentCountry++;
				if (currentCountry == countryArray.length)
					fillData();
				else
					getPhoneCountryDetails(countryArray[currentCountry].getId());
			} else {
				failResponse(cresponse.getMessage());
			}

		}

		else {
			// Any other packet type only shows a toast and leaves the loading dialog open.
			ApplicationDialogs.showToast(getActivity(), 
					"Some thing went wrong please try again later !!");
		}
	}

	private void fillData() {
		// A new adapter is built over the whole gathered list each time it is shown.
		adapter = new ModelListAdapter(modelArrayList, this);
		modelList.setAdapter(adapter);
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
		labelTextView.setVisibility(1);
		subHeaderTextView.setVisibility(1);
		networkImageView.setVisibility(1);

	}

	@Override
	public void failResponse(String pMessage) {
		// Shows what has come so far, and closes the loading dialog.
		fillData();
		ApplicationDialogs.showToast(getActivity(), "Some thing went wrong please try again later !!");
	}

	private void getPhoneCountryDetails(int id) {
		if (modelsRequestConnection != null
				&& !modelsRequestConnection.isFinished()) {
			modelsRequestConnection.cancel();
		}
		CountryDetailsRequest request = new CountryDetailsRequest();
		// The phone id is read again from the selected phone rather than from phoneId.
		request.setPhoneId(App.getSelectedPhone().getId());
		request.setCountryId(id);
		modelsRequestConnection = new RequestConnection<Object>(App.API_URL,
				Paramters.GET_COUNTRY_DETAILS, CountryDetailsResponse.class, this,
				Paramters.make(Paramters.DATA, request));
		modelsRequestConnection.execute();
	}

}
