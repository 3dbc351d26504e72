/*
 * ResponsePacket whose extra payload is an array of Model entries.
 */
package com.renlelio.services.response;

import com.renlelio.beans.Model;

public class CountryDetailsResponse extends ResponsePacket {

	private Model[] models;

	public Model[] getModels() {
		return models;
	}
}
