/*
 * Lists news grouped by section, with each section's name as a separator row and at most five of
 * its items beneath it. The flow matches the latest-news screen. onResume calls getNewsItems,
 * which fetches all sections when none are cached. Otherwise it shows the cache and posts the
 * cached item ids to an update endpoint when a refresh is due, the last-updated time is missing or
 * the session token is invalid. The response is written through the delegate and the list is
 * rebuilt, and onPause writes the section map back. viewItem maps a clicked row back to a section
 * and an index within it, then packs them into a Bundle for viewNewsDetails.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class NewsBySectionsActivity extends Activity{

	protected MyCustomAdapter mAdapter;
	private AppDelegate delegate;
	private String ids = "";
	/**
	 * Reference to the list of the section being walked, reused by updateNewsItems and
	 * populateList.
	 */
	private ArrayList<News> newsItems ;
	private boolean is_update = false;
	
	public void onCreate(Bundle savedInstanceState){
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
		getNewsItems();
	}
	
	public void onStart(){
		super.onStart();
		delegate.sso.hasNews();
	}
	
	public void onPause(){
		super.onPause();
		// Saves the section map with an update flag of false whenever the screen leaves the
		// foreground.
		delegate.writeNewsItemsxSectionToDataProvider(delegate.getNewsItemsMap(), NewsBySectionsActivity.this, false);
	}
	
	private void getNewsItems(){
		
		// An update is due only when section names are cached and the delegate reports that the
		// last refresh is old enough.
		if(delegate.getSection_names().size()>0 && delegate.needToRefreshData(delegate.getNews_regions_last_refresh()))
			is_update = true;
		else is_update = false;
		
		if(delegate.getSection_names().size() == 0){
			createAsyncTask();
		}else{
			startAdapter();
			if(is_update || (delegate.getNewsBySections_LastUpdated()==null || !delegate.sso.appHasValidSessionToken())){
				is_update =  true;
				updateNewsItems();
			}else{
				TextView header = (TextView) findViewById(R.id.header);
				header.setText("Last updated : "+delegate.getNewsBySections_LastUpdated());
			}
		}
	}
	
	public void updateNewsItems(){
		
		ids = "";
		// Sections are looked up by index through getSection_names, so the names list must hold at
		// least as many entries as the map.
		for(int j=0; j<delegate.getNewsItemsMap().size();j++){
			newsItems = delegate.getNewsItemsMap().get(delegate.getSection_names().get(j));
			for(int i = 0; i<newsItems.size(); i++){
				ids += newsItems.get(i).getItemId()+"-";
			}
		}
		Log.d("ADAPTER","IDS : "+ids);
		createAsyncTask();
	}
	
	public void createAsyncTask(){
		PMApplication thisApp =PMApplication.getInstance();
		if(thisApp.isNetworkAvailable(this)){
			MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(), "POST");
			task.setActivityContext(this);
			// With is_update the cached ids go as one itemids form field to the update endpoint;
			// otherwise an empty parameter list goes to the full endpoint, both by POST.
			if(is_update){
				List<NameValuePair> parameters = new ArrayList<NameValuePair>(1);
				parameters.add(new BasicNameValuePair("itemids", ids));
				task.setNameValuepairs(parameters);
				task.start(new String[]{"topics_services_update?"});
			}else{
				List<NameValuePair> parameters = new ArrayList<NameValuePair>(0);
				task.setNameValuepairs(parameters);
				task.start(new String[]{"topics_services?"});
			}
			
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Network problems!");
			builder.setMessage("There seems to be a problem with your internet connection. Check again later").setCancelable(true)
			.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					createAsyncTask();
				}
			});
			builder.show();
		}
		
	}
	
	public void startAdapter(){
		
		DisplayMetrics dm = new DisplayMetrics();
        (NewsBySectionsActivity.this).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm), this);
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
		// Separator rows do not lead to an item, so clicks on them are ignored.
		if(!mAdapter.positionIsSeparator(position)){
			int item = position - 1;
			int section = 0;
			ArrayList<Integer> separators = mAdapter.getMySeparatorsSetAsArray();
			// find the section whose separator precedes the clicked position
			for(int i = 0; i < separators.size(); i++){
				int next_position = i+1;
				// For every section but the last, a click belongs to it when it comes before the
				// next separator, and reaching the last index means the last section. For example,
				// with separators 0 and 6 and position 8, the test 8 < 6 fails at i=0, and at i=1
				// there is no next separator, so the section is 1.
				if(next_position < separators.size()){
					if(position < separators.get(next_position)){
						section = i;
						break;
					}
				}else{
					next_position = separators.size()-1;
					Log.d("OnClick"," Next Position : "+next_position);
					section = next_position;
					break;
				}
			}
			// The first section's separator is at row 0, so its items start at row 1 and map to
			// index 0.
			item = position - 1;
			if(section>0){
				// Subtracts the rows before the section's separator, e.g. position 8 under a
				// separator at 6 gives 8 - 1 - 6 = 1.
				item = item-separators.get(section);
			}
			
			Bundle b = new Bundle();
			b.putInt("position", item);
			// The section index picks the name in the same order that populateList used to build
			// the rows.
			b.putString("label", delegate.getSection_names().get(section));
			b.putInt("provider", PM.NEWS_XSECTION_PROVIDER);
			b.putInt("section", section);
			viewNewsDetails(b);
		}
	}
	public void viewNewsDetails(Bundle b){
		
	}
	private void populateList() {
		int sepPosition = 0;
		int counter = 0;
		ArrayList<News> newsForMap = new ArrayList<News>();
		for(int j=0; j<delegate.getNewsItemsMap().size();j++){
			// At most 5 items of each section are shown, and a shorter section shows all of its
			// items.
			int items_xsection = 5;
			newsItems = delegate.getNewsItemsMap().get(delegate.getSection_names().get(j));
			// The separator is registered at the row index it will occupy, worked out from the
			// sizes of the earlier sections.
			mAdapter.addSeparatorItem(delegate.getSection_names().get(j), sepPosition);
			if(newsItems.size()<items_xsection){
				items_xsection = newsItems.size();
			}
			for(int i=0; i<items_xsection; i++){
				News newsitem = newsItems.get(i);
		        ListViewItem lv = new ListViewItem(newsitem.getHeadLine(), newsitem.getStandFirst(), newsitem.getImgUrl());
		        mAdapter.addItem(lv);
		        newsForMap.add(newsItems.get(i));
		        counter = i;
		        Log.d("ADAPTER","Counter : "+counter);
			}
			// The adapter shows row p from item p - 1, so a separator row takes the place of the
			// item before it: the section ends with an empty item for the next separator to cover,
			// and 5 items move the next separator position from 0 to 6.
			mAdapter.addItem(new ListViewItem("", "", ""));
			sepPosition = sepPosition + items_xsection + 1;
			
			
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	protected class MyCustomAdapter extends ListViewAdapter {

		public MyCustomAdapter(String res, Context context) {
			// Passes true where the latest-news adapter passes false, and this adapter is the one
			// whose separators viewItem reads.
			super(context, res,true);
		}
		
    }
	private class MyCustomAsyncTask extends UrlConnectionAsync{
		private ProgressDialog dialog;

		public MyCustomAsyncTask(String host, String method) {
			super(host, method, PM.NEWS_RESPONSE_TYPE);
		}
		
		public void tryAgain(){
	    	createAsyncTask();
	    }
	    
		public void start(String[] urls){
	    	this.execute(urls);
	    	// onPostExecute dismisses this dialog whatever the outcome of the request.
	    	dialog = ProgressDialog.show(NewsBySectionsActivity.this, "", "Loading. Please wait...", true);
	    	dialog.setCancelable(true);
	    	dialog.show();
	    }

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (isJsonValueFromResponseValid(result)) {
				try {
					// is_update still holds the value chosen before the request, and it is passed
					// on with the new sections.
					delegate.writeNewsItemsxSectionToDataProvider(delegate.jValue.getNewsJSON().getNewsItemsxSectionArray(), context,is_update);
					Log.d(getClass().getName(),"AFTER SAVING TO FILE");
					TextView header = (TextView) findViewById(R.id.header);
					header.setText("Last updated : "+delegate.getCurrentDateForActivity("NewsBySectionsActivity"));
					// Clearing both here makes a later createAsyncTask call fetch the full topics
					// list; after a failure they are kept, so a retry repeats the update request.
					ids = "";
					is_update = false;
					startAdapter();
					
				} catch (JSONException e) {
					e.printStackTrace();
					responseFailedNotification();
				}
			}else responseFailedNotification();
		}
	}
}
