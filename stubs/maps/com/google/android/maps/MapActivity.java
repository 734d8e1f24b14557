/*
 * Stand-in for the Google APIs maps add-on (com.google.android.maps), which no registry serves.
 * It holds only what this app calls; it draws no tiles and uses no network.
 */
package com.google.android.maps;

import android.app.Activity;

/** An Activity that hosts a MapView. */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
