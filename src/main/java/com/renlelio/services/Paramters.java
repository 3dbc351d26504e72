/*
 * Gathers the API method names, payment result texts, currency and fragment codes shared across
 * the app. It also offers helpers that turn any object into Gson JSON and wrap it as a form
 * name-value pair. RequestConnection.makeRequest uses make with DATA to send its payload.
 */
package com.renlelio.services;

import com.google.gson.Gson;

import org.apache.http.message.BasicNameValuePair;

public class Paramters{

	public static final String DATA = "data";
	public static final String GET_COUNTRY_DETAILS = "getCountryDetails";
	public static final String GET_MODELS_DETAILS = "getModelsDetails";
	public static final String GET_CONTACTS = "getContacts";
	public static final String GET_PHONES_IMAGES = "getPhonesImages";
	public static final String GET_PHONE_HOW_IT_WORKS = "getPhoneHowItWorks";
	public static final String GET_STATIC_PAGE = "getStaticPage";
	public static final String CHECKOUT = "checkout";
	public static final String PURCHASE_COMPLETED = "purchaseCompleted";
	/**
	 * These three texts are both stored as the payment result and shown as toasts by
	 * PaypalActivity.
	 */
	public static final String ORDER_COMPLETED = "Order completed";
	public static final String ORDER_CANCELLED = "Cancelled";
	public static final String ORDER_FAILED = "Order failed";
	public static final String Get_ORDER_STATUS = "getOrderStatus";
	public static final String CURRENCY_STRING = "EUR";
	public static final String  CURRENCY_SIGN = "\u20ac";

	public static final byte ABOUTUS_FRAGMENT = 1;
	public static final byte SUPPORT_FRAGMENT = 2;
	public static final byte PRIVACY_FRAGMENT = 3;

	
	
	public static String toJson(Object object) 
	{
		return new Gson().toJson(object);
	}

	/**
	 * Example: make(DATA, obj) yields a pair named "data" whose value is obj's JSON text.
	 */
	public static BasicNameValuePair make(String key, Object object) 
	{
		return new BasicNameValuePair(key, toJson(object));
	}
}
