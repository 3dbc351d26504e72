/*
 * Getter-only pair of an int id and a title string.
 */
package com.renlelio.beans;

public class Country {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
