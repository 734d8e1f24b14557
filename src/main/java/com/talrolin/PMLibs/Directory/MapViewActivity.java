/*
 * Shows a single location on a map with a pin and centres on it at a given zoom. onCreate reads
 * the latitude, longitude, title, msg and zoom extras, such as MainContactActivity sends for an
 * office address. centerLocation then adds an overlay item carrying the title and message, and
 * animates the camera to the point.
 */
package com.talrolin.PMLibs.Directory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.talrolin.PMLibs.R;

import java.util.List;

public class MapViewActivity extends MapActivity
{
 private MapView mapView;
 private MapController myMapController;
 private List<Overlay> mapOverlays;

 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.mapview_layout);

  /***** Initialize Map Objects *******/
  mapView = (MapView) findViewById(R.id.mapview);
  mapView.setBuiltInZoomControls(true);
  mapOverlays = mapView.getOverlays();

  /***** Get Values from calling Intent  *********/
  Bundle bundle = this.getIntent().getExtras();
  double latitude = bundle.getDouble("latitude");
  double longitude = bundle.getDouble("longitude");
  String title = bundle.getString("title");
  String msg = bundle.getString("msg");
  
  int zoom = bundle.getInt("zoom");

  // GeoPoint takes integer microdegrees, so 51.5 becomes 51500000; the cast drops anything past
  // six decimals.
  GeoPoint point = new GeoPoint((int)(latitude*1E6),(int)(longitude*1E6));
  centerLocation(point, title, msg, zoom);
 }

 protected boolean isRouteDisplayed()
 {
  // MapActivity requires this method, and no route is drawn on this map.
  return false;
 }

 private void centerLocation(GeoPoint centerGeoPoint, String title, String msg, int zoom)
 {
  /************ Center Map Location ******************/

  //   --- Mark Location on Map with an Icon -----
  Drawable drawable = this.getResources().getDrawable(R.drawable.droppin);
  MapViewOverlay itemizedoverlay = new MapViewOverlay(drawable, mapView);
  OverlayItem overlayitem = new OverlayItem(centerGeoPoint, title, msg);

  // ------ Add Location with title and description to the Overlay ---
  itemizedoverlay.addOverlay(overlayitem);
  // Adding the overlay to the map's own overlay list is what makes the pin draw.
  mapOverlays.add(itemizedoverlay);

  // ------ Zoom and center the Location ---
  myMapController = mapView.getController();
  // The map animates to the point and then applies the requested zoom level, 16 when the request
  // came from the contact screen.
  myMapController.animateTo(centerGeoPoint);
  myMapController.setZoom(zoom);
 }
}
