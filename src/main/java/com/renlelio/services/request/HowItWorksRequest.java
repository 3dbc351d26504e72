/*
 * Write-only start and end integers for one request.
 */
package com.renlelio.services.request;

public class HowItWorksRequest {

	private int start;
	private int end;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
