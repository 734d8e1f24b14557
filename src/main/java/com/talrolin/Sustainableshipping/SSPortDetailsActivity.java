/*
 * Keeps PortDetailsActivity's behaviour but routes menu creation and selection through SSAppMenu.
 * launchDetailManager sends the Bundle it is given to SSDetailManagerActivity.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.Directory.PortDetailsActivity;

/**
 * Port page that uses this app's menu and opens its rows in SSDetailManagerActivity.
 */
public class SSPortDetailsActivity extends PortDetailsActivity {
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
		return SSAppMenu.onItemSelectedIntent(this,item);
	}

	@Override
	public void launchDetailManager(Bundle b) {
		Intent i = new Intent(this,SSDetailManagerActivity.class);
		// The extras come from the Bundle the base class builds, so what the detail screen
		// receives is decided there.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtras(b);
		startActivity(i);
	}

}
