/*
 * Shared options-menu handling for the app's activities: inflateMenu loads the single menu
 * resource, and onItemSelectedIntent turns the chosen item into a started activity. Each activity
 * only forwards its two menu callbacks here.
 */
package com.talrolin.Sustainableshipping;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class SSAppMenu {
	
	public static boolean inflateMenu(MenuInflater inflater,Menu m){
		inflater.inflate(R.menu.mainmenu_ss, m);
	    return true;
	}
	public static boolean onItemSelectedIntent(Context c,MenuItem item){
		Intent i;
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.newsbutton:
	        	
	        	i = new Intent(c,SustainableshippingActivity.class);
				// REORDER_TO_FRONT brings an existing instance of the screen in this task to the
				// front instead of stacking a new copy on it.
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(i);
		        break;
	        case R.id.topicsbutton:
	        	i = new Intent(c,SSTopicsActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(i);
		        break;

	        case R.id.directorybutton:
	        	i = new Intent(c,SSDirectoryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(i);
		        break;
	        case R.id.accountbutton:
	        	i = new Intent(c,SSMyAccountActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				c.startActivity(i);
		        break;

	        // Unmatched ids also return true, so every item is reported as consumed and none falls
	        // through to the caller's superclass handler.
	        default:
	            return true;
	    }
	    return true;
	}

}
