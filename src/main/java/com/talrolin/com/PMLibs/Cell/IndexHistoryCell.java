/*
 * Groups the date, trend image, contract, first and close views of one index history row.
 */
package com.talrolin.com.PMLibs.Cell;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndexHistoryCell {
	public TextView ih_date;
	public ImageView ih_trend; 
	public TextView ih_contract;
	public TextView ih_first;
	public TextView ih_close;
	public LinearLayout layout;
}
