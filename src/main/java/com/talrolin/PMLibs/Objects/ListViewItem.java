/*
 * Holds one list row's two texts and one image source, fixed at construction; there are no
 * setters.
 */
package com.talrolin.PMLibs.Objects;

/**
 * One row of a ListViewAdapter: a title and a subtitle with either a remote image URL or a local
 * drawable resource.
 */
public class ListViewItem {
	private String title;
	private String subtitle;
	private String image;
	/**
	 * Stays 0 when the URL constructor is used, just as image stays null with the resource
	 * constructor. Callers tell the two kinds apart by these defaults.
	 */
	private int img_res;

	public ListViewItem(String title, String subtitle, String image) {
		this.title = title;
		this.subtitle = subtitle;
		this.image = image;
	}

	public ListViewItem(String title, String subtitle, int img_res) {
		this.title = title;
		this.subtitle = subtitle;
		this.img_res = img_res;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImage() {
		return image;
	}

	public int getImg_res() {
		return img_res;
	}
}
