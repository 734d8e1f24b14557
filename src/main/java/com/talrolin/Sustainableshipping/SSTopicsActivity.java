/*
 * Shows news grouped by section using the NewsBySectionsActivity base class. It adds the shared
 * SSAppMenu options menu and opens SSNewsItemDetail when an item is chosen.
 */
package com.talrolin.Sustainableshipping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.News.NewsBySectionsActivity;

public class SSTopicsActivity extends NewsBySectionsActivity {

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
	public void viewNewsDetails(Bundle b) {
		Intent i = new Intent(this, SSNewsItemDetail.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The whole bundle from the base class is forwarded, so the detail screen receives exactly
		// the keys the caller put there.
		i.putExtras(b);
		startActivity(i);
		
	}

}
