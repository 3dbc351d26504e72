package com.renlelio.services;

/**
 * Receives the answer of a RequestConnection: the parsed response packet with the API name it was
 * sent to, or a failure message.
 */
public interface RequestListener<R> {

	public void successResponse(R packet, String apiName);

	public void failResponse(String msg);
}
