/*
 * Base of every response type here. It holds a count and a message string, and it defines the
 * message codes that server replies are compared against. These include the success code checked
 * after checkout and the codes App turns into toast text.
 */
package com.renlelio.services.response;

public class ResponsePacket {
	
	/**
	 * These are the values compared with getMessage(). All but the last are short lowercase
	 * tokens; MESSAGE_INCORRECT holds a full sentence.
	 */
	public static final String MESSAGE_EMAIL_FOUND = "email_found";
	public static final String MESSAGE_USERNAME_FOUND = "username_found";
	public static final String MESSAGE_DUPLICATE = "duplicate";
	public static final String MESSAGE_ACCESS_DENIED = "access_denied";
	public static final String MESSAGE_SUCCESS = "success";
	public static final String MESSAGE_FAIL = "fail";
	public static final String MESSAGE_WRONG_USERNAME = "wrong_username";
	public static final String MESSAGE_REGISTERED_BEFORE = "registered_before";
	public static final String MESSAGE_EMAIL_NOT_FOUND = "email_not_found";
	public static final String MESSAGE_WRONG_EMAIL = "wrong_email";
	public static final String MESSAGE_WRONG_PASSWORD = "wrong_password";
	public static final String MESSAGE_ERROR = "error";
	public static final String MESSAGE_FAIL_EX = "fail_ex";
	public static final String MESSAGE_INCORRECT = "Order ID or IMEI is incorrect";
	
	private int count;
	private String message;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
