/*
 * Reads a parsed JSON port response: supply port lists, a port's detail flags, access code and
 * directory state, its companies, related news grouped by news group, price history grouped by
 * grade, and map coordinates. The constructor keeps the response, and each getter reads its own
 * top-level keys from it. Items are built by this class's port factories or by the static
 * factories of CompanyJSONResponse, NewsJSONResponse and PricesJSONResponse. Details, directory
 * state and access code all read the first entry of "portdetails". The jPort field only keeps the
 * object a getter read last.
 */
package com.talrolin.PMLibs.JSONResponse;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Objects.PriceHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortJSONResponse {
	
	private JSONObject jValue;
	private JSONObject jPort;
	
	public PortJSONResponse(JSONObject jv) {
		super();
		this.jValue = jv;
	}

	
	/**
	 * Full shape with country and region codes and flag; every key is required, so a missing one
	 * throws JSONException.
	 */
	public static Port makePortItem(JSONObject jo) throws JSONException {
		Port portItem = new Port();	
		
		portItem.setPtcp_code( jo.getString("tcp_code") );
		portItem.setPname( jo.getString("name") );
		portItem.setPccode( jo.getString("country_code") );
		portItem.setPflag( jo.getString("country_flag") );
		portItem.setPcountry( jo.getString("country_name") );
		portItem.setPrcode( jo.getString("region_code") );
		portItem.setPrname( jo.getString("region_name") );
		
		
		return portItem;		
	}
	
	/**
	 * Shape used for "supply_ports" and "myports". Country and region come as names under "country" and
	 * "region", so country code, flag and region code stay unset.
	 */
	public static Port makeNamedPortItem(JSONObject jo) throws JSONException {
		Port portItem = new Port();	
		
		portItem.setPtcp_code( jo.getString("tcp_code") );
		portItem.setPname( jo.getString("name") );		
		portItem.setPcountry( jo.getString("country") );		
		portItem.setPrname( jo.getString("region") );
			
		return portItem;		
	}
	
	
	public ArrayList<Port> getSupplyPortsItemsArray() throws JSONException{
		JSONArray resArray = jValue.getJSONArray("supply_ports");
		ArrayList<Port> PortItems = new ArrayList<Port>();
		
		for (int i=0; i< resArray.length(); i++){
			jPort = resArray.getJSONObject(i);			
			Port PortItem = PortJSONResponse.makeNamedPortItem(jPort);
			PortItems.add(PortItem);
		}
		return PortItems;
	}
	
	
	/**
	 * Builds a one-key map under "Main Details" whose list holds a label for each flag equal to
	 * "yes", always in the order Companies, Related News, Price History, Map. Example:
	 * has_companies "yes", has_map "yes" and the others "no" give ["Companies", "Map"]. Any other
	 * value, including "Yes", leaves the label out, and a missing flag key throws.
	 */
	public Map<String, ArrayList<Object>> getDetailsArray() throws JSONException {
	
		ArrayList <Object> details = new ArrayList<Object>();		
		Map <String, ArrayList<Object>> detailsMap = new HashMap <String, ArrayList<Object>>();
		
		JSONObject cdetails = jValue.getJSONArray("portdetails").getJSONObject(0);
		
		if (cdetails.getString("has_companies").equals("yes")){
			details.add("Companies");
		}
		if (cdetails.getString("has_related_news").equals("yes")){
			details.add("Related News");
		}
		if (cdetails.getString("has_price_history").equals("yes")){
			details.add("Price History");
		}
		if (cdetails.getString("has_map").equals("yes")){
			details.add("Map");
		}
		detailsMap.put("Main Details", details);
		
		
		return detailsMap;
	}
	
	public ArrayList<Company> getCompaniesArray() throws JSONException{
		ArrayList<Company> companyItems = new ArrayList<Company>();
		
		JSONArray resArray= jValue.getJSONArray("companies");
		for (int i=0; i< resArray.length(); i++){
			jPort = resArray.getJSONObject(i);
			
			Company companyItem = CompanyJSONResponse.makeCompanyItem(jPort);
			
			// Each company gets its own new, empty details map; no map is shared between
			// companies.
			Map <String, ArrayList<Object>> cdetails = new HashMap <String, ArrayList<Object>>();
			companyItem.setCdetails(cdetails);
			
			companyItems.add(companyItem);
			
		}
		
		return companyItems;
		
	}
	
	
	
	public boolean isInMyDirectory() throws JSONException{
		boolean in_mydirectory = false;
		
		JSONObject cdetails = jValue.getJSONArray("portdetails").getJSONObject(0);
		
		// Only the exact string "t" counts as true.
		if (cdetails.getString("in_mydirectory").equals("t")){
			in_mydirectory = true;
		}
		return in_mydirectory;
	}
	
	public int getAccessCode() throws JSONException{
		JSONObject cdetails = jValue.getJSONArray("portdetails").getJSONObject(0);
		int code = cdetails.getInt("port_access_code");
		return code;
	}
	
	public ArrayList<String> getSectionNames(){
		ArrayList<String> section_names = new ArrayList<String>();
		JSONArray secArray;
		try {
			// A missing "news_groups" key is caught and gives an empty list, which makes
			// getRelatedNewsArray return an empty map.
			secArray = jValue.getJSONArray("news_groups");
			
			for (int i=0; i< secArray.length(); i++){			
				section_names.add(secArray.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	
		return section_names;
	}
	
/**
 * Groups news the same way as the sectioned news getter, but with the "news_groups" names as keys
 * under the "news" object. Each group name must map to an array there, or JSONException is thrown.
 */
public Map<String, ArrayList<Object>> getRelatedNewsArray() throws JSONException{
		
		Map <String, ArrayList<Object>> newsItemsMaps = new HashMap <String, ArrayList<Object>>();
		ArrayList<String> section_names = getSectionNames();
		
		if (section_names.size() > 0){
			JSONObject obj = jValue.getJSONObject("news");
			
			for (int i=0;i<section_names.size();i++){
				
				ArrayList<Object> newsItems = new ArrayList<Object>();
				JSONArray sections = obj.getJSONArray( section_names.get(i));
				
				for (int j=0; j< sections.length(); j++){
					jPort = sections.getJSONObject(j);					
					News newsItem = NewsJSONResponse.makeNewsItem(jPort);
					newsItems.add(newsItem);
				}
				newsItemsMaps.put(section_names.get(i), newsItems);
			}			
		}
		
		return newsItemsMaps;
	}
	
	public Map<String, ArrayList<Object>> getPriceHistoryMap() throws JSONException{
		Map <String, ArrayList<Object>> price_history = new HashMap <String, ArrayList<Object>>();
		
		// Unlike getSectionNames, a missing "grades_array" is not caught here and propagates as
		// JSONException.
		ArrayList<String> grades = getGradesArray("grades_array");
		
		if (grades.size() > 0){
			JSONObject obj = jValue.getJSONObject("price_history");
			
			for (int i=0; i<grades.size();i++){
				ArrayList<Object> phItems = new ArrayList<Object>();
				// Each grade label must be a key under "price_history" holding an array of entries
				// parsed by PricesJSONResponse.makePriceHistoryItem. Example: grades ["A","B"]
				// give a map with keys A and B.
				JSONArray jarray = obj.getJSONArray(grades.get(i));	
				
				for (int j=0; j<jarray.length();j++){
					jPort = jarray.getJSONObject(j);
					
					PriceHistory ph = PricesJSONResponse.makePriceHistoryItem(jPort);
					phItems.add(ph);	
					
				}
				price_history.put(grades.get(i), phItems);
			}
		}
		Log.d("", "Price History Size :" + price_history.size());
		return price_history;
	}
	
	public ArrayList<String> getGradesArray(String array_name) throws JSONException{ 
		ArrayList<String> grades_labels = new ArrayList<String>();
		JSONArray jarray=jValue.getJSONArray(array_name);
		
		for (int i=0; i<jarray.length(); i++){
			
			// throws if the entry is missing
			jarray.getString(i);
			grades_labels.add(jarray.optString(i));
		}
		return grades_labels;
	}
	
	/**
	 * Latitude and longitude both come from the first entry of "map_coord"; an empty array throws
	 * JSONException.
	 */
	public double getLatitude() throws JSONException{
		JSONObject coord = jValue.getJSONArray("map_coord").getJSONObject(0);
		return coord.getDouble("latitude");
	}
			
	public double getLongitude() throws JSONException{
		JSONObject coord = jValue.getJSONArray("map_coord").getJSONObject(0);
		return coord.getDouble("longitude");
	}
	
	
}
