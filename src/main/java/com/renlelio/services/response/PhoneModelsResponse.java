/*
 * ResponsePacket with two arrays, Model entries and Country entries, the second named
 * countryNames.
 */
package com.renlelio.services.response;

import com.renlelio.beans.Country;
import com.renlelio.beans.Model;

public class PhoneModelsResponse extends ResponsePacket {

	private Model[] models;
	private Country[] countryNames;

	public Model[] getModels() {
		return models;
	}

	public Country[] getCountryNames() {
		return countryNames;
	}
}
