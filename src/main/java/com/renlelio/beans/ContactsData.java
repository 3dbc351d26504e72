/*
 * Getter-only holder of three string arrays, local, international and emails, and one address
 * string.
 */
package com.renlelio.beans;

public class ContactsData {

	private String[] local;
	private String[] international;
	private String[] emails;
	private String address;

	public String[] getLocal() {
		return local;
	}

	public String[] getInternational() {
		return international;
	}

	public String[] getEmails() {
		return emails;
	}

	public String getAddress() {
		return address;
	}
}
