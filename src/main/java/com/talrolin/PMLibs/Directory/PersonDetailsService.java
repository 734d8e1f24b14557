/*
 * Fetches one person's details from the server and hands them to a MainContactActivity.
 * startService builds a GET request for person_details with the person's id and shows a progress
 * dialog while it runs. On a valid response the parsed person is taken from the delegate's JSON
 * value, cached in the person manager, set on the activity, and the activity's startAdapter is
 * called. An invalid response or a JSON error goes to responseFailedNotification instead.
 */
package com.talrolin.PMLibs.Directory;

import android.app.ProgressDialog;
import android.util.Log;

import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import org.json.JSONException;

public class PersonDetailsService {
	
	MainContactActivity activity;
	Person person;

	public PersonDetailsService() {}
	
	/**
	 * Both fields must be set this way before startService, which reads the activity and the
	 * person's id.
	 */
	public static PersonDetailsService newInstance(MainContactActivity a, Person p) {
		PersonDetailsService service = new PersonDetailsService();
		service.activity = a;
		service.person = p;
		return service;
	} 
	
	public void startService(){
		PMApplication thisApp = PMApplication.getInstance();
		MyCustomAsyncTask task =  new MyCustomAsyncTask(thisApp.getHost(),"GET");
		task.setActivityContext(activity);
		task.start(new String[] {"person_details?person_id=" + person.getPid()});
	}
	
	public void stopService(){
		
	}
	
	private class MyCustomAsyncTask extends UrlConnectionAsync{
		private ProgressDialog dialog;
		public MyCustomAsyncTask(String host, String method) {
			super(host, method, PM.DIRECTORY_RESPONSE_TYPE);
		}
		
		/**
		 * Retries by calling startService, which builds a new task for the same person.
		 */
		public void tryAgain(){
			startService();
		}
		
		/**
		 * The dialog can be cancelled, so the user can dismiss it while the request is still
		 * running.
		 */
		public void start(String[] param){
			execute(param);
			dialog = ProgressDialog.show(activity, "", "Getting Data. Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
		}
			
			@Override
		 	protected void onPostExecute(String result) {
				dialog.dismiss();
				if(isJsonValueFromResponseValid(result)){
					PMApplication thisApp = PMApplication.getInstance();
					AppDelegate delegate = thisApp.getAppDelegate();
					try{
						// The fetched person replaces the field, so the cache and the activity get
						// the server's copy and not the one passed to newInstance.
						person = delegate.jValue.getDirectoryJSON().personResponse().getPersonObject();
						cachePersonItem();
						activity.person = person;
						activity.startAdapter();
					}
					catch(JSONException e){
						Log.d("","JSON EXCEPTION HERE COTZ");
						e.printStackTrace();
						responseFailedNotification();
					}
			 	}
				else
	        		responseFailedNotification();
			 }
		}
	
		/**
		 * Uses the manager's replace rather than its put, so this newer copy overwrites any entry
		 * already stored under the same pid.
		 */
		public void cachePersonItem(){
			PMApplication thisApp = PMApplication.getInstance();
			AppDelegate delegate = thisApp.getAppDelegate();
			delegate.getPersonManager().cachePersonItem(person);
		}
}
