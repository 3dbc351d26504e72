/*
 * Response packet that adds a phone details array to the base count and message fields.
 */
package com.renlelio.services.response;

import com.renlelio.beans.PhoneDetails;

public class PhonesImagesResponse extends ResponsePacket {
	
	private PhoneDetails[] phoneDetails;

	public PhoneDetails[] getPhoneDetails() {
		return phoneDetails;
	}

	public void setPhoneDetails(PhoneDetails[] phonesDetails) {
		this.phoneDetails = phonesDetails;
	}

}
