/*
 * Shows the latest news list using the LatestNewsActivity base class, with the shared SSAppMenu
 * options menu. viewItem opens SSNewsItemDetail and passes the tapped position together with a
 * fixed label, provider and section, so the detail screen knows which list the position indexes.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.talrolin.PMLibs.News.LatestNewsActivity;
import com.talrolin.PMLibs.Util.PM;

public class SustainableshippingActivity extends LatestNewsActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
	
	@Override
	public void viewItem(int position, View view) {
		
		Intent i = new Intent(this, SSNewsItemDetail.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The position is the row index in the latest-news list, which the detail screen reads
		// against the provider passed below.
		i.putExtra("position", position);
		i.putExtra("label", "Latest News");
    	i.putExtra("provider", PM.LATEST_NEWS_PROVIDER);
    	i.putExtra("section", 0); /// 0 means no section/ showing latest news
    	
    	startActivity(i);
		
	}
}
