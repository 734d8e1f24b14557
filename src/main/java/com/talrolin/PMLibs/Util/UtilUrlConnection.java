/*
 * Performs one HTTP exchange against host plus path and keeps the response body in urlOutput for
 * getUrlOutput. GET and POST go through Apache HttpClient with device parameters from the shared
 * AppDelegate: GET appends them to the URL, and POST adds them to the form pairs. getUrlContents
 * fetches the same URL through a plain URLConnection. Call one of these before getUrlOutput, which
 * returns null until a result is stored.
 */
package com.talrolin.PMLibs.Util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UtilUrlConnection {
	private String urlString, urlOutput;
	
	public UtilUrlConnection(String host, String processedURL){
		// Plain concatenation with no separator added, so one of the two parts has to carry any
		// slash between them.
		this.urlString = host+processedURL;
	}
	
	//REQUESTS
	public void makeGetRequest(){
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		
		//add device uniques
		// The device parameters are appended to the URL as-is, so any query separator has to come
		// from getDeviceParameters.
		// urlString itself is modified, so a second call on the same object appends the parameters
		// again.
		urlString += delegate.getDeviceParameters();
		Log.d("", "New GET Request : " + urlString);
		
		HttpGet httpGet; 
		httpGet = new HttpGet(urlString);
		HttpParams httpParameters;
		httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 3000;
		// A connection not made within 3000 ms, or a read idle for 5000 ms, raises an IOException
		// handled below and leaves the output null.
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT) 
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		
		   ResponseHandler<String> responseHandler = new BasicResponseHandler();
		   DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
           String jsonString = null;
           
           
           try {
        	          	   
        	   // BasicResponseHandler returns the body for 2xx statuses. For status 300 or higher
        	   // it throws HttpResponseException, a ClientProtocolException, so error responses
        	   // also end as null output.
        	   jsonString = httpClient.execute(httpGet, responseHandler);
	           
           } catch (ClientProtocolException e) {
        	   Log.d("ASYNC_TASK", "ClientProtocolException : " + e.getMessage() + "Caused : " + e.getCause() );
				e.printStackTrace();
				
           } catch (IOException e) {
	          Log.d("ASYNC_TASK", "IOException");
				e.printStackTrace();
           }
           
           // Reached on success and on failure alike; a null value marks a failed request.
           setUrlOutput(jsonString);
	}
	
	public void makePostRequest(List<NameValuePair> nameValuePairs){
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		//add device uniques
		nameValuePairs = delegate.getDeviceParametersPost(nameValuePairs);
		// Unlike the GET path, this client gets no timeout parameters, so the library defaults
		// apply.
		HttpClient httpclient = new DefaultHttpClient();
	    HttpPost httppost = new HttpPost(urlString);
		String jsonString = null;
		
        try {
             // Form-encodes the pairs as the POST body. An encoding failure is an IOException and
             // is handled with the others.
             httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
             //Execute HTTP Post Request
	          ResponseHandler<String> responseHandler = new BasicResponseHandler();
            jsonString = httpclient.execute(httppost, responseHandler);
            
       } catch (ClientProtocolException e) {
    	    Log.d("ASYNC_TASK", "ClientProtocolException");
    	    e.getCause();
       } catch (IOException e) {
    	   Log.d("ASYNC_TASK", "IOException");
    	   e.getCause();
       }
       
        // jsonString is still null here after any exception or any status of 300 or higher.
        Log.d("POST RESPONSE", "JSON String : " + jsonString);
        //add to the output buffer
        setUrlOutput(jsonString);
       
	}
	
	public void getUrlContents(){
        // Unlike the two request methods, this one adds no device parameters and sets no timeouts.
        StringBuilder content = new StringBuilder();
  
        try {
       	 URL url = new URL(urlString);
             URLConnection urlConnection = url.openConnection();
  
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                       urlConnection.getInputStream()));
  
             String line;
  
             while ((line = bufferedReader.readLine()) != null) {
                    // A newline follows every line, including the last, so the lines "a" and "b"
                    // give "a\nb\n".
                    content.append(line + "\n");
             }
             bufferedReader.close();
        } catch (Exception e) {
         e.printStackTrace();
        }
 	
   	// Runs even after an exception and stores whatever was read so far. If nothing arrived, the
   	// output is an empty string, not null.
   	setUrlOutput(content.toString());
	
   }

	public String getUrlOutput() {
		return urlOutput;
	}

	public void setUrlOutput(String urlOutput) {
		this.urlOutput = urlOutput;
	}
	
	
	
}
