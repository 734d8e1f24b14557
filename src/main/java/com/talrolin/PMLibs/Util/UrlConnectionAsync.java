/*
 * Runs HTTP GET or POST requests off the UI thread by passing each path to UtilUrlConnection and
 * returning the response body. Subclasses override onPostExecute. There they can call
 * isJsonValueFromResponseValid to parse the body into the shared AppDelegate, or
 * responseFailedNotification for a retry dialog whose button calls tryAgain. Set the context, and
 * for POST the name-value pairs, before executing.
 */
package com.talrolin.PMLibs.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class UrlConnectionAsync extends AsyncTask<String, Void, String> {
	private String host,method,resobj_name;
	private int response_type;
	private List<NameValuePair> nameValuePairs;
	/**
	 * Used only by responseFailedNotification, so it must be set through setActivityContext before
	 * that dialog is built.
	 */
	protected Context context;
		
	public UrlConnectionAsync(final String host, final String http_method, final int response_type){
		this.host = host;
		this.method = http_method;
		this.response_type = response_type;
		// The default name passed to JSONValue when this shorter constructor is used.
		this.resobj_name = "resources";
	}
	
	public UrlConnectionAsync(final String host, final String http_method, final String res_object_name, final int response_type){
		this.host = host;
		this.method = http_method;
		this.response_type = response_type;
		this.resobj_name = res_object_name;
	}
	
	public void setActivityContext(final Context context){
		this.context = context;
	}
	
	public void setNameValuepairs(final List<NameValuePair> nvp){
		this.nameValuePairs = nvp;
	}
	
	@Override
	protected String doInBackground(final String... params) {
		String jsonString = null;
		// Each path is requested in turn, but jsonString is overwritten each time, so only the
		// last response is returned. With no paths, or a method other than "GET" or "POST", the
		// result is null.
		for (String path : params){
			Log.d("ASYNC_TASK", "Method : "  + method + " URL : " + host + path);
			if ("GET".equals(method))
				jsonString = makeGetRequest(path);
			else if("POST".equals(method))
				jsonString = makePostRequest(path);
		}
			
		
		return jsonString;
	}
	
	@Override
    protected void onPostExecute(String result) {
        //intentionally blank... should be implemented per usage

    }
	
/*	
 * ****************************************
 * Get(s) and Post(s)
 * ****************************************
 */
	public String makeGetRequest(final String url) {
       UtilUrlConnection urlCon = new UtilUrlConnection(host, url);
       urlCon.makeGetRequest();
     
       return urlCon.getUrlOutput();
       
    }
	
	public String makePostRequest(final String url) {
		UtilUrlConnection urlCon = new UtilUrlConnection(host, url);
		// Sends whatever list setNameValuepairs stored, and the same list is used for every path.
		urlCon.makePostRequest(nameValuePairs);
		 
	    return urlCon.getUrlOutput();
		
	}
	
	protected boolean isJsonValueFromResponseValid(String result){
		 boolean valid = false;
	       PMApplication thisApp = PMApplication.getInstance();
	       AppDelegate delegate = thisApp.getAppDelegate();
	       
	       if(result == null)
	    	   Log.d("ASYNC_TASK", "Not a valid json string");
	       else
	       {
	    	   // Returns true for a non-null result that parses; a parse failure returns false.
	    	   valid = true;
	    	   try {
				// The parsed value is stored on the shared delegate before updateAppInfo and
				// updateResources run. If JSONValue throws, neither update runs.
				delegate.jValue = new JSONValue(result, resobj_name, this.response_type);
				delegate.updateAppInfo();
	    	   delegate.updateResources();
				} catch (JSONException e) {
					e.printStackTrace();
					valid = false;
				}
	    	   Log.d("ASYNC_TASK", "Success!, valid json string");
	    	   
	       }
		 return valid;
	}
	
	protected void responseFailedNotification(){
		// Builds the dialog from the stored context. The dialog is cancelable, so closing it
		// without the button does not call tryAgain.
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Server Problems!");
		builder.setMessage("There seems to be a problem with the server. Check again later")
		.setCancelable(true)
		.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
           public void onClick(DialogInterface dialog, int id) {
               tryAgain();
           }
       });
		
		builder.show();
	}
	
	/**
	 * The default does nothing, so unless a subclass overrides it, the dialog button only closes
	 * the dialog.
	 */
	public void tryAgain(){
		//blank to be overridden as required
	}
	
	
	
}
