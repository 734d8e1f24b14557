/*
 * Shows an account screen as a sectioned list whose section titles and row titles a subclass
 * supplies through reloadView, setSections and setItemsMap. Every onStart, and every reload,
 * rebuilds the adapter: reloadView runs first, then populateList adds a separator per section
 * followed by rows whose subtitle and icon depend on the row title and on subscription flags in
 * the shared AppDelegate. Tapping a News, Prices or Directory row goes to
 * startFindOutMoreActivity. Other rows go to startSignInActivity when no one is logged in;
 * otherwise they send a GET logout request that, when the server reports the logout, resets the
 * stored credentials and reloads the list.
 */
package com.talrolin.PMLibs.Account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Objects.ListViewItem;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.ListViewAdapter;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.util.ArrayList;
import java.util.Map;

public class MyAccountActivity extends Activity {
	/**
	 * Shared application state; its sso object supplies the login flag read on each tap and the
	 * subscription flags behind the subtitles.
	 */
	private AppDelegate delegate;
	
	/**
	 * Maps each section title to the row titles listed under it; populateList walks it in the
	 * order held by sections.
	 */
	private Map<String, ArrayList<String>> itemsMap = null;
	
	/** Declaring the reference to adapter in order to perform operations latter */
	protected MyCustomAdapter mAdapter;
	private ArrayList<String> sections = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.latest_news);
		
		PMApplication thisApp = PMApplication.getInstance();
		delegate = thisApp.getAppDelegate();
		
		TextView navtitle = (TextView)findViewById(R.id.nav);
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());
		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this );
		navtitle.setTypeface(font);
		
		TextView header = (TextView)findViewById(R.id.header);
		header.setText("My Account");
	}
	
	public void onStart() {
		super.onStart();
		
		// Rows are rebuilt from the current sso state each time the activity starts.
		startAdapter();	
	}
	
	/**
	 * Define in childs
	 */
	public void reloadView() {		
	}
	
	/**
	 * Calls onStart directly, so the adapter and its rows are rebuilt without restarting the
	 * activity; the logout response uses this.
	 */
	public void reload() {
		onStart();
	}
	
	/**
	 * Set the title of sections
	 */
	public void setSections(ArrayList<String> sects) {
		sections = sects;
	}
	
	/**
	 * Set the map of the sections and items
	 */
	public void setItemsMap(Map<String, ArrayList<String>>  map)
	{
		itemsMap = map;
	}
	
	/**
	 * populateList dereferences itemsMap and sections, so reloadView must have set both through
	 * setItemsMap and setSections; with the empty base reloadView they stay null and
	 * itemsMap.size() fails. Each call makes a new adapter, so rebuilt rows replace earlier ones
	 * instead of adding to them.
	 */
	public void startAdapter() {		
		// to invoke the delegate given views
		reloadView();
		
		// Getting resolution of the device screen
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm), this);
		
		ListView myListView = (ListView) findViewById(R.id.myListView);
		
		myListView.setAdapter(mAdapter);
		
		populateList();
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The login flag is read at tap time, not when the list was built.
				viewItem(position, view, delegate.sso.isLogged_in());
			}
		});
	}
	
	/**
	 * The News, Prices and Directory rows are known by their titles, wherever the subclass lists
	 * them. Every other position, including 0, takes the sign branch: logout request when logged
	 * in, sign-in otherwise.
	 */
	public void viewItem(final int position, View view, boolean is_loggedin) {
		// Tapping on items out of sections (news, prices, directory)
		String findout_what = "";
		boolean sign = false;
		// Rows follow the header at 0, so position 1 shows item 0
		String module = position > 0 ? mAdapter.getItem(position - 1).getTitle() : "";
		
		// Tappin on News
		if ("News".equals(module)) {
			findout_what = "news";
		}
		else if ("Prices".equals(module)) {
			findout_what = "prices";
		}
		else if ("Directory".equals(module)){
			findout_what = "directory";
		}	
		else {
			sign = true;	
		}
			
		if (!sign) {
			startFindOutMoreActivity(findout_what);
		}
		else {
			if (is_loggedin) {
				createAsyncTask();
			}
			else {
				startSignInActivity();
			}
		}
	}
	
	/**
	 * Empty here; viewItem passes it news, prices or directory, so a subclass supplies the
	 * navigation for those rows.
	 */
	public void startFindOutMoreActivity(String findout_what) {
		
	}
	
	public void startSignInActivity() {
		
	}
	
	/**
	 * Loops over itemsMap.size() indexes but takes titles from sections, so sections needs at
	 * least that many entries and each title must be a key of itemsMap.
	 */
	private void populateList() {
		int sepPosition = 0;
		// Index of the last item added; kept across sections
		int counter = 0;
		for (int j = 0; j < itemsMap.size(); j++) {
			// Insert a separator section
			mAdapter.addSeparatorItem(sections.get(j), sepPosition);
			ArrayList<String> modules = itemsMap.get(sections.get(j));
			int items_xsection = modules.size();
			for (int i = 0; i < items_xsection; i++) {				
				String subtitle = getSubtitleStr(modules.get(i));
				int img_res = getImgResource(modules.get(i));
				ListViewItem item = new ListViewItem(modules.get(i), subtitle, img_res);
				mAdapter.addItem(item);				
				counter = i;
				Log.d("ADAPTER", "Counter : " + counter);
			}
			// counter holds the last row index, so this adds the section's row count: sections of
			// 3 and 2 items get separator positions 0 and 3.
			sepPosition = sepPosition + counter + 1;
		}
		mAdapter.notifyDataSetChanged();
	}
	
	private int getImgResource(String module) {
		int imgres = 0;
		
		if ("News".equals(module)) {
			imgres = R.drawable.news_settings;
		}
		else if ("Prices".equals(module)) {
			imgres = R.drawable.prices_settings;
		}
		else if ("Directory".equals(module)) {
			imgres = R.drawable.directory_settings;
		}		
		else if ("Tap here to sign in".equals(module)) {
			imgres = R.drawable.padopen_settings;
		}
		else if ("Tap here to sign out".equals(module)) {
			imgres = R.drawable.padlock_settings;
		}
		return imgres;
	}
	
	/**
	 * The three module rows read Subscribed only when sso reports that subscription; the sign-in
	 * row gets a prompt, and every other title, the sign-out row included, gets an empty subtitle.
	 */
	private String getSubtitleStr(String module) {
		String subtitle = "Not Subscribed";
		
		if ("News".equals(module)) {			
			if (delegate.sso.hasNews()) {
				subtitle = "Subscribed";
			}
		}
		else if ("Prices".equals(module)) {			
			if (delegate.sso.hasPrices()) {
				subtitle = "Subscribed";
			}
		}
		else if ("Directory".equals(module)) {			
			if (delegate.sso.hasDirectory()) {
				subtitle = "Subscribed";
			}
		}
		else if ("Tap here to sign in".equals(module)) {
				subtitle = "If you are a subscriber please sign in";
		}
		else {
			subtitle = "";
		}
		return subtitle;
	}
	
	////////////////////////////Log Out ///////////
	private void createAsyncTask() {
		PMApplication thisApp = PMApplication.getInstance();
		MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(), "GET");
		task.setActivityContext(this);
		
		String endpoint = "iphonelogout?";
				
		task.start(new String[] { endpoint });
	}
	
	private class MyCustomAsyncTask extends UrlConnectionAsync {
		
		private ProgressDialog dialog;
		
		public MyCustomAsyncTask(String host, String method) {
			super(host, method, "sso", PM.ACCOUNT_RESPONSE_TYPE);
		
		}
		
		@Override
		public void tryAgain(){
			createAsyncTask();
		}
		
		public void start(String[] urls) {
			// The request starts before the progress dialog is created; onPostExecute dismisses
			// the dialog before anything else.
			this.execute(urls);
			dialog = ProgressDialog.show(MyAccountActivity.this, "", "Signing Out. Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (isJsonValueFromResponseValid(result)) {	
				 PMApplication thisApp = PMApplication.getInstance();
				 AppDelegate delegate = thisApp.getAppDelegate();
				 // A valid response that does not report a logout changes nothing apart from
				 // closing the dialog.
				 if (delegate.jValue.isLoggedOut()) {
					 String token = delegate.jValue.getToken();
					 String identnum = delegate.jValue.getIdentNum();
					 String username = "";
					 boolean is_loggedIn = false;
					 // clear the credentials and set new ones
					 delegate.sso.resetCredentials();
					 delegate.sso.handleAuthentication(username, identnum, token, is_loggedIn);
					 delegate.didJustSignedIn = true;
					 MyAccountActivity.this.reload();
				 }
			}
			else {
				// error messages
				responseFailedNotification();
			}
		}
    }


   /**
    * Custom Adapter for listview
    */   	
   protected class MyCustomAdapter extends ListViewAdapter {
	   public MyCustomAdapter(String res, Context context) {
		   super(context, res, true, true);
	   }
   }
}
