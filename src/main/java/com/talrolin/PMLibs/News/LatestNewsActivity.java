/*
 * Lists the latest news items held by the app delegate and refreshes them from the server. Each
 * onResume runs getNewsItems. With no cached items it fetches the full list; otherwise it shows
 * the cache at once and sends the cached item ids to the server when a refresh is due, the
 * last-updated time is missing or the session token is invalid. The inner task's onPostExecute
 * writes the response through the delegate, redraws the list and checks for an app update. onPause
 * writes the items back and cancels the news service started in onResume, while is_update and ids
 * carry state from the request to its response handler.
 */
package com.talrolin.PMLibs.News;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Objects.ListViewItem;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.ListViewAdapter;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import org.json.JSONException;

public class LatestNewsActivity extends Activity{

	private MyCustomAdapter mAdapter;
	private AppDelegate delegate;
	/**
	 * True while the pending request updates cached items rather than loading them all; it is
	 * passed to the delegate on write and reset to false after a successful response.
	 */
	private boolean is_update = false;
	/**
	 * Item ids joined with a trailing dash, e.g. "12-15-". Built afresh by each update and
	 * cleared after a successful response.
	 */
	private String ids = "";
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest_news);
		PMApplication thisApp = PMApplication.getInstance();
		delegate = thisApp.getAppDelegate();
		
		TextView navtitle = (TextView) this.findViewById(R.id.nav);
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());
		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
		navtitle.setTypeface(font);
		
	}
	
	public void onResume(){
		super.onResume();
		// The news service runs only between onResume and onPause, which cancels it.
		if(delegate.sso.hasNews()){
			((PMLatestNewsDataProvider) PM.getDataProvider(PM.LATEST_NEWS_PROVIDER)).startService();
		}
		getNewsItems();
	}
	
	public void onStart(){
		super.onStart();
	}
	
	public void onPause(){
		super.onPause();
		// Saves the current items with an update flag of false before the news service is
		// cancelled.
		delegate.writeLatestNewsItemsToDataProvider(delegate.getLatestNewsItems(), LatestNewsActivity.this, false);
		((PMLatestNewsDataProvider) PM.getDataProvider(PM.LATEST_NEWS_PROVIDER)).cancelService();
	}
	
	public void onDestroy(){
		super.onDestroy();
	}
	
	public void getNewsItems(){
		
		// An update is due only when items are already cached and the delegate reports that their
		// last refresh is old enough.
		if(delegate.getLatestNewsItems().size()>0 && delegate.needToRefreshData(delegate.getLatest_news_last_refresh()))
			is_update = true;
		else is_update = false;
		
		if(delegate.getLatestNewsItems().size() == 0){
			Log.d("","ADAPTER HAS NOT BEEN STARTED");
			createAsyncTask();
		}else{
			startAdapter();
			// Even without a due refresh, a missing last-updated time or an invalid session token
			// sends the screen down the update path.
			if(is_update || delegate.getLatestNews_LastUpdated()==null || !delegate.sso.appHasValidSessionToken()){
				is_update =  true;
				updateNewsItems();
			}else{
				TextView header = (TextView) findViewById(R.id.header);
				header.setText("Last updated : "+delegate.getLatestNews_LastUpdated());
			}
		}
		
	}

	public void createAsyncTask(){
		PMApplication thisApp =PMApplication.getInstance();
		if(thisApp.isNetworkAvailable(this)){
			MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(), "GET");
			task.setActivityContext(this);
			// On a first load ids is empty, so the query ends in items= with nothing after it;
			// after updateNewsItems it carries every cached id.
			task.start(new String[]{"news_services?items="+ids});
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Network problems!");
			builder.setMessage("There seems to be a problem with your internet connection. Check again later").setCancelable(true)
			.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Retrying repeats the network check, so the dialog shows again for as long as
					// the network stays down.
					createAsyncTask();
				}
			});
			builder.show();
		}
		
	}
	public void updateNewsItems(){
		ids = "";
		for(int i = 0; i<delegate.getLatestNewsItems().size(); i++){
			News newsItem = delegate.getLatestNewsItems().get(i);
			int itemId = newsItem.getItemId();
			// Ids follow the order of the delegate's list, and the dash after the last id is kept.
			ids += itemId+"-";
		}
		
		createAsyncTask();
	}
	
	public void startAdapter(){
		DisplayMetrics dm = new DisplayMetrics();
        (LatestNewsActivity.this).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// A new adapter is built on each call, so the list is rebuilt from the delegate's items
		// rather than appended to.
		mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm),this);
        ListView myListView = (ListView)(findViewById(R.id.myListView));
        myListView.setAdapter(mAdapter); 
        populateList();
        
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
           	 public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
           	 {  
           		 viewItem(position, view);
           	 }
           	 
        });
	}
	public void viewItem(int position, View view){
		
	}
	
	private void populateList() {
		for(int i=0; i<delegate.getLatestNewsItems().size(); i++){
			News newsitem = delegate.getLatestNewsItems().get(i);
	        ListViewItem lv = new ListViewItem(newsitem.getHeadLine(), newsitem.getStandFirst(), newsitem.getImgUrl());
	        mAdapter.addItem(lv);
		}
	    mAdapter.notifyDataSetChanged();
	}
	
	private class MyCustomAdapter extends ListViewAdapter {

		public MyCustomAdapter(String res,Context context) {
			super(context,res, false);
		}
		
    }
	
	private class MyCustomAsyncTask extends UrlConnectionAsync{
		private ProgressDialog dialog;

		public MyCustomAsyncTask(String host, String method) {
			super(host, method, PM.NEWS_RESPONSE_TYPE);
		}
		
		public void start(String[] urls){
	    	this.execute(urls);
	    	// The request is started before the progress dialog is shown; onPostExecute dismisses
	    	// this dialog on both success and failure.
	    	dialog = ProgressDialog.show(LatestNewsActivity.this, "", "Loading. Please wait...", true);
	    	dialog.setCancelable(true);
	    	dialog.show();
	    }
		
		public void tryAgain(){
	    	createAsyncTask();
	    }

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (isJsonValueFromResponseValid(result)) {
				try {
					// is_update still holds the value chosen before the request, so the delegate
					// is told whether this response updates the cached items.
					delegate.writeLatestNewsItemsToDataProvider(delegate.jValue.getNewsJSON().getNewsItemsArray(), context, is_update);
					TextView header = (TextView) findViewById(R.id.header);
					header.setText("Last updated : "+delegate.getCurrentDateForActivity("LatestNewsActivity"));
					// Clearing both here means a later createAsyncTask call asks for the full
					// list; after a failure they are kept, so a retry repeats the same request.
					ids = "";
					is_update = false;
					startAdapter();
					checksForUpdate();
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure gets the same failure notice as an invalid response, and the
					// header keeps its old text.
					responseFailedNotification();
				}
			}else responseFailedNotification();
		}

	}

	public void checksForUpdate(){
		delegate.checkForAppUpdate(this);
	}
}
