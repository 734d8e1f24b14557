/*
 * Copies the string array stored under a given key of a JSON object into a list, keeping its
 * order; a missing key or a non-array value throws JSONException, and an empty array gives an
 * empty list.
 */
package com.talrolin.PMLibs.JSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactJSONResponse {
	
	
	public static ArrayList<String> getContactDetails(String type,JSONObject jo) throws JSONException {
		
		ArrayList<String> contact = new ArrayList<String>();
		
		JSONArray values = jo.getJSONArray(type);
     	
     	for(int i=0;i<values.length();i++) {
     		String value = values.getString(i);
     		contact.add(value);
     	}
		  
		return contact;
	}


	
}
