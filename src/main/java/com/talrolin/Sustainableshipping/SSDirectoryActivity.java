/*
 * Adapts the library directory list to this app. The library calls launchCompanyDetails or
 * launchPortDetails with a Bundle, and each copies that Bundle into the extras of an intent for
 * this app's details screen. Menu creation and selection are delegated to SSAppMenu, so navigation
 * behaves as it does on the other screens.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.Directory.DirectoryActivity;

/**
 * Directory list that uses this app's menu and opens company rows in SSCompanyDetailsActivity and
 * port rows in SSPortDetailsActivity.
 */
public class SSDirectoryActivity extends DirectoryActivity {
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater = getMenuInflater();
	    return SSAppMenu.inflateMenu(inflater, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Always returns true because SSAppMenu reports every item as handled.
		return SSAppMenu.onItemSelectedIntent(this,item);
	}

	@Override
	public void launchCompanyDetails(Bundle b) {
		Intent i = new Intent(this,SSCompanyDetailsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Extras are copied from b, so the details screen reads the same keys the directory put
		// in.
		i.putExtras(b);
		startActivity(i);
		
	}

	@Override
	public void launchPortDetails(Bundle b) {
		Intent i = new Intent(this,SSPortDetailsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtras(b);
		startActivity(i);
	}

}
