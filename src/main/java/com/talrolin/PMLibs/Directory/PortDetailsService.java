/*
 * Fetches a port's detail data from the server and fills the given Port with it. startService
 * encodes the port's tcp code into a "port_details" query and starts an inner async task while a
 * cancelable progress dialog is shown. When the result arrives, the task dismisses the dialog and
 * checks the response. It then copies each section of the parsed port response onto the Port,
 * stores the port in the port cache and tells the activity to start its adapter. The activity
 * given to newInstance serves as both the task context and the dialog owner.
 */
package com.talrolin.PMLibs.Directory;

import android.app.ProgressDialog;
import android.util.Log;

import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public class PortDetailsService {
	
	PortDetailsActivity activity;
	
	Port port;
	
	int type;
	
	public static PortDetailsService newInstance(PortDetailsActivity activity, Port port, int type) {
		PortDetailsService service = new PortDetailsService();
		service.activity=activity;
		service.port=port;
		service.type=type;
		return service;
		
	}
	
	/**
	 * Leaves activity null and type 0; startService and the task use activity, while cachePortItem
	 * needs only the port.
	 */
	public static PortDetailsService newInstance(Port port) {
		PortDetailsService service = new PortDetailsService();
		service.port=port;
		return service;
		
	}

	public void startService() {
		
		PMApplication thisApp = PMApplication.getInstance();
		
		MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(),"GET");
		task.setActivityContext(activity);
		
		// If encoding fails, tcp stays empty and the request still goes out with an empty
		// tcp_code.
		String tcp="";
		try {
		tcp = URLEncoder.encode(port.getPtcp_code(),"utf-8");
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		Log.d("","Getting Data For : "+tcp);
		
		
		
		// URLEncoder uses form encoding, so a code such as "AB CD" is sent as
		// "port_details?tcp_code=AB+CD".
		String args[] = {"port_details?tcp_code="+ tcp};
		
		task.start(args);
		
		
		
	}
	
	public void stopService() { }
	
	
	public void cachePortItem() {
		
		PMApplication thisApp = PMApplication.getInstance();
		
		AppDelegate delegate = thisApp.getAppDelegate();
		
		delegate.getPortManager().cachePortItem(port);
		
	
	}
	
	
	public void addPortToRecentlySeen() {
		
		
	}
	
	
	
	/**
	 * A new task is built on each startService call because an AsyncTask instance can run only
	 * once, which is why tryAgain goes through startService instead of re-executing this task.
	 */
	private class MyCustomAsyncTask extends UrlConnectionAsync {
		
		private ProgressDialog dialog;

		public MyCustomAsyncTask(String host, String method) {
			super(host, method, PM.DIRECTORY_RESPONSE_TYPE);
			
		}
		
		@Override
		public void tryAgain() {
			startService();
		}
		
		/**
		 * execute returns at once and the result is delivered later on the UI thread through
		 * onPostExecute, which dismisses dialog; the dialog is created right after execute, before
		 * that delivery.
		 */
		public void start(String[] args) {
			super.execute(args);
			dialog = ProgressDialog.show(activity, "", "Getting Data. Please wait...", true);
			dialog.setCancelable(true);
            dialog.show();
		}
		

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if(!isJsonValueFromResponseValid(result)) {
				responseFailedNotification();
				return;
			}
		
			PMApplication thisApp = PMApplication.getInstance();
			
			AppDelegate delegate = thisApp.getAppDelegate();
			
			
			try {
				
				 // The setters run in order, so a JSONException partway through leaves the earlier
				 // fields updated while the port is neither cached nor shown.
				 port.setPdetails(delegate.jValue.getDirectoryJSON().portResponse().getDetailsArray());
				 port.setPcompanies(delegate.jValue.getDirectoryJSON().portResponse().getCompaniesArray());
				 port.setIn_mydirectory(delegate.jValue.getDirectoryJSON().portResponse().isInMyDirectory());
				 port.setPnews_groups(delegate.jValue.getDirectoryJSON().portResponse().getSectionNames());
				 port.setNewsItemsMaps(delegate.jValue.getDirectoryJSON().portResponse().getRelatedNewsArray());
				 port.setLatitude(delegate.jValue.getDirectoryJSON().portResponse().getLatitude());
				 port.setLongitude(delegate.jValue.getDirectoryJSON().portResponse().getLongitude());
				 port.setPaccess_code(delegate.jValue.getDirectoryJSON().portResponse().getAccessCode());
				 port.setGrades(delegate.jValue.getDirectoryJSON().portResponse().getGradesArray("grades_array"));
				 port.setGrades_labels(delegate.jValue.getDirectoryJSON().portResponse().getGradesArray("grades_dict"));
				 port.setPrice_history(delegate.jValue.getDirectoryJSON().portResponse().getPriceHistoryMap());

				
				// Update Port In Cache
				 
				 cachePortItem();
				 activity.startAdapter();
				 
			} catch (JSONException e) {
					Log.d("","JSON EXCEPTION HERE");
					e.printStackTrace();
					responseFailedNotification();
			}
			
			
		}
		
		
	}


}
