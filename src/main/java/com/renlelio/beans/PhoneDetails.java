/*
 * Getter-only phone record with an id, title, sub-header text and image name, used as the items of
 * the Unlock Now grid.
 */
package com.renlelio.beans;

public class PhoneDetails {

	private int id;
	private String title;
	private String subHeader;
	private String image;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public String getImage() {
		return image;
	}
}
