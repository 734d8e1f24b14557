/*
 * Holds app-wide state shared by the screens: cached news, section names, recently seen companies,
 * directory maps, the port, company and person managers, refresh timestamps and the session
 * object. The constructor loads the stored news, sections and recently seen companies from the
 * app's files directory through the data providers. The write methods store new data back to that
 * directory and then update the in-memory copy. Server calls go through startConnectionUsingPost
 * or startConnectionUsingGet, which parse the response into jValue and copy the app version,
 * state, URL and session resources out of it. createSSO must run before any server call or
 * device-parameter method, because those read the session object.
 */
package com.talrolin.PMLibs.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.talrolin.PMLibs.Directory.CompanyMapManager;
import com.talrolin.PMLibs.Directory.PMDirectoryDataProvider;
import com.talrolin.PMLibs.Directory.PersonMapManager;
import com.talrolin.PMLibs.Directory.PortMapManager;
import com.talrolin.PMLibs.News.PMLatestNewsDataProvider;
import com.talrolin.PMLibs.News.PMNewsxSectionDataProvider;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.News;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class AppDelegate{	
	
	public Context context;
	private final String host;
	private String server_app_version;
	private String app_url;
	private String app_state;
	/**
	 * Display strings that getCurrentDateForActivity sets for the last refresh of each screen.
	 */
	private String prices_LastUpdated;
	private String latestNews_LastUpdated;
	private String newsBySections_LastUpdated;
	private CompanyMapManager companyManager;
	private PortMapManager portManager;
	private PersonMapManager personManager;
	/**
	 * These refresh times start at construction time and are replaced whenever a refresh is
	 * recorded.
	 */
	private Date prices_last_refresh = new Date();
	private Date latest_news_last_refresh = new Date();
	private Date news_regions_last_refresh = new Date();
	/**
	 * Limits the upgrade prompt to once per delegate.
	 */
	private boolean has_seen_update_msg = false;
	/**
	 * When true, PriceHistoryActivity closes itself on start.
	 */
	public boolean didJustSignedIn = false;
	
	private ArrayList<News> latestNewsItems = null;
	private Map<String,ArrayList<News>> newsItemsMap = null;
	private ArrayList<String> section_names = new ArrayList<String>();
	
	private Map<String,ArrayList<Object>> directoryItemsMap = new HashMap<String, ArrayList<Object>>();
	private Map<String,ArrayList<Object>> mydirectoryItemsMap = new HashMap<String, ArrayList<Object>>();
	private ArrayList<Company> recentlySeenItems = new ArrayList<Company>();
		
	
	/**
	 * Result of the most recent server call; the update and news-write methods read from it, so it
	 * stays null until a connection has run.
	 */
	public JSONValue jValue;
	public UtilUrlConnection urlCon;
	public AppSession sso;
	
	public AppDelegate(String host_name, Context c){
		context = c;
		Log.d("", "AppDelegate has been initialized");
		host = host_name;
		// The managers come from their singletons, so all holders of a delegate share the same
		// port, company and person maps.
		setCompanyManager(CompanyMapManager.getInstance());
		setPortManager(PortMapManager.getInstance());
		setPersonManager(PersonMapManager.getInstance());
		
		
		setRecentlySeenItems(readRecentlySeenFromDataProvider(context));
		setLatestNewsItems(readLatestNewsItemsFromDataProvider(context));
		// If the stored section list is empty, setSection_names keeps the initial empty list.
		setSection_names(readSectionsFromDataProvider(context));
		setNewsItemsMap(readNewsItemsxSectionFromDataProvider(context));
	}

	public void startConnectionUsingPost(String url, List<NameValuePair> nameValuePairs, int response_type) throws JSONException{
		urlCon = new UtilUrlConnection(host, url);
		urlCon.makePostRequest(nameValuePairs); 
	    // The response is parsed under the resources key before updateAppInfo and updateResources
	    // read it, and updateResources needs sso to exist.
	    jValue = new JSONValue(urlCon.getUrlOutput(),"resources", response_type);
	 	updateAppInfo();
	 	updateResources();
	}

	public void startConnectionUsingGet(String url, int response_type) throws JSONException{
		urlCon = new UtilUrlConnection(host, url);
		urlCon.makeGetRequest();
	    jValue = new JSONValue(urlCon.getUrlOutput(), "resources",response_type);
	    updateAppInfo();
	 	updateResources();
	}

	public void updateAppInfo() throws JSONException{	
		setServer_app_version(jValue.getAppVersion());
		setApp_state(jValue.getAppState());
		setApp_url(jValue.getAppUrl());	
	}
	
	public void checkForAppUpdate(Context c) {
		PMApplication thisApp = PMApplication.getInstance();
		String thisapp_version = thisApp.getAppVersion();
		
		// The signed-out notice appears only once, guarded by a flag kept on the session.
		if(!sso.has_seen_loggedout_msg && !this.sso.isLogged_in()){
			sso.has_seen_loggedout_msg = true;
			Toast.makeText(c,"You are currently signed out. Please go to account to sign in",Toast.LENGTH_LONG).show();
		}
		// Both version strings must parse as floats; for example, a local 1.2 against a server 1.3
		// triggers the prompt, while equal versions do not.
		Float this_app_version = new Float(thisapp_version);
        Float server_app_version = new Float(getServer_app_version());
        if(this_app_version < server_app_version && !has_seen_update_msg){
        
        	 new AlertDialog.Builder(c)
    	        .setMessage("There is a new version available. Would you like to upgrade to the latest version ?")
    	        .setCancelable(false)
    	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	          public void onClick(DialogInterface dialog, int id) {
    	        	  // The URL is read when Yes is tapped, so it reflects the latest app info
    	        	  // parsed by then.
    	        	  Uri uri = Uri.parse(getApp_url());
    	        	  Intent intent = new Intent(Intent.ACTION_VIEW);
    	        	  intent.setData(uri);
    	        	  c.startActivity(intent);
    	          }
    	        })
    	        .setNegativeButton("No", null)
    	        .show();
        	 // The flag is set right after the dialog is shown, so later calls skip the dialog
        	 // whatever the user chose.
        	 has_seen_update_msg = true;
    	  }
	}
	
	public void updateResources() throws JSONException{
		sso.setHas_news(jValue.getHasNews());
		sso.setHas_prices(jValue.getHasPrices());
		sso.setHas_directory(jValue.getHasDirectory());
		// The token stored here is the one sent by both device-parameter methods.
		sso.setToken(jValue.getToken());
		
	}
	
	public void createSSO(Context context){
		sso = AppSession.createSSO(context);
	}

	public String getServer_app_version() {
		return server_app_version;
	}
	public void setServer_app_version(String server_app_version) {
		Log.d("", "Server Version : " + server_app_version);
		this.server_app_version = server_app_version;
	}
	public String getApp_url() {
		return app_url;
	}
	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}
	public String getApp_state() {
		return app_state;
	}
	public void setApp_state(String app_state) {
		this.app_state = app_state;
	}
	
	public ArrayList<News> getLatestNewsItems() {
		return latestNewsItems;
	}
	public void setLatestNewsItems(ArrayList<News> latestNewsItems) {
		this.latestNewsItems = latestNewsItems;
	}
	
	public Map<String, ArrayList<News>> getNewsItemsMap() {
		Log.d("","NewsMap Size : " + newsItemsMap.size());
		return newsItemsMap;
	}
	public void setNewsItemsMap(Map<String, ArrayList<News>> newsItemsMap) {
		Log.d("","NewsMap Size : " + newsItemsMap.size());
		this.newsItemsMap = newsItemsMap;
	}
	
	public ArrayList<String> getSection_names() {
		return section_names;
	}

	public void setSection_names(ArrayList<String> section_names) {
		Log.d("","Setting Section Names with size of : " + section_names.size());
		// An empty list leaves the current names in place, so an empty read never clears names
		// already held.
		if(section_names.size() > 0){
		this.section_names = section_names;
		}
	}

	public Map<String, ArrayList<Object>> getDirectoryItemsMap() {
		return directoryItemsMap;
	}
	public void setDirectoryItemsMap(
			Map<String, ArrayList<Object>> directoryItemsMap) {
		this.directoryItemsMap = directoryItemsMap;
	}
	public Map<String, ArrayList<Object>> getMydirectoryItemsMap() {
		return mydirectoryItemsMap;
	}
	public void setMydirectoryItemsMap(
			Map<String, ArrayList<Object>> mydirectoryItemsMap) {
		this.mydirectoryItemsMap = mydirectoryItemsMap;
	}

	public ArrayList<Company> getRecentlySeenItems() {
		return recentlySeenItems;
	}

	public void setRecentlySeenItems(ArrayList<Company> recentlySeenItems) {
		this.recentlySeenItems = recentlySeenItems;
	}

	public String getPrices_LastUpdated() {
		return prices_LastUpdated;
	}

	public void setPrices_LastUpdated(String prices_LastUpdated) {
		this.prices_LastUpdated = prices_LastUpdated;
	}
	
	public Date getPrices_last_refresh() {
		return prices_last_refresh;
	}

	public void setPrices_last_refresh(Date prices_last_refresh) {
		this.prices_last_refresh = prices_last_refresh;
	}

	

	public Date getLatest_news_last_refresh() {
		return latest_news_last_refresh;
	}

	public void setLatest_news_last_refresh(Date latest_news_last_refresh) {
		this.latest_news_last_refresh = latest_news_last_refresh;
	}

	public Date getNews_regions_last_refresh() {
		return news_regions_last_refresh;
	}

	public void setNews_regions_last_refresh(Date news_regions_last_refresh) {
		this.news_regions_last_refresh = news_regions_last_refresh;
	}
	
	
	public ArrayList<News> readLatestNewsItemsFromDataProvider(Context context) 
	{
		String path = context.getFilesDir().getAbsolutePath();
	    return ((PMLatestNewsDataProvider) PM.getDataProvider(PM.LATEST_NEWS_PROVIDER)).readData(path);
	}

	public void writeLatestNewsItemsToDataProvider(ArrayList<News> latestNewsItems, Context context, boolean is_update) 
	{	
		PMLatestNewsDataProvider pmProvider = (PMLatestNewsDataProvider) PM.getDataProvider(PM.LATEST_NEWS_PROVIDER);
		
		// For an update, the provider merges the new items with those already stored before
		// writing; otherwise the new list replaces the stored one.
		if(is_update){
			ArrayList<News> oldItems = readLatestNewsItemsFromDataProvider(context);
			latestNewsItems = pmProvider.updateWithNewItems(latestNewsItems,oldItems);
		}
		
		String path = context.getFilesDir().getAbsolutePath();
		pmProvider.writeData(latestNewsItems, path);
		setLatestNewsItems(latestNewsItems);
	}
	
	public ArrayList<String> readSectionsFromDataProvider(Context context){
		String path = context.getFilesDir().getAbsolutePath();
		return ((PMNewsxSectionDataProvider) PM.getDataProvider(PM.NEWS_XSECTION_PROVIDER)).readSectionsFromFile(path);
	}
	
	public Map<String,ArrayList<News>>  readNewsItemsxSectionFromDataProvider(Context context) 
	{
		String path = context.getFilesDir().getAbsolutePath();
	    return ((PMNewsxSectionDataProvider) PM.getDataProvider(PM.NEWS_XSECTION_PROVIDER)).readData(path);
	}
	
	public void writeNewsItemsxSectionToDataProvider(Map<String,ArrayList<News>>  NewsItemsxSection, Context context, boolean is_update) 
	{
		
		
		PMNewsxSectionDataProvider pmProvider = (PMNewsxSectionDataProvider) PM.getDataProvider(PM.NEWS_XSECTION_PROVIDER);
			
		if(is_update){
		Map<String,ArrayList<News>> oldItemsMap = readNewsItemsxSectionFromDataProvider(context);
		Log.d("","Old Map Size " + oldItemsMap.size()); 
		Log.d("","New Map Size " + NewsItemsxSection.size());
		// The merge takes the section names from the latest parsed response, so a connection must
		// have filled jValue first.
		NewsItemsxSection = pmProvider.updateWithNewItems(NewsItemsxSection,oldItemsMap,jValue.getNewsJSON().getSectionNames());
		Log.d("","Updated Map Size " + NewsItemsxSection.size());
		}
		
		String path = context.getFilesDir().getAbsolutePath();
		pmProvider.writeData(NewsItemsxSection, path);
		
		// Section names are taken from the response and written only on a full write, and only
		// when none are held yet.
		if(!is_update){
			Log.d("", "NOT AN UPDATE");
			if(this.getSection_names().size()==0){
			Log.d("", "Writing sections to data provider");
			setSection_names(jValue.getNewsJSON().getSectionNames());
			Log.d("", "Sections Size : " + this.getSection_names().size());
			pmProvider.writeSectionsToFile(this.getSection_names(), path);	
			} else {
				Log.d("", "SECTION NAMES ALREADY SET Size : " + getSection_names().size());
			}	
		}
		
		// The in-memory map is replaced after the file write, so memory and storage end up holding
		// the same map.
		setNewsItemsMap(NewsItemsxSection);
	}
	
	
	public ArrayList<Company> readRecentlySeenFromDataProvider(Context context) 
	{
		String path = context.getFilesDir().getAbsolutePath();
	    return ((PMDirectoryDataProvider) PM.getDataProvider(PM.RECENTLY_SEEN_COMPANIES_PROVIDER)).readData(path);
	}

	public void writeRecentlySeenItemsToDataProvider(ArrayList<Company> companies, Context context){	
		
		PMDirectoryDataProvider pmProvider = (PMDirectoryDataProvider) PM.getDataProvider(PM.RECENTLY_SEEN_COMPANIES_PROVIDER);
		String path = context.getFilesDir().getAbsolutePath();
		pmProvider.writeData(companies, path);
		// The list is written to storage before it replaces the in-memory list.
		setRecentlySeenItems(companies);
	}
	
	public String getCurrentDateForActivity(String what){
		
		Date todaysDate = new Date();
		// The pattern gives an abbreviated weekday, the day, an abbreviated month and the year,
		// then two spaces and a 12-hour time with an AM/PM marker, in the default locale.
		SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy  h:mm aaa"); 
	    String formattedDate = formatter.format(todaysDate);
	    
	    // Only these three names record a refresh; for any other value the method just returns the
	    // formatted string.
	    if("LatestNewsActivity".equals(what)){
	    	setLatest_news_last_refresh(new Date());
	    	setLatestNews_LastUpdated(formattedDate);
	    }
	    
	    if("NewsBySectionsActivity".equals(what)){
	    	setNews_regions_last_refresh(new Date());
	    	setNewsBySections_LastUpdated(formattedDate);
	    }
	    
	    if("PricesActivity".equals(what)){
	    	setPrices_last_refresh(new Date());
	    	setPrices_LastUpdated(formattedDate);
	    }
	    return formattedDate;
	}
	

	public String getAppName(String appTag){
		String appName = null;
		// Each of three two-letter tags maps to a display name; any other tag, including null,
		// gives null, which is logged as the text null.
		if("BW".equals(appTag)){
		appName = "Bunkerworld";
		} else if("SS".equals(appTag)) {
		appName = "Sustainableshipping";
		} else if ("OI".equals(appTag)){
		appName = "Ocean Intelligence";
		}	
		Log.d("APP_NAME", String.valueOf(appName));
		
		return appName;
	}
	
	
	public void sayHello(){
		Log.d("HELLO", "APP DELEGATE SAYS HELLO");
	}
	public String getLatestNews_LastUpdated() {
		return latestNews_LastUpdated;
	}

	public void setLatestNews_LastUpdated(String latestNews_LastUpdated) {
		this.latestNews_LastUpdated = latestNews_LastUpdated;
	}

	public String getNewsBySections_LastUpdated() {
		return newsBySections_LastUpdated;
	}

	public void setNewsBySections_LastUpdated(String newsBySections_LastUpdated) {
		this.newsBySections_LastUpdated = newsBySections_LastUpdated;
	}
	
	public CompanyMapManager getCompanyManager() {
		return companyManager;
	}


	public void setCompanyManager(CompanyMapManager companyManager) {
		this.companyManager = companyManager;
	}

	public PortMapManager getPortManager() {
		return portManager;
	}

	public void setPortManager(PortMapManager portManager) {
		this.portManager = portManager;
	}

	public PersonMapManager getPersonManager() {
		return personManager;
	}


	public void setPersonManager(PersonMapManager personManager) {
		this.personManager = personManager;
	}
	

	
	public String getDeviceParameters(){
		PMApplication thisApp = PMApplication.getInstance();
        
		String app_name = thisApp.getAppName();
		String app_version = thisApp.getAppVersion();
		// Needs sso to be set; the token is whatever the last updateResources stored.
		String token = sso.getToken();
		
		 String apiLevel = android.os.Build.VERSION.RELEASE;
		 String deviceFamily = "Android-" + apiLevel;
		 
		 String uuid = DeviceTools.getInstance(context).getUuid(); 
		 
		// The result starts with an ampersand so callers can append it to a query that already has
		// parameters.
		String parameters = 
				 "&uuid=" + uuid + 
				 "&deviceFamily=" + deviceFamily + 
				 "&appVersion=" + app_version + 
				 "&appName=" + app_name + 
				 "&token=" + token;
				
		return parameters;
	}
	
	 /**
	  * Adds the same five fields as getDeviceParameters to the given list and returns that same
	  * list, so the caller's list is changed.
	  */
	 public List<NameValuePair> getDeviceParametersPost(List<NameValuePair> parameters){
	    PMApplication thisApp = PMApplication.getInstance();
	        
		 String apiLevel = android.os.Build.VERSION.RELEASE;
		 String deviceFamily = "Android-" + apiLevel;
	     parameters.add(new BasicNameValuePair("uuid", DeviceTools.getInstance(context).getUuid()));
		 parameters.add(new BasicNameValuePair("deviceFamily", deviceFamily ));
		 parameters.add(new BasicNameValuePair("appVersion", thisApp.getAppVersion()));
		 parameters.add(new BasicNameValuePair("appName",  thisApp.getAppName()));
		 parameters.add(new BasicNameValuePair("token", sso.getToken()));

	     return parameters;
	 }

	 public String utf8encode(String para){
			try {
				// If the encoding call throws, the input is returned unchanged.
				para = URLEncoder.encode(para, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			return para;
		}
		
	 /**
	  * min is the minute part left after whole days and hours are removed, so any whole day or
	  * hour refreshes too. A refresh always resets the prices timestamp, whichever date was passed.
	  */
	 public boolean needToRefreshData(Date last_refresh){
			boolean refresh = false;
			Date now= new Date();
			int refresh_every =  2; //2 minutes 
			 
			// Example: 150,000 ms since last_refresh gives 0 days, 0 hours and 2 minutes, so it
			// refreshes; 90,000 ms gives 1 minute, so it does not.
			long difference = now.getTime() - last_refresh.getTime();
			
			// Each larger unit is subtracted before the next is taken, so hours runs from 0 to 23
			// and min from 0 to 59.
			int days = (int) (difference / (1000*60*60*24));
			int hours = (int) ((difference - (1000*60*60*24*days)) / (1000*60*60));
			int min = (int) (difference - (1000*60*60*24*days) - (1000*60*60*hours)) / (1000*60);
			
			if(min >= refresh_every || hours > 0 || days > 0){
				setPrices_last_refresh(new Date());
				refresh = true;
			}
			
		return refresh;
	 }
	 
}
