/*
 * Stand-in for the Google APIs maps add-on (com.google.android.maps), which no registry serves.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a marker, its bottom centre on the place, for each item, and calls onTap(index) when a tap
 * falls on an item's marker.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private int count;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		count = size();
	}

	/**
	 * Calls createItem on every call in this stub, unlike the maps add-on, where populate creates
	 * the items once and getItem returns those.
	 */
	public Item getItem(int position) {
		return createItem(position);
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Rect markerBounds(int index, MapView mapView) {
		Point p = mapView.toPixels(getItem(index).getPoint());
		int w = defaultMarker.getIntrinsicWidth();
		int h = defaultMarker.getIntrinsicHeight();
		return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		for (int i = 0; i < count; i++) {
			defaultMarker.setBounds(markerBounds(i, mapView));
			defaultMarker.draw(canvas);
		}
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		Point tap = mapView.toPixels(p);
		for (int i = count - 1; i >= 0; i--) {
			if (markerBounds(i, mapView).contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
