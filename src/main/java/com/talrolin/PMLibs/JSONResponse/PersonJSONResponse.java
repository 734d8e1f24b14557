/*
 * Builds Person objects from a JSON directory response. makePersonItem maps one person object,
 * including five contact lists read by key through ContactJSONResponse.getContactDetails.
 * getStaff_xoffice applies it to each entry of "staff", and getPersonObject applies it to the
 * first entry of "cmperson". The jDirectory field only keeps the object last read.
 */
package com.talrolin.PMLibs.JSONResponse;

import com.talrolin.PMLibs.Objects.Person;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonJSONResponse {
	
	private JSONObject jValue;
	private JSONObject jDirectory;
	
	public PersonJSONResponse(JSONObject jv) {
		super();
		jValue = jv;
	}
	
	public static PersonJSONResponse personResponse(JSONObject jv){
		
		return new PersonJSONResponse (jv);
	}
	
	/**
	 * Each field key is required, so a missing one throws JSONException; the downloaded flag is
	 * set to true for every person built here.
	 */
	public static Person makePersonItem(JSONObject jo) throws JSONException {
		Person person = new Person();
		
		person.setPid( jo.getInt("person_id"));
		person.setPfirstname(jo.getString("firstname"));
		person.setPmiddlename(jo.getString("middlenames"));
		person.setPlastname(jo.getString("lastname"));
		person.setPjobtitle(jo.getString("jobtitle"));
		person.setHasBeen_downloaded(true);
		person.setPimgurl(jo.getString("img_url"));
		boolean in_mydirectory = false;
		// Only the exact string "t" marks the person as in the directory; "f", "true" or any other
		// text gives false, and a missing key throws.
		if (jo.getString("in_mydirectory").equals("t")){
			in_mydirectory = true;
		}
		person.setIn_mydirectory(in_mydirectory);
		
		ArrayList<String> contact = ContactJSONResponse.getContactDetails("phone", jo);
		
		person.setPtelephone(contact);
		
		contact = ContactJSONResponse.getContactDetails("mobile", jo);
		person.setPmobile(contact);
		
		contact = ContactJSONResponse.getContactDetails("after_hours", jo);
		person.setPafterhours(contact);
		
		contact = ContactJSONResponse.getContactDetails("telefax", jo);
		person.setPtelefax(contact);
		
		contact = ContactJSONResponse.getContactDetails("email", jo);
		person.setPemail(contact);
		
		
		return person;
		
	}
	
	public ArrayList<Person> getStaff_xoffice() throws JSONException{
		ArrayList<Person> staff = new ArrayList<Person>();
		JSONArray staff_xoffice = jValue.getJSONArray("staff");
		
		for (int i=0; i< staff_xoffice.length();i++){
			jDirectory = staff_xoffice.getJSONObject(i);		
			Person person = PersonJSONResponse.makePersonItem(jDirectory);
			staff.add(person);		
		}		
		
		return staff;
	}
	
	public Person getPersonObject() throws JSONException{
		
		// An empty or missing "cmperson" array throws JSONException rather than returning null.
		jDirectory = jValue.getJSONArray("cmperson").getJSONObject(0);
		
		return PersonJSONResponse.makePersonItem(jDirectory);
	}
	

}
