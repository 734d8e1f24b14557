/*
 * Plain holder for one price index: its name, latest and first values, daily, weekly and
 * thirty-day changes, image references and a history list, with a getter and setter for each. It
 * has no serialization or parcel support, and every string field stays null until set.
 */
package com.talrolin.PMLibs.Objects;

import java.util.ArrayList;

public class CrudePrice {
	
	private String index;
	private String index_name;
	private String first_value;
	private String daily_change;
	private String weekly_change;
	private String thirty_day_cahnge;
	private String img;
	private String fv_trend_img;
	private String img_history;
	private String latest;
	/**
	 * Starts as an empty list, so getIndex_history never returns null unless setIndex_history is
	 * given null; elements are typed as Object, so readers must cast each one.
	 */
	private ArrayList< Object > index_history = new ArrayList<Object>();
	
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getIndex_name() {
		return index_name;
	}
	public void setIndex_name(String index_name) {
		this.index_name = index_name;
	}
	public String getFirst_value() {
		return first_value;
	}
	public void setFirst_value(String first_value) {
		this.first_value = first_value;
	}
	public String getDaily_change() {
		return daily_change;
	}
	public void setDaily_change(String daily_change) {
		this.daily_change = daily_change;
	}
	public String getWeekly_change() {
		return weekly_change;
	}
	public void setWeekly_change(String weekly_change) {
		this.weekly_change = weekly_change;
	}
	public String getThirty_day_cahnge() {
		return thirty_day_cahnge;
	}
	public void setThirty_day_cahnge(String thirty_day_cahnge) {
		this.thirty_day_cahnge = thirty_day_cahnge;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getFv_trend_img() {
		return fv_trend_img;
	}
	public void setFv_trend_img(String fv_trend_img) {
		this.fv_trend_img = fv_trend_img;
	}
	public String getImg_history() {
		return img_history;
	}
	public void setImg_history(String img_history) {
		this.img_history = img_history;
	}
	public String getLatest() {
		return latest;
	}
	public void setLatest(String latest) {
		this.latest = latest;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this object.
	 */
	public ArrayList<Object> getIndex_history() {
		return index_history;
	}
	/**
	 * Stores the given list by reference; later changes by the caller show through here.
	 */
	public void setIndex_history(ArrayList<Object> index_history) {
		this.index_history = index_history;
	}
	
}
