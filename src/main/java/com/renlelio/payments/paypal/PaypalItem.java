/*
 * Serializable order line: an item name with a double price and an int quantity, the element type
 * of PaypalOrder's item list.
 */
package com.renlelio.payments.paypal;

import java.io.Serializable;

public class PaypalItem implements Serializable {

	private String itemName;
	private double price;
	private int quantity;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
