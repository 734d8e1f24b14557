/*
 * Groups the text views and container layout of one crude price row as public fields with no
 * logic.
 */
package com.talrolin.com.PMLibs.Cell;

import android.widget.LinearLayout;
import android.widget.TextView;

public class CrudePriceCell {
	public TextView index_name;
	public TextView first_value; 
	public TextView daily_change;
	public TextView index;
	public TextView thirty_day_ch;
	public TextView weekly_change;	
	public LinearLayout layout;
}
