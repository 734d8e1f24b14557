/*
 * Stand-in for the Google APIs maps add-on (com.google.android.maps), which no registry serves.
 */
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		// Jumps to the point at once in this stub, unlike the maps add-on, whose animateTo pans
		// there smoothly.
		mapView.setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}
}
