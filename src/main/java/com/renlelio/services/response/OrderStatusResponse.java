/*
 * ResponsePacket with an order's details as strings: IMEI, make, model, price, order state and
 * admin comment. TrackMyOrderFragment copies each one into its table when the message is the
 * success value.
 */
package com.renlelio.services.response;

public class OrderStatusResponse extends ResponsePacket {

	private String imei;
	private String make;
	private String model;
	private String price;
	private String orderState;
	private String adminComment;

	public String getImei() {
		return imei;
	}

	public String getMake() {
		return make;
	}

	public String getModel() {
		return model;
	}

	public String getPrice() {
		return price;
	}

	public String getOrderState() {
		return orderState;
	}

	public String getAdminComment() {
		return adminComment;
	}
}
