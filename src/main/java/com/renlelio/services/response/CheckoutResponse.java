/*
 * Response that carries the order id the server returns for a checkout.
 */
package com.renlelio.services.response;

public class CheckoutResponse extends ResponsePacket{
	private int orderId;

	public int getId() {
		return orderId;
	}

	public void setId(int id) {
		this.orderId = id;
	}
	
}
