/*
 * Parses JSON price responses into Prices, PriceHistory, RegionItem, CrudePrice and IndexHistory
 * objects. The constructor stores the response in the instance field and also in the static
 * jValue_s. The static region helpers read only jValue_s, so they see whichever PricesJSONResponse
 * was constructed most recently, and they throw NullPointerException if none has been. Instance
 * getters loop over one top-level array and hand each entry to a static factory. The jPrice field
 * only keeps the object a getter read last.
 */
package com.talrolin.PMLibs.JSONResponse;

import android.util.Log;

import com.talrolin.PMLibs.Objects.CrudePrice;
import com.talrolin.PMLibs.Objects.IndexHistory;
import com.talrolin.PMLibs.Objects.PriceHistory;
import com.talrolin.PMLibs.Objects.Prices;
import com.talrolin.PMLibs.Objects.RegionItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricesJSONResponse {

	public JSONObject jValue;
	public JSONObject jPrice;
	
	/**
	 * Shared by all instances and overwritten by each constructor call.
	 */
	public static JSONObject jValue_s;
	
	public PricesJSONResponse(JSONObject jv) {
		super();
		PricesJSONResponse.jValue_s = jv;
		this.jValue = jv;
	}
	
	public static Prices makePriceItem(JSONObject jo) throws JSONException {

		
		Prices item = new Prices();
		
		item.setPort_name( jo.getString("port_name") );
		item.setTcp_code( jo.getString("port_code") );
		item.setAccess_code( jo.getInt("access_code") );
				
		// Only access code 1 gets the four fuel price and trend pairs; any other code leaves them
		// unset and does not require those keys. Example: an entry with access_code 0 needs just
		// port_name and port_code besides the code.
		if ( item.getAccess_code() == 1) {
			
			
			item.setIfo380_price( jo.getString("ifo380_price") );
			item.setIfo380_trend( jo.getString("ifo380_trend") );
			
			item.setIfo180_price( jo.getString("ifo180_price") );
			item.setIfo180_trend( jo.getString("ifo180_trend") );
			
			item.setMdo_price( jo.getString("mdo_price") );
			item.setMdo_trend( jo.getString("mdo_trend") );
			
			item.setMgo_price( jo.getString("mgo_price") );
			item.setMgo_trend( jo.getString("mgo_trend") );
						
		}
		
		return item;			
	}
	
	/**
	 * All nine keys are required and read as strings; the value under "bbport" is stored through
	 * setBbp.
	 */
	public static PriceHistory makePriceHistoryItem(JSONObject jo) throws JSONException{
		PriceHistory ph = new PriceHistory();
		ph.setDate(jo.getString("date"));
		ph.setMt(jo.getString("mt"));
		ph.setTrend(jo.getString("trend"));
		ph.setCh(jo.getString("ch"));
		ph.setBbp(jo.getString("bbport"));
		ph.setHigh(jo.getString("high"));
		ph.setLow(jo.getString("low"));
		ph.setSpread(jo.getString("spread"));
		ph.setVolatility(jo.getString("volatility"));
		
		return ph;
	}
	
	/**
	 * Pairs the code and name at the same index of "selections_codes" and "selections_names" in
	 * jValue_s; an index past the end of either array throws JSONException. The region's port list
	 * starts empty.
	 */
	public static RegionItem makeSelectionItem(int pos) throws JSONException{		
		RegionItem region = new RegionItem();
		region.setRegion_code( getRegionAtIndex("selections_codes", pos) );
		region.setRegion_name( getRegionAtIndex("selections_names", pos) );
		region.setRegion_ports( new ArrayList<Object>());
		
		return region;
	}
	
	/**
	 * Same pairing as makeSelectionItem, using "regions_codes" for the code and "regions" for the
	 * name.
	 */
	public static RegionItem makeRegionItem(int pos) throws JSONException{		
		RegionItem region = new RegionItem();
		region.setRegion_code( getRegionAtIndex("regions_codes", pos) );
		region.setRegion_name( getRegionAtIndex("regions", pos) );
		region.setRegion_ports( new ArrayList<Object>());
		
		return region;
	}
	
	public static String getRegionAtIndex(String array_name, int index) throws JSONException{
		JSONArray jArray = jValue_s.getJSONArray(array_name);
		return jArray.getString(index);
	}
	
	public ArrayList<Object> getLatestPrices() throws JSONException{
		ArrayList<Object> latest_prices = new ArrayList<Object>();
		
		
		JSONArray resArray = jValue.getJSONArray("prices");
		for (int i=0; i< resArray.length(); i++){
			
			jPrice = resArray.getJSONObject(i);
			
			Prices item = PricesJSONResponse.makePriceItem(jPrice);
			latest_prices.add(item);
			
		}
		
		return latest_prices;
	}
	
	
	public ArrayList<Object> getRegionsItems() throws JSONException{
		ArrayList<Object> regions = new ArrayList<Object>();
		
		// The loop runs over the length of "regions", so "regions_codes" needs at least as many
		// entries. makeRegionItem reads jValue_s, which is this response only if no other instance
		// was constructed since.
		JSONArray jArray = jValue.getJSONArray("regions");
		
		for (int i=0; i<jArray.length(); i++){			
			RegionItem item = makeRegionItem(i);
			regions.add(item);
		}
		Log.d("", "Region Items : " + regions.size());
		return regions;
	}
	
	public ArrayList<Object> getSelectionsItems() throws JSONException{
		ArrayList<Object> selections = new ArrayList<Object>();
				
		// The count comes from "selections_codes", so "selections_names" needs at least as many
		// entries.
		JSONArray jArray = jValue.getJSONArray("selections_codes");
		
		for (int i=0; i<jArray.length(); i++){			
			RegionItem item = makeSelectionItem(i);
			selections.add(item);
		}
		Log.d("", "Selection Items : " + selections.size());
		return selections;
	}
		
	
	public static CrudePrice makeCrudeItem(JSONObject jo) throws JSONException {
		CrudePrice item = new CrudePrice();
		
		item.setIndex(jo.getString("index"));
		item.setIndex_name(jo.getString("index_name"));
		item.setFirst_value(jo.getString("first_value"));
		item.setDaily_change( jo.getString("daily_change") );
		item.setWeekly_change(jo.getString("weekly_change"));
		item.setThirty_day_cahnge(jo.getString("thirty_day_ch"));
		item.setImg(jo.getString("img"));
				
		return item;		
	}
	
public ArrayList<Object> getCrudeItems() throws JSONException{
		
	ArrayList<Object> crude_items = new ArrayList<Object>(); 		
		
		JSONArray jArray = jValue.getJSONArray("crude_prices");
		
		for (int i=0; i<jArray.length(); i++){			
			jPrice = jArray.getJSONObject(i);
			CrudePrice item = makeCrudeItem(jPrice);			
			crude_items.add(item);
		}
		
		Log.d("", "Crude Items : " + crude_items.size());
		
		return crude_items;
	}

public static IndexHistory makeIndexHistoryItem(String index, JSONObject jo) throws JSONException {
	IndexHistory item = new IndexHistory();		
	
	// Only the exact, case-sensitive names "WTI" and "BRENT" use the date, close and contract
	// shape; every other index reads date, trend and price. Example: "Brent" takes the second
	// branch and throws if "trend" is missing.
	if (index.equals("WTI") || index.equals("BRENT")) {
		item.setDate( jo.getString("date") );
		item.setClose( jo.getString("close") );
		//contract
		item.setContract( jo.getString("contract") );
		
	} else {		
			item.setDate(jo.getString("date"));
			item.setTrend_img( jo.getString( "trend") );
			item.setPrice(jo.getString("price"));
	}
	
		
	return item;		
}

/**
 * Every entry of "history" is parsed with the same index name, so all items share one shape.
 */
public ArrayList<Object> getIndexHistory(String index) throws JSONException {
	
	ArrayList<Object> index_history = new ArrayList<Object>();
	JSONArray jArray = jValue.getJSONArray("history");
	
	for (int i=0; i<jArray.length(); i++){
		jPrice = jArray.getJSONObject(i);
		IndexHistory item = makeIndexHistoryItem(index,jPrice);			
		index_history.add(item);
	}
	
	Log.d("", "Index History count : " + index_history.size());
	
	return index_history;
}

/**
 * Returns any top-level value by key as a string; a missing key throws JSONException.
 */
public String getStringByName(String name) throws JSONException{
	String str = jValue.getString(name);
	
	Log.d("", name + " : " + str );
	
	return str;
}
	
	
}
