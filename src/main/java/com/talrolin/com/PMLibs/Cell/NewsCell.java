/*
 * Holds a news row's three strings. Both the constructor and later callers set them through the
 * same setters, and each value is kept as given, including null.
 */
package com.talrolin.com.PMLibs.Cell;

public class NewsCell {
	private String headline;
	private String standfirst;
	private String image;
	
	/**
	 * The arguments are taken in the order headline, standfirst, image URL.
	 */
	public NewsCell(String headline, String standfirst, String image) { 
		this.setHeadline(headline);
		this.setStandfirst(standfirst);
		this.setImage(image);
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getStandfirst() {
		return standfirst;
	}

	public void setStandfirst(String standfirst) {
		this.standfirst = standfirst;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
