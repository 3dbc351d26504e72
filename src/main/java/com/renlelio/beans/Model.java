/*
 * Getter-only model entry with an id, a title, and price, time frame and condition kept as
 * strings, plus an image name. Only country can be changed after creation, through its setter.
 */
package com.renlelio.beans;

public class Model {

	private int id;
	private String title;
	private String price;
	private String timeFrame;
	private String condition;
	private String networkImage;
	private String country;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getTimeFrame() {
		return timeFrame;
	}

	public String getCondition() {
		return condition;
	}

	public String getNetworkImage() {
		return networkImage;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
