/*
 * Runs directory lookups against the application's host with HTTP GET and hands the parsed results
 * back to the screen or helper that asked for them. Each of the three factories fixes one caller:
 * a search screen with a URL-encoded query, a My Directory screen, or a helper with a context.
 * startService or startMyDirService records search_type and starts an inner task, which reads that
 * field to choose its progress UI and how to route the response into the delegate's maps. tryAgain
 * reads the same field to choose which request to repeat.
 */
package com.talrolin.PMLibs.Directory;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class DirectorySearchService {
	
	String encoded_str;
	
	int search_type;
	DirectoryActivity activity;
	MyDirectoryActivity mdactivity;
	DirectoryHelper helper;
	
	Context context;
	
	
	public static DirectorySearchService newInstance(DirectoryActivity activity, String search_str)
	{
		DirectorySearchService service = new DirectorySearchService();
		service.activity = activity;
		try {
			// The query goes into a URL query string, so it is form-encoded as UTF-8; for example
			// "a b&c" becomes "a+b%26c".
			service.encoded_str = URLEncoder.encode(search_str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return service;
	}
	
	public static DirectorySearchService newInstance(MyDirectoryActivity mdactivity)
	{
		DirectorySearchService service = new DirectorySearchService();
		service.mdactivity = mdactivity;
		return service;
	}
	
	public static DirectorySearchService newInstance(DirectoryHelper helper, Context context)
	{
		DirectorySearchService service = new DirectorySearchService();
		service.helper = helper;
		service.context = context;
		return service;
	}
	
	
	public void startService(){
		// search_type must be set before the task starts, because start, onPostExecute and
		// tryAgain all branch on it.
		this.search_type = PM.DIRECTORY_SEARCH_TYPE;
		PMApplication thisApp = PMApplication.getInstance();
		MyCustomAsyncTask task = new MyCustomAsyncTask( thisApp.getHost(), "GET");
		task.setActivityContext(activity);
		// The path is relative to the host; a search for "a b" requests
		// "directory_services?str=a+b".
		task.start(new String [] { "directory_services?str="+ encoded_str });
	}
	
	public void startMyDirService(){
		this.search_type = PM.MY_DIRECTORY_SEARCH_TYPE;
		PMApplication thisApp = PMApplication.getInstance();
		MyCustomAsyncTask task = new MyCustomAsyncTask( thisApp.getHost(), "GET");
		// The failure dialog needs a screen: the My Directory screen, or the one the helper came from.
		task.setActivityContext(mdactivity != null ? mdactivity : context);
		task.start(new String [] { "mydirectory_services?a=test" });
	}
	
	
	
	public void stopService(){
	}
	
	private class MyCustomAsyncTask extends UrlConnectionAsync {
	
		private ProgressDialog dialog;
		
		/**
		 * This is cleared only on the helper path, where a toast stands in for the dialog, so
		 * onPostExecute must not dismiss a dialog that was never created.
		 */
		private boolean show_dialog = true;
		
		public MyCustomAsyncTask(String host, String method){
			super( host, method, PM.DIRECTORY_RESPONSE_TYPE );
		}

		@Override
		public void tryAgain() {
			// Repeats the request that failed: the search or the My Directory load.
			if( DirectorySearchService.this.search_type == PM.MY_DIRECTORY_SEARCH_TYPE)
				DirectorySearchService.this.startMyDirService();
			else
				DirectorySearchService.this.startService();
		}
		
		public void start(String[] urls) {
			Log.d("", "SearchType is : "+DirectorySearchService.this.search_type );			
			
			// The request is started before the dialog is assigned. When start runs on the UI
			// thread, onPostExecute cannot run until start returns, so the dialog exists by the
			// time it is dismissed.
			this.execute(urls);
			// A search uses the search screen. A My Directory load uses its own screen when one
			// was given, and otherwise falls to the helper path.
			if( DirectorySearchService.this.search_type == PM.DIRECTORY_SEARCH_TYPE){
				dialog = ProgressDialog.show(DirectorySearchService.this.activity, "", "Searching. Please wait...", true);
			}
			else if( DirectorySearchService.this.mdactivity != null){
				dialog = ProgressDialog.show(DirectorySearchService.this.mdactivity, "", "Getting Books. Please wait...", true);
			}
			else {
				PMApplication thisApp = PMApplication.getInstance();
				AppDelegate delegate = thisApp.getAppDelegate();
				this.show_dialog = false;				
				Toast.makeText(delegate.context, "Downloading MyDirectory Books. Please wait", 5).show();
			}
			
			if( show_dialog){
				dialog.setCancelable(true);
				dialog.show();
			}
		}
		
	    @Override
	    protected void onPostExecute(String result) {
	    	if( this.show_dialog)
	    		dialog.dismiss();
	    	
	    	if( isJsonValueFromResponseValid( result ) ) {
	    		PMApplication thisApp = PMApplication.getInstance();
	    		AppDelegate delegate = thisApp.getAppDelegate();
	    		try {	    			
	    			
	    			if( DirectorySearchService.this.search_type ==PM.DIRECTORY_SEARCH_TYPE){
	    				
	    				delegate.setDirectoryItemsMap(delegate.jValue.getDirectoryJSON().getDirectoryItemsArray());
	    				
	    				// A search also refreshes the My Directory map when the app has that
	    				// feature, so both lists stay in step.
	    				if( thisApp.getApp_has_mydirectory() )
	    					delegate.setMydirectoryItemsMap( delegate.jValue.getDirectoryJSON().getMyDirectoryItemsArray() );
	    				
		    			DirectorySearchService.this.activity.startAdapter();
	    			}
	    			else if( DirectorySearchService.this.search_type ==PM.MY_DIRECTORY_SEARCH_TYPE){
	    				
	    				delegate.setMydirectoryItemsMap( delegate.jValue.getDirectoryJSON().getMyDirectoryItemsArray() );
	    				
	    				if( DirectorySearchService.this.mdactivity != null){
	    					DirectorySearchService.this.mdactivity.startAdapter();
	    				}
	    				else {
	    					// With no My Directory screen, the helper continues its own action
	    					// once the map has been refreshed.
	    					DirectorySearchService.this.helper.startAction();
	    				}
	    			}
	    		}
	    		catch (JSONException e) {
					e.printStackTrace();
					// A JSON error while reading the response is reported the same way as an
					// invalid response.
					responseFailedNotification();
				}
	    		
	    	} else {
	    		responseFailedNotification();
	    	}
	    }
	}

}
