/*
 * Write-only id with start and end integers for one request.
 */
package com.renlelio.services.request;

public class PhoneModelsRequest {

	private int id;
	private int start;
	private int end;

	public void setId(int id) {
		this.id = id;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
