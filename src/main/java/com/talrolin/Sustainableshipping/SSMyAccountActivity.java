/*
 * Builds the account screen's data for the MyAccountActivity base class. reloadView creates two
 * sections: a fixed subscriptions list, and a sign-in or sign-out entry chosen by the login state
 * held by the application delegate's sso object. It passes both to the base class as a map from
 * section title to row texts, plus an ordered title list. The options menu is handed to SSAppMenu,
 * as in the other screens, and the overrides start the sign-in and find-out-more activities.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.Account.MyAccountActivity;
import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.News.FindOutMoreActivity;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SSMyAccountActivity extends MyAccountActivity {
	private ArrayList<String> subs;
	private ArrayList<String> sections;
	private ArrayList<String> msg;
	private Map<String, ArrayList<String>>  itemsMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	public void reloadView(){
		// Fresh lists are made on every call, so a reload after signing in or out never keeps rows
		// from the earlier state.
		subs = new ArrayList<String>();
		msg = new ArrayList<String>();
		sections = new ArrayList<String>();
		itemsMap = new HashMap<String, ArrayList<String>>();
		
		Log.d("", "reload view in child class");
		
		subs.add("News");
		subs.add("Directory");
		subs.add("");
		
		sections.add("My Subscriptions");
		
		PMApplication thisApp = SSApplication.getInstance();
		
		// Either branch adds exactly one section, so sections always holds two titles and
		// sections.get(1) below is always valid.
		if(thisApp.getAppDelegate().sso.isLogged_in()){
			msg.add("Tap here to sign out"); 
			sections.add("Sign Out");
		}
		else {
			msg.add("Tap here to sign in"); 
			sections.add("Sign In");
		}
		
		msg.add("");
		
		// A HashMap keeps no order, so the display order of sections is carried only by the
		// sections list passed next.
		itemsMap.put(sections.get(0), subs);
		itemsMap.put(sections.get(1), msg);
		
		setItemsMap(itemsMap);
		setSections(sections);
	}
	
	@Override
	public void startFindOutMoreActivity(String findout_what){ 
		Intent i = new Intent(this,FindOutMoreActivity.class);
		
		// REORDER_TO_FRONT brings an existing FindOutMoreActivity in the task forward instead of
		// stacking a second copy.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		
		// The topic is passed under the extra key "what".
		i.putExtra("what", findout_what);
		startActivity(i);
	}
	
	
	
	@Override
	public void startSignInActivity(){
		Intent i = new Intent(this, SignInActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    return SSAppMenu.inflateMenu(inflater, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return SSAppMenu.onItemSelectedIntent(this, item);
	}
}
