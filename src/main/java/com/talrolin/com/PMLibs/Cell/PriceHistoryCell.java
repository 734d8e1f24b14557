/*
 * Groups the date, trend image and value views of one price history row, plus its layout.
 */
package com.talrolin.com.PMLibs.Cell;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PriceHistoryCell {
	public TextView date;
	public ImageView trend; 
	public TextView mt;
	public TextView high;
	public TextView low;
	public TextView ch;
	public LinearLayout layout;
}
