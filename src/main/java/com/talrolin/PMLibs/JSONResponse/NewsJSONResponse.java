/*
 * Turns a parsed JSON news response into News objects and string lists. The constructor keeps the
 * response, and each getter reads its own top-level key from it: "news" as an array for a flat
 * list, "newsItem" for one article body, "sections_names" and "sections_codes" for section lists,
 * and "news" as an object keyed by section name for grouped items. Every item is built by the
 * static makeNewsItem, which PortJSONResponse also calls. The jNews field only keeps the object a
 * getter read last.
 */
package com.talrolin.PMLibs.JSONResponse;

import android.util.Log;

import com.talrolin.PMLibs.Objects.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJSONResponse {

	private JSONObject jValue;
	private JSONObject jNews;
	
	public NewsJSONResponse(JSONObject jV) {
		super();
		this.jValue = jV;
	}

	/**
	 * Needs all four keys; a missing key or a non-integer "itemid" throws JSONException, so no
	 * partly filled News is returned.
	 */
	public static News makeNewsItem(JSONObject jo) throws JSONException {
		News newsItem = new News();	
		
		newsItem.setItemId(jo.getInt("itemid"));
		newsItem.setHeadLine(jo.getString("headline"));
		newsItem.setStandFirst(jo.getString("standfirst"));
		
		newsItem.setImgUrl(jo.getString("img_url"));
		
		
		return newsItem;
	}
	
	public String getNewsItemBody(){
		String itemBody = "";
		
		try {
			
			// Only the first entry of "newsItem" is read; an empty array or a missing key throws
			// here, is caught below, and the method then returns the empty string.
			jNews = jValue.getJSONArray("newsItem").getJSONObject(0);
			
			itemBody = jNews.getString("body");
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return itemBody;
		
	}
	
	public ArrayList<News> getNewsItemsArray() throws JSONException{
		JSONArray resArray = jValue.getJSONArray("news");
		ArrayList<News> newsItems = new ArrayList<News>();
		
		for (int i=0; i< resArray.length(); i++){
			jNews = resArray.getJSONObject(i);
			
			News newsItem = NewsJSONResponse.makeNewsItem(jNews);
			newsItems.add(newsItem);
		}
		Log.d("JVALUE_TAG", "# Items : " + newsItems.size());
		return newsItems;
	}
	
	public ArrayList<String> getSectionNames(){
		ArrayList<String> section_names = new ArrayList<String>();
		JSONArray secArray;
		try {
			secArray = jValue.getJSONArray("sections_names");
			
			for (int i=0; i< secArray.length(); i++){			
				section_names.add(secArray.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		Log.d("", "# Sections Names : " + section_names.size());
		return section_names;
	}

	public ArrayList<String> getSectionCodes() throws JSONException {
		JSONArray secArray = jValue.getJSONArray("sections_codes");
		ArrayList<String> section_codes = new ArrayList<String>();
		for (int i=0;i<secArray.length(); i++){
			section_codes.add(secArray.optString(i));
		}
		return section_codes;
	}
	
	/**
	 * Section names come from getSectionNames, and each name must be a key under the "news" object
	 * whose value is an array, or JSONException is thrown. If "sections_names" is missing or
	 * empty, the map is empty and "news" is never read. Example: names ["A","B"] give a map with
	 * keys A and B, each holding its own items. The HashMap keeps no section order.
	 */
	public Map<String, ArrayList<News>> getNewsItemsxSectionArray() throws JSONException{
		
		Map <String, ArrayList<News>> newsItemsMaps = new HashMap <String, ArrayList<News>>();
		ArrayList<String> section_names = getSectionNames();
		
		if (section_names.size() > 0){
			JSONObject obj = jValue.getJSONObject("news");
			
			for (int i=0;i<section_names.size();i++){
				
				ArrayList<News> newsItems = new ArrayList<News>();
				JSONArray sections = obj.getJSONArray( section_names.get(i));
				
				for (int j=0; j< sections.length(); j++){
					jNews = sections.getJSONObject(j);					
					News newsItem = NewsJSONResponse.makeNewsItem(jNews);
					newsItems.add(newsItem);
				}
				newsItemsMaps.put(section_names.get(i), newsItems);
			}			
		}
		
		return newsItemsMaps;
	}
	

}
