/*
 * Write-only int order id and a state string for one request.
 */
package com.renlelio.services.request;

public class PurchaseCompRequest {

	private int orderId;
	private String state;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setState(String state) {
		this.state = state;
	}
}
