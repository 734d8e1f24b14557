/*
 * Adapter for a list that mixes content rows with section-header rows. Content rows read from
 * mData. Headers are keyed by list position in sectionsMap and mSeparatorsSet, so a position in
 * the set draws as a header and any other position draws as a content row. Image size is a static
 * setting chosen from a screen class label. Remote images load through BitmapManager.INSTANCE, and
 * each constructor sets its placeholder. Content rows alternate between two translucent background
 * colours.
 */
package com.talrolin.PMLibs.Util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolin.PMLibs.External.BitmapManager;
import com.talrolin.PMLibs.Objects.ListViewItem;
import com.talrolin.PMLibs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class ListViewAdapter extends BaseAdapter {

	/**
	 * Holds content items only; header titles are kept in sectionsMap.
	 */
	private ArrayList<ListViewItem> mData = new ArrayList<ListViewItem>();

	private Map<Integer, String> sectionsMap = new HashMap<Integer, String>();

	/**
	 * Has the same keys as sectionsMap, kept sorted so getMySeparatorsSetAsArray returns positions
	 * in ascending order.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	private LayoutInflater mInflater;
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * Static, so the sizes set by the most recently built adapter apply to all adapters.
	 */
	public static int img_width;
	public static int img_height;
	private boolean has_headers;
	private boolean is_local_img = false;

	/**
	 * Both colours have alpha 0x30: one is white and one is grey.
	 */
	private int[] colors = new int[] { 0x30ffffff, 0x30808080 };

	/**
	 * In this form is_local_img stays false, so images load through BitmapManager from each item's
	 * getImage value.
	 */
	public ListViewAdapter(Context context, String res, boolean with_headers){

        PMApplication thisApp=PMApplication.getInstance();
		this.has_headers = with_headers;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(context.getResources(), thisApp.getAppImageHolder()));

		//set image size for the screen resolution
		setImageDisplaySettings(res);

	}

	//this constructor is for local images
	public ListViewAdapter(Context context, String res, boolean with_headers, boolean islocal_img){
		
		PMApplication thisApp=PMApplication.getInstance();
		
		this.has_headers = with_headers;
		this.is_local_img = islocal_img;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(context.getResources(), thisApp.getAppImageHolder()));

		//set image size for the screen resolution
		setImageDisplaySettings(res);

	}

	
	public void addItem(final ListViewItem item) {

		mData.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Adding the same position again replaces its title and leaves the separator count unchanged.
	 */
	public void addSeparatorItem(final String item, int separatorPos) {

		//NB : separatorPos is the integer index in the ListView where the separator will occupy

		sectionsMap.put(separatorPos, item);
		mSeparatorsSet.add(separatorPos);
		notifyDataSetChanged();
	}

	public int getSeparatorCount(){
		return sectionsMap.size();
	}

	public boolean positionIsSeparator(int pos){
		return mSeparatorsSet.contains(pos);
	}
	
	public ArrayList<Integer> getMySeparatorsSetAsArray(){

		ArrayList<Integer> separators_pos = new ArrayList<Integer>();
		
		Iterator<Integer> iterator = mSeparatorsSet.iterator();
		while (iterator.hasNext()) {
			separators_pos.add(iterator.next());
		}

		return separators_pos;
	}

	@Override
	public int getItemViewType(int position) {
		
		
		// Two view types let the ListView recycle header and item views separately, so a
		// convertView handed back always has the layout for its type.
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// Counts content items only; header positions are not added to this count.
		return mData.size();
	}

	@Override
	public ListViewItem getItem(int position) {
		return mData.get(position);
	}

	public String getSectionAtPosition(int position){
		return sectionsMap.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Header rows fill only section; item rows fill layout, item1, item2 and img.
	 */
	public static class ViewHolder {
		public TextView section;
		public LinearLayout layout;
		public TextView item1;
		public TextView item2;
		public ImageView img;
	}



	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		final ViewHolder holder;
		int type = getItemViewType(position);

		// A new row is inflated only when no recycled view is given; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.custom_layout, null);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.linearrow);
				holder.item1 = (TextView) convertView
						.findViewById(R.id.headLine);
				holder.item2 = (TextView) convertView
						.findViewById(R.id.standFirst);
				holder.img = (ImageView) convertView.findViewById(R.id.smallImg);
				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(R.layout.list_header, null);
				holder.section = (TextView) convertView
						.findViewById(R.id.textSeparator);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int row;

		switch (type) {
		case TYPE_ITEM:

			//if there are headers, adjust position
			if(this.has_headers){
				// With headers, the index into mData is one less than the list position; for
				// example, position 3 reads mData index 2. The shift is always exactly one,
				// however many separators are set.
				row = position - 1;
			}else{
				row = position;
			}

			//alternate row background colors
			int x = position % colors.length;

			// The colour index comes from the list position, not from row. For example, position 4
			// uses colors[0] and position 5 uses colors[1].
			holder.layout.setBackgroundColor(colors[x]);

			holder.item1.setText(mData.get(row).getTitle());
			holder.item2.setText(mData.get(row).getSubtitle());


			// In local mode, getImg_res supplies a drawable resource id; otherwise getImage is the
			// key passed to BitmapManager with the static size.
			if(this.is_local_img){

				int res = mData.get(row).getImg_res();
				holder.img.setImageResource(res);

			}else{
				holder.img.setTag(mData.get(row).getImage());
				BitmapManager.INSTANCE.loadBitmap(mData.get(row).getImage(), holder.img, img_width, img_height);
			}

			break;
		case TYPE_SEPARATOR:

			holder.section.setText(getSectionAtPosition(position));

			break;
		}

		return convertView;
	}

	/**
	 * Only logs. Returning false reports the touch as not consumed.
	 */
	public boolean onTouch(View v, MotionEvent event){

		Log.d("LISTVIEW_ADAPTER", "ListView onTouch event fired");



		return false;

	}


	/**
	 * Sets both static sizes from a label such as one returned by DeviceTools.getDeviceScreenRes;
	 * for example, "HVGA" gives 64x54. A label matching no case leaves the previous values, which
	 * are 0 until one case has matched.
	 */
	public static void setImageDisplaySettings(String res){

		if (res == "XWVGA") {
			img_width = 135;
			img_height = 125;
		}

		if (res == "MWVGA") {
			img_width = 125;
			img_height = 115;
		}

		if (res == "WVGA") {
			img_width = 90;
			img_height = 80;
		}

		if (res == "HVGA") {
			img_width = 64;
			img_height = 54;
		}

		if (res == "QVGA") {
			img_width = 49;
			img_height = 37;
		}

	}
}
