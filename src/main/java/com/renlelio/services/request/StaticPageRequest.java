/*
 * Write-only holder of one int page id for one request.
 */
package com.renlelio.services.request;

public class StaticPageRequest {

	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
