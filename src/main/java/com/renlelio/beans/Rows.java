/*
 * Mutable title, image name and content for one step. HowItWorksAdapter appends the image to the
 * tips image URL and renders the content as HTML.
 */
package com.renlelio.beans;

public class Rows {

	private String title;
	private String image;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
