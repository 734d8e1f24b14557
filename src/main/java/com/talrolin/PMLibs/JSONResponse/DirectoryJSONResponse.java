/*
 * Parses a directory response into lists of companies, ports and people. getDirectoryItemsArray
 * reads "companies", "ports" and "persons". getMyDirectoryItemsArray reads the "my" variants
 * through getMyCompanies, getMyPorts and getMyPeople, and both return maps keyed "Companies",
 * "Ports" and "People". Company and port items come from the static builders in
 * CompanyJSONResponse and PortJSONResponse, while person items are built here from the shared
 * jDirectory cursor. The two "extra" readers return the action code and the index of a
 * my-directory action.
 */
package com.talrolin.PMLibs.JSONResponse;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectoryJSONResponse {
	
	
	/**
	 * Holds the whole parsed response; every reader, and each wrapper made by companyResponse,
	 * portResponse and personResponse, reads this same object.
	 */
	private JSONObject jValue;
	/**
	 * Works as a cursor: each loop sets it before calling makePersonItem or makeMyPersonItem, which
	 * read from it.
	 */
	private JSONObject jDirectory;
	
	public DirectoryJSONResponse(JSONObject jo) {
		
		Log.d("","NEW DIRECTORY JSON RESPONSE");
		
		jValue=jo;
		
	}
	
	/**
	 * A new wrapper is made on each call, so state such as CompanyJSONResponse's string_details is
	 * not kept between calls.
	 */
	public CompanyJSONResponse companyResponse() {
	
		return new CompanyJSONResponse(jValue);
	}
	
	public PortJSONResponse portResponse() {
		
		return new PortJSONResponse(jValue);
		
	}
	
	public PersonJSONResponse personResponse() {
		return new PersonJSONResponse(jValue);
	}
	
	/**
	 * Reads "job_title" and marks the person as not downloaded. makeMyPersonItem reads "jobtitle"
	 * and leaves that flag untouched.
	 */
	public Person makePersonItem() throws JSONException {
		
		Person personItem = new Person();
		
		personItem.setPid(jDirectory.getInt("person_id"));
		personItem.setPfirstname(jDirectory.getString("firstname"));
		personItem.setPlastname(jDirectory.getString("lastname"));
		personItem.setPworksfor(jDirectory.getString("worksfor"));
		personItem.setPjobtitle(jDirectory.getString("job_title"));
		personItem.setPmiddlename(jDirectory.getString("middlenames"));
		personItem.setHasBeen_downloaded(false);
		
		
		return personItem;
		
		
	}
	
/**
 * Any missing key throws JSONException, and the entry is not added.
 */
public Person makeMyPersonItem() throws JSONException {
		
		Person personItem = new Person();
		
		personItem.setPid(jDirectory.getInt("person_id"));
		personItem.setPfirstname(jDirectory.getString("firstname"));
		personItem.setPlastname(jDirectory.getString("lastname"));
		personItem.setPworksfor(jDirectory.getString("worksfor"));
		personItem.setPjobtitle(jDirectory.getString("jobtitle"));
		personItem.setPmiddlename(jDirectory.getString("middlenames"));
		
		return personItem;
		
		
	}
	

	
/**
 * The three arrays are read in order: companies, ports, then persons. If any is missing, the
 * exception leaves the method and no partial map is returned.
 */
public Map<String,ArrayList<Object>> getDirectoryItemsArray() throws JSONException  {
		
	Map<String,ArrayList<Object>> directoryItemsMap = new HashMap<String,ArrayList<Object>>();
	
	
     	 ArrayList<Object> companyItems = new ArrayList<Object>();
   
     	 JSONArray resArray = jValue.getJSONArray("companies");
     	 
     	 
     	for (int i=0;i<resArray.length();i++) {
		    jDirectory = resArray.getJSONObject(i);
            Company companyItem = CompanyJSONResponse.makeCompanyItem(jDirectory);
            companyItems.add(companyItem);
     	}
     	
     	
     	directoryItemsMap.put("Companies", companyItems);
     	 
     	 resArray = jValue.getJSONArray("ports");
     	 
     	 ArrayList<Object> portItems = new ArrayList<Object>();
     	
     	for (int i=0;i<resArray.length();i++) {
		    jDirectory = resArray.getJSONObject(i);
            Port portItem = PortJSONResponse.makePortItem(jDirectory);
            portItems.add(portItem);
     	}
     	
     	directoryItemsMap.put("Ports", portItems);
     	
     	
    	 resArray = jValue.getJSONArray("persons");
    	 
    	 ArrayList<Object> personItems = new ArrayList<Object>();
    	
    	for (int i=0;i<resArray.length();i++) {
		    jDirectory = resArray.getJSONObject(i);
            Person personItem = makePersonItem();
            personItems.add(personItem);
     	}
    	
     	directoryItemsMap.put("People", personItems);
     	
		return directoryItemsMap;
	}

/**
 * Reads "mycompanies", "myports" and "mypersons" in that order; a missing array throws and stops
 * the rest.
 */
public Map<String,ArrayList<Object>> getMyDirectoryItemsArray() throws JSONException  {
	
	Map<String,ArrayList<Object>> myDirectoryItemsMap = new HashMap<String,ArrayList<Object>>();
	
	
     	 ArrayList<Object> companyItems = getMyCompanies();
   
     	myDirectoryItemsMap.put("Companies", companyItems);
     	 
     	
     	ArrayList<Object> portItems = getMyPorts();
     	
     	myDirectoryItemsMap.put("Ports", portItems);
     	
     	
    	 ArrayList<Object> personItems =getMyPeople();
    	
     	myDirectoryItemsMap.put("People", personItems);
     	
		return myDirectoryItemsMap;
	}

/**
 * Each "mycompanies" entry uses the same builder as "companies", so both need company_id,
 * company_name, country_flag, country_name and serviceCodes.
 */
public ArrayList<Object> getMyCompanies() throws JSONException {
	
	ArrayList<Object> companyItems = new ArrayList<Object>();
	   
 	 JSONArray resArray = jValue.getJSONArray("mycompanies");
 	 
 	
 	for (int i=0;i<resArray.length();i++) {
	    jDirectory = resArray.getJSONObject(i);
        Company companyItem = CompanyJSONResponse.makeCompanyItem(jDirectory);
        companyItems.add(companyItem);
 	}
	
	
	return companyItems;
}

public ArrayList<Object> getMyPorts() throws JSONException {
	
	JSONArray resArray = jValue.getJSONArray("myports");
	 
	 ArrayList<Object> portItems = new ArrayList<Object>();
	
	for (int i=0;i<resArray.length();i++) {
	    jDirectory = resArray.getJSONObject(i);
        // Entries in "myports" are built by makeNamedPortItem, not by makePortItem as for "ports".
        Port portItem = PortJSONResponse.makeNamedPortItem(jDirectory);
        portItems.add(portItem);
	}
	
	return portItems;
}

public ArrayList<Object> getMyPeople() throws JSONException {
	
	JSONArray resArray = jValue.getJSONArray("mypersons");
	 
	 ArrayList<Object> personItems = new ArrayList<Object>();
	
	for (int i=0;i<resArray.length();i++) {
	    jDirectory = resArray.getJSONObject(i);
        Person personItem = makeMyPersonItem();
        personItems.add(personItem);
	}

	
	return personItems;
}
	
/**
 * Both this method and getMyDirectoryObjectIndex read only the first element of "extra"; an empty
 * or missing array, or a missing key, throws JSONException.
 */
public int getMyDirectoryActionResponse() throws JSONException {
		
	jDirectory = jValue.getJSONArray("extra").getJSONObject(0);
	
	return jDirectory.getInt("action_code");
	
}

public int getMyDirectoryObjectIndex() throws JSONException {
	
	jDirectory = jValue.getJSONArray("extra").getJSONObject(0);
	return jDirectory.getInt("index");
}

}
