/*
 * Sends one API request on a background AsyncTask and passes the parsed result to registered
 * listeners. The URL is the parent URL plus the API name, the parameters are sent through
 * APIConnection.connect, and the reply is parsed by Gson into cls. Back on the main thread, a
 * non-null result goes to successResponse and anything else to failResponse. Each listener is
 * removed once told, so it hears at most once. The RunTask is created lazily and, being an
 * AsyncTask, runs at most once per object.
 */
package com.renlelio.services;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.renlelio.unlockingsmart.App;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class RequestConnection<R> {

	private ArrayList<RequestListener<R>> listeners;
	private String parentUrl;
	private String apiName;
	private ArrayList<NameValuePair> params;
	private RunTask runTask;
	private Class<?> cls;

	public RequestConnection(String parentUrl, String apiName, Class<?> cls,
			RequestListener<R> listener, NameValuePair... prms) {
		super();
		this.parentUrl = parentUrl;
		this.apiName = apiName;
		addListener(listener);
		this.cls = cls;
		// Called for its side effect of creating the params list before any pairs are added.
		getParams();
		if (prms != null) {
			for (NameValuePair np : prms) {
				getParams().add(np);
			}
		}
	}

	/**
	 * Builds the request against App.API_URL, wraps a non-null prm as a "data" JSON pair, and
	 * starts it at once. The returned object can be used to cancel it or check isFinished.
	 */
	public static RequestConnection<Object> makeRequest(String api, Class<?> cls,
			RequestListener<Object> l, Object prm) {
		NameValuePair np = null;
		if (prm != null) {
			np = Paramters.make(Paramters.DATA, prm);
		}
		RequestConnection<Object> r = new RequestConnection<Object>(App.API_URL, api,
				cls, l, np);
		r.execute();
		return r;
	}

	public ArrayList<NameValuePair> getParams() {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		return params;
	}

	private void successResponse(R result) {
		// Iterates a copy because removeListener changes the list inside the loop; iterating the
		// original would throw ConcurrentModificationException.
		for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
			listener.successResponse(result, apiName);
			removeListener(listener);
		}
	}

	private void failResponse(String message) {
		for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
			listener.failResponse(message);
			removeListener(listener);
		}
	}

	public void execute() {
		getRunTask().execute();
	}

	public void cancel() {
		getRunTask().cancel(true);
	}

	private RunTask getRunTask() {
		if (runTask == null) {
			runTask = new RunTask();
		}
		return runTask;
	}

	public boolean isFinished() {
		return getRunTask().getStatus() == AsyncTask.Status.FINISHED;
	}

	public void addListener(RequestListener<R> listener) {
		getListeners().add(listener);
	}

	public void removeListener(RequestListener<R> listener) {
		getListeners().remove(listener);
	}

	public ArrayList<RequestListener<R>> getListeners() {
		if (listeners == null) {
			listeners = new ArrayList<RequestListener<R>>();
		}
		return listeners;
	}

	private class RunTask extends AsyncTask<Void, Integer, R> {
		// told to the listeners on the main thread in onPostExecute
		private String failMessage = "fail";

		@Override
		protected R doInBackground(Void... params) {
			R r;
			Log.d(App.TAG, "'" + apiName + "' request started.");
			String rs = APIConnection.connect(parentUrl + apiName, RequestConnection.this.params);
			// A null reply, or one starting with "Connection", counts as a failure, and the reply
			// itself, possibly null, becomes the fail message.
			if (rs == null || rs.startsWith("Connection")) {
				failMessage = rs;
				r = null;
			} else {
				Log.d(App.TAG, rs);
				Log.d(App.TAG, "'" + apiName + "' request finished.");
				try {
					// A reply Gson can't parse leaves r null, so it is reported through
					// failResponse with the default "fail" message.
					r =  (R) new Gson().fromJson(rs.trim(), cls);
				} catch (JsonParseException e) {
					r = null;
				}
			}
			return r;
		}

		@Override
		protected void onPostExecute(R result) {
			super.onPostExecute(result);
			if(result != null){
				successResponse(result);
			}else{
				failResponse(failMessage);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			for (RequestListener<R> listener : new ArrayList<RequestListener<R>>(getListeners())) {
				removeListener(listener);
			}
		}
	}
}
