/*
 * Write-only order id and IMEI, both strings, which TrackMyOrderFragment fills from its two
 * fields.
 */
package com.renlelio.services.request;

public class OrderStatusRequest {

	private String orderId;
	private String imei;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
