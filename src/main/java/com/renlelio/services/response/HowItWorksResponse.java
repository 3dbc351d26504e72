/*
 * ResponsePacket whose extra payload is an array of Rows entries.
 */
package com.renlelio.services.response;

import com.renlelio.beans.Rows;

public class HowItWorksResponse extends ResponsePacket {

	private Rows[] rows;

	public Rows[] getRows() {
		return rows;
	}
}
