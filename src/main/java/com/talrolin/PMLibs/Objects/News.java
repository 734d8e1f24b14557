/*
 * A bean with an int id and four strings, plain getters and setters, and no checks.
 */
package com.talrolin.PMLibs.Objects;

import java.io.Serializable;

/**
 * A news item of the latest list, a topic section or a company or port news group. It is written
 * with Java serialization in the cached lists and maps. body stays null until it is fetched.
 */
public class News implements Serializable {

	/**
	 * Fixed so that stored objects stay readable after compatible changes such as added fields;
	 * removing a field or changing its type still breaks reading them back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Zero until setItemId is called.
	 */
	private int itemId;
	private String headLine;
	private String standFirst;
	private String imgUrl;
	private String body;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getHeadLine() {
		return headLine;
	}

	public void setHeadLine(String headLine) {
		this.headLine = headLine;
	}

	public String getStandFirst() {
		return standFirst;
	}

	public void setStandFirst(String standFirst) {
		this.standFirst = standFirst;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
