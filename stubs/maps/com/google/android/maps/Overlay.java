/*
 * Stand-in for the Google APIs maps add-on (com.google.android.maps), which no registry serves.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over a MapView that may answer taps. */
public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
