/*
 * Groups one port row's views: its name, then a price text and trend image for each of four fuel
 * columns.
 */
package com.talrolin.com.PMLibs.Cell;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LatestPricesCell {
	public TextView port_name;
	public TextView ifo180_price; 
	public ImageView ifo180_trend;
	public TextView ifo380_price;
	public ImageView ifo380_trend;
	public TextView mgo_price;
	public ImageView mgo_trend;
	public TextView mdo_price;
	public ImageView mdo_trend;
	public LinearLayout layout;
}
