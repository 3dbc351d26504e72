/*
 * Response packet that adds the contacts data to the base count and message fields.
 */
package com.renlelio.services.response;

import com.renlelio.beans.ContactsData;

public class GetContactsResponse extends ResponsePacket {
	
	private ContactsData contacts;

	public ContactsData getContacts() {
		return contacts;
	}

	public void setContacts(ContactsData contacts) {
		this.contacts = contacts;
	}

}
