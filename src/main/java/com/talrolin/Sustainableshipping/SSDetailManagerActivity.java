/*
 * Binds the library detail screen to this app: the options menu goes through SSAppMenu, and the
 * library's launch callbacks open this app's company, port or nested detail screens. Each launch
 * copies the library's Bundle into the intent extras unchanged, so the target receives the same
 * keys.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.Directory.DetailManagerActivity;

public class SSDetailManagerActivity extends DetailManagerActivity {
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
	public void launchCompanyItem(Bundle b) {
		Intent i = new Intent(this,SSCompanyDetailsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void launchPortItem(Bundle b) {
		Intent i = new Intent(this,SSPortDetailsActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void launchDetailManager(Bundle b) {
		// Opens another instance of this same class so deeper items use the same callbacks and
		// menu.
		Intent i = new Intent(this,SSDetailManagerActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.putExtras(b);
		startActivity(i);
	}

}
