/*
 * Serializable order holding a currency, an account, tax and shipping as doubles, and its lines as
 * a list of PaypalItem. Serializing it also writes the list, which works because ArrayList and
 * PaypalItem are both serializable. The order id can be set here and the IPN URL read.
 */
package com.renlelio.payments.paypal;

import java.io.Serializable;
import java.util.ArrayList;

public class PaypalOrder implements Serializable {

	private int orderId;
	private String currency;
	private String paypalAccount;
	private String ipnUrl;
	private double tax;
	private double shipping;
	/**
	 * The list is stored as passed, so later changes to the caller's list show here.
	 */
	private ArrayList<PaypalItem> paypalItemsList;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPaypalAccount() {
		return paypalAccount;
	}

	public void setPaypalAccount(String paypalAccount) {
		this.paypalAccount = paypalAccount;
	}

	public String getIpnUrl() {
		return ipnUrl;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public double getShipping() {
		return shipping;
	}

	public void setShipping(double shipping) {
		this.shipping = shipping;
	}

	public ArrayList<PaypalItem> getPaypalItemsList() {
		return paypalItemsList;
	}

	/**
	 * This keeps the caller's list itself, not a copy of it.
	 */
	public void setPaypalItemsList(ArrayList<PaypalItem> paypalItemsList) {
		this.paypalItemsList = paypalItemsList;
	}
}
