// Stand-in for the PayPal MPL library: one line of a payment's invoice.
package com.paypal.android.MEP;

import java.math.BigDecimal;

public class PayPalInvoiceItem {

	private String name;
	private BigDecimal unitPrice;
	private int quantity;
	private BigDecimal totalPrice;

	public void setName(String name) {
		this.name = name;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}
}
