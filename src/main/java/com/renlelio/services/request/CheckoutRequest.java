/*
 * Write-only checkout values: a price string, the buyer's first and last name, email, address and
 * phone, and the cart as CartDetails lines. It has setters only. The cart list is kept by
 * reference, so later changes to the caller's list appear in it.
 */
package com.renlelio.services.request;

import com.renlelio.beans.CartDetails;
import java.util.ArrayList;

public class CheckoutRequest {

	private String price;
	private String firstName;
	private String lastName;
	private String email;
	private String address;
	private String phone;
	private ArrayList<CartDetails> cartDetails;

	public void setPrice(String price) {
		this.price = price;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCartDetails(ArrayList<CartDetails> cartDetails) {
		this.cartDetails = cartDetails;
	}
}
