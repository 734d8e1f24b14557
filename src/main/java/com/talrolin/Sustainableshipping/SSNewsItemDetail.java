/*
 * Changes only the options menu of NewsItemDetailActivity: SSAppMenu both builds the menu and
 * handles a selected item, and this activity is passed along for the second.
 */
package com.talrolin.Sustainableshipping;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.News.NewsItemDetailActivity;

/**
 * News pager that uses this app's menu.
 */
public class SSNewsItemDetail extends NewsItemDetailActivity {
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

}
