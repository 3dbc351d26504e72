/*
 * ResponsePacket whose extra payload is one content string.
 */
package com.renlelio.services.response;

public class StaticPageResponse extends ResponsePacket {

	private String content;

	public String getContent() {
		return content;
	}
}
