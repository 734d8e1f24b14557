/*
 * Turns a company detail response into app objects. The instance methods read the wrapped
 * response: the first "cmdetails" entry gives the in-directory flag, the logo and which detail
 * sections exist, while "offices", "news_groups" and "news" give offices and related news by
 * section. The static builders makeOfficeItem and makeCompanyItem each map one JSON object and are
 * also used by other parsers. People and supply ports are handed to PersonJSONResponse and
 * PortJSONResponse over the same object. getDetailsArray also records the section labels in
 * string_details, which its getter returns later.
 */
package com.talrolin.PMLibs.JSONResponse;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.Objects.Office;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyJSONResponse {
	
	private JSONObject jValue;
	/**
	 * Cursor over the current array element; the loops in getOffices, getOffices2 and
	 * getRelatedNewsArray reassign it for each item.
	 */
	private JSONObject jDirectory;
	/**
	 * Holds the section labels from the last getDetailsArray call, and is empty before that call.
	 */
	private ArrayList<String> string_details = new ArrayList();
	
	
	public CompanyJSONResponse(JSONObject value) {
		jValue = value;
	}
	
	
/**
 * Every key read here must exist, or a JSONException aborts the whole office; the six contact keys
 * must hold arrays.
 */
public static Office makeOfficeItem(JSONObject jo) throws JSONException {
		
		Office office = new Office();
		office.setCompany_id(jo.getInt("company_id"));
		office.setOffice_seq_no(jo.getInt("office_seq_no"));
		office.setOffice_name(jo.getString("office_name"));
		office.setFull_address(jo.getString("full_address"));
		office.setAddress_part1((jo.getString("address_part1")));
		office.setAddress_part2(jo.getString("address_part2"));
		office.setAddress_part3((jo.getString("address_part3")));
		office.setAddress_part4((jo.getString("address_part4")));
		office.setAddress_part5((jo.getString("address_part5")));
		
		ArrayList<String> contact = ContactJSONResponse.getContactDetails("phone", jo);
		office.setTelephone(contact);
		
	contact = ContactJSONResponse.getContactDetails("mobile", jo);
	office.setMobile(contact);	
		
		contact = ContactJSONResponse.getContactDetails("after_hours", jo);
		office.setAfter_hours(contact);
		
		contact = ContactJSONResponse.getContactDetails("telefax", jo);
		office.setTelefax(contact);
		
		contact = ContactJSONResponse.getContactDetails("email", jo);
		office.setEmail(contact);
		
		contact = ContactJSONResponse.getContactDetails("website", jo);
		office.setWebsite(contact);
		
		ArrayList<Person> staff = PersonJSONResponse.personResponse(jo).getStaff_xoffice();
		office.setStaff(staff);
		
		// Coordinates are read only when has_map is "t"; otherwise they are left unset on the
		// office.
		if(jo.getString("has_map").equals("t")) {
			
			office.setHas_map(true);
			office.setLatitude(jo.getDouble("latitude"));
			office.setLongitude(jo.getDouble("longitude"));
			
		}
		else {
			office.setHas_map(false);
		}
		
		return office;
	}
	
	public boolean isInMyDirectory() throws JSONException {
		boolean in_mydirectory=false;
	
		 String has_company;
		 // Throws if "cmdetails" is missing or empty; any value other than "t" yields false.
		 has_company = jValue.getJSONArray("cmdetails").getJSONObject(0).getString("in_mydirectory");
		 
		 Log.d("","Has company ? "+has_company);
		 
		 if(has_company.equals("t")) {
			 in_mydirectory=true;
		 }
		 
		return in_mydirectory;
		 
	}
	
	/**
	 * Builds the labels for the "Main Details" section from flags in the first "cmdetails" entry,
	 * plus an "Offices" list when there is more than one office. For example, has_people "yes",
	 * has_related_news "no", has_ports "yes" and n_offices 1 give details [People, Supply Ports,
	 * Main Contact], string_details [People, Supply Ports] and no "Offices" key. With n_offices 3
	 * the Main Contact label is left out and "Offices" holds three offices. With n_offices 0
	 * neither is added.
	 */
	public Map<String,ArrayList<Object>> getDetailsArray() throws JSONException  {
		
		ArrayList<Object> details = new ArrayList<Object>();
		 ArrayList<String> string_details = new ArrayList<String>();
		
		
			Map<String,ArrayList<Object>> detailsMap = new HashMap<String,ArrayList<Object>>();
  	 	
  	    
  	
  	    JSONObject cdetails = jValue.getJSONArray("cmdetails").getJSONObject(0);
  	    
  	 if( (cdetails.getString("has_people")).equals("yes")) {
  	 	details.add("People");
  	 	string_details.add("People");
  	  }
  	 
   	  if( (cdetails.getString("has_related_news")).equals("yes")) { 
  	     details.add("Related News");
  	    string_details.add("Related News");
  	  }
  	  
  	 if( (cdetails.getString("has_ports")).equals("yes")) {
    	 details.add("Supply Ports");
    	 string_details.add("Supply Ports");
    	  }
  	
  	    int noffices = cdetails.getInt("n_offices");
  	    
  	if(noffices==1) {
  		details.add("Main Contact");
  	}
  	
  	// Main Contact goes into details but not into string_details, so the two lists can differ by
  	// that one label.
  	setString_details(string_details);
  	
  	detailsMap.put("Main Details", details);
  	
  	if(noffices>1) {
  		 ArrayList<Office> offices=getOffices();
  	
  	// Generic lists are not covariant, so the Office list is cast through a wildcard to fit the
  	// map's value type; the elements are still Office objects.
  	detailsMap.put("Offices", (ArrayList<Object>)(ArrayList<?>)offices);
  	}
  	
  	
		return detailsMap;
	}
	
	
	public String getCompanyLogo() throws JSONException {
		
   	 return jValue.getJSONArray("cmdetails").getJSONObject(0).getString("company_logo");
	}

	/**
	 * Same parsing as getOffices, but the result is typed as an Object list.
	 */
	public ArrayList<Object> getOffices2() throws JSONException {
		
		 JSONArray resArray = jValue.getJSONArray("offices");
	     
		 ArrayList<Object> officeItems = new ArrayList<Object>();
		
		 for (int i=0;i<resArray.length();i++) {
	           jDirectory = resArray.getJSONObject(i);
	            Office officeItem = makeOfficeItem(jDirectory);
	            officeItems.add(officeItem);
	     	}
		 
		 
		return officeItems;
	}
	
	
	public ArrayList<Office> getOffices() throws JSONException {
		
		 JSONArray resArray = jValue.getJSONArray("offices");
	     
		 ArrayList<Office> officeItems = new ArrayList<Office>();
		
		 for (int i=0;i<resArray.length();i++) {
	           jDirectory = resArray.getJSONObject(i);
	            Office officeItem = makeOfficeItem(jDirectory);
	            officeItems.add(officeItem);
	     	}
		 
		 
		return officeItems;
	}
	
	public ArrayList<Person> getPeople() throws JSONException {
		
		 return PersonJSONResponse.personResponse(jValue).getStaff_xoffice();
	}
	
	
	public ArrayList<Port> getSupplyPorts() throws JSONException {
		
		return new PortJSONResponse(jValue).getSupplyPortsItemsArray();
		
	}
	
	/**
	 * A missing or non-array "news_groups" is caught and gives an empty list instead of an
	 * exception.
	 */
	public ArrayList<String> getSectionNames() {
		
     	JSONArray secArray;
		ArrayList<String> section_names =  new ArrayList<String>();
     	
		try {
			secArray = jValue.getJSONArray("news_groups");
			
			for(int i=0;i<secArray.length();i++) {
	     		 // optString turns each element into text instead of throwing on a non-string
	     		 // value.
	     		 section_names.add(secArray.optString(i));
	     	 }
     	 

		} catch (JSONException e) {
			e.printStackTrace();
		}
     	
     	
     	 Log.d("","# Sections : " + section_names.size());
     	 
     	 return section_names;
     	
     	
	}
	
	
public Map<String,ArrayList<Object>> getRelatedNewsArray() throws JSONException {
		
		Map<String,ArrayList<Object>> newsItemsMaps = new HashMap<String,ArrayList<Object>>();
		
		ArrayList<String> section_names = getSectionNames();
		
		// With no sections the "news" object is not read at all, so the map comes back empty.
		if(section_names.size()>0) {
		 
		 JSONObject obj = jValue.getJSONObject("news");
	  	 
	  	 for(int i = 0; i < section_names.size(); i++) {
	  		 
	  		ArrayList<Object> newsItems = new ArrayList<Object>();
	  		 
	  		 // Every section name must be a key of "news" that holds an array, or getJSONArray
	  		 // throws and no map is returned.
	  		 JSONArray sections = obj.getJSONArray(section_names.get(i));
	  		 
	  		 for (int j=0;j<sections.length();j++) {
				    jDirectory = sections.getJSONObject(j);
				    News newsItem = NewsJSONResponse.makeNewsItem(jDirectory);
					newsItems.add(newsItem);
				
				
		        }
	  		
	  		
	  		 
	  		 Log.d("SECTIONS", "#items for "+ section_names.get(i) + " : " + newsItems.size() );
	  		 
	  		 
	  		 newsItemsMaps.put(section_names.get(i), newsItems);
	  		 
	  	 }
	  	 
		 
		}
		 
		
		return newsItemsMaps;
	}
	

public static Company makeCompanyItem(JSONObject jo) throws JSONException {
    
	Company companyItem = new Company();
	
    companyItem.setCid(jo.getInt("company_id"));
    companyItem.setCname(jo.getString("company_name"));
    companyItem.setCflag(jo.getString("country_flag"));
    companyItem.setCcountry(jo.getString("country_name"));
    companyItem.setCservices(jo.getString("serviceCodes"));
    
    return companyItem;
}

public ArrayList<String> getString_details() {
	return string_details;
}


public void setString_details(ArrayList<String> string_details) {
	this.string_details = string_details;
}


}
