/*
 * Holds a title and a subtitle string, settable after construction and kept as given, including
 * null.
 */
package com.talrolin.com.PMLibs.Cell;

public class TitleSubtitleCell {
	private String title;
	private String subtitle;
	
	public TitleSubtitleCell(String title, String subtitle) { 
		this.setTitle(title);
		this.setSubtitle(subtitle);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
