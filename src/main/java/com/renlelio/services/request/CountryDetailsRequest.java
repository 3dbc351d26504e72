/*
 * Write-only pair of a phone id and a country id for one request.
 */
package com.renlelio.services.request;

public class CountryDetailsRequest {

	private int phoneId;
	private int countryId;

	public void setPhoneId(int phoneId) {
		this.phoneId = phoneId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}
}
