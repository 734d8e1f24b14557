/*
 * Stand-in for the Google APIs maps add-on (com.google.android.maps), which no registry serves.
 */
package com.google.android.maps;

import android.graphics.Point;

/** Turns places into screen pixels of a MapView. */
public interface Projection {
	/**
	 * This stub declares only toPixels; the add-on's Projection also declares fromPixels and
	 * metersToEquatorPixels.
	 */
	Point toPixels(GeoPoint in, Point out);
}
