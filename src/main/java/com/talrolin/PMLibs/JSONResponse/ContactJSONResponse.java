package com.talrolin.PMLibs.JSONResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactJSONResponse {
	
	
	/**
	 * Copies the array under type into strings. A missing key throws JSONException, and an empty
	 * array gives an empty list.
	 */
	public static ArrayList<String> getContactDetails(String type,JSONObject jo) throws JSONException {
		
		ArrayList<String> contact = new ArrayList<String>();
		
		JSONArray contacttype = jo.getJSONArray(type);
     	
     	for(int i=0;i<contacttype.length();i++) {
     		String number = (String)contacttype.getString(i);
     		contact.add(number);
     	}
		  
		return contact;
	}


	
}
