/*
 * Keeps the markers in a list that ItemizedOverlay reads through size and createItem. On a tap it
 * moves one shared BalloonOverlayView to the tapped item's screen position and hands it that item.
 * The balloon is made on the first tap and added to the MapView once; after that only its layout
 * params and data change.
 */
package com.talrolin.PMLibs.Directory;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.talrolin.PMLibs.External.BalloonOverlayView;

import java.util.ArrayList;

/**
 * The map's markers. Tapping one shows a balloon with its title and snippet just above it; the
 * balloon's close button only hides it, and the next tap fills and shows it again.
 */
public class MapViewOverlay extends ItemizedOverlay<OverlayItem> {
	/**
	 * The order of this list is the index order that createItem and onTap receive.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private MapView mapView;
	private BalloonOverlayView balloonView;
	private int markerHeight;

	public MapViewOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		this.markerHeight = defaultMarker.getIntrinsicHeight();
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() makes ItemizedOverlay read size() and createItem() again; without it a newly
		// added marker would be neither drawn nor tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		// Made on the first tap and reused, so the MapView holds one balloon child however many
		// taps follow.
		if (balloonView == null) {
			balloonView = new BalloonOverlayView(mapView.getContext(), markerHeight);
			mapView.addView(balloonView);
		}
		// The balloon's bottom padding lifts it above the marker that stands on this point.
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// With BOTTOM gravity the margin counts up from the map's bottom edge, so the balloon's
		// bottom sits on the item's pixel row: on a map 800 px high, a point at y = 500 gives a
		// margin of 300.
		params.bottomMargin = mapView.getHeight() - p.y;
		balloonView.setLayoutParams(params);
		balloonView.setData(item);
		// Returning true reports the tap as handled.
		return true;
	}
}
