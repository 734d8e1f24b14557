/*
 * Feeds a list view with a mixed sequence of section headers and directory rows: addresses, news,
 * title and subtitle pairs, people, companies and ports. Each addItem overload appends the item to
 * mData and its view-type code to objectTypes, then notifies observers. getView switches on
 * getItemViewType for the position, inflates or reuses a row layout with a ViewHolder cached in
 * the view's tag, and fills it from the item cast to the matching cell class. Image sizes are
 * static fields set from a screen-class string at construction, so every instance shares the
 * values from the latest adapter built.
 */
package com.talrolin.PMLibs.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolin.PMLibs.External.BitmapManager;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.AddressCell;
import com.talrolin.com.PMLibs.Cell.CompanyPortCell;
import com.talrolin.com.PMLibs.Cell.NewsCell;
import com.talrolin.com.PMLibs.Cell.PersonCell;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.Map;

public class DirectoryAdapter extends AdapterHelper {
	
	/**
	 * Seven view types, numbered 0 through 6 by the constants below; the constructors copy this
	 * into the inherited TYPE_MAX_COUNT.
	 */
	private static final int MAX_COUNT = 7;
	public static final int TYPE_ITEM_SEPARATOR = 0;
	public static final int TYPE_ITEM_COMPANY = 1;
	public static final int TYPE_ITEM_PORT = 2;
	public static final int TYPE_ITEM_PERSON = 3;
	public static final int TYPE_ITEM_TITLE_SUBTITLE = 4;
	public static final int TYPE_ITEM_NEWS = 5;
	public static final int TYPE_ITEM_ADDRESS = 6;
	
	/**
	 * Flag image size in pixels passed to BitmapManager for company and port rows; static, so
	 * shared by all instances, and left at 0 until setImageDisplaySettings sees a known screen
	 * class.
	 */
	public static int img_width = 0;
	public static int img_height = 0;
	/**
	 * News picture size passed to BitmapManager, shared and defaulted the same way as the flag
	 * size.
	 */
	public static int news_img_width = 0;
    public static int news_img_height = 0;
	
	
	/**
	 * Sets up inflation and the shared image placeholder, then picks both image sizes from res;
	 * use_colors keeps its inherited value here.
	 */
	public DirectoryAdapter(Context c, String res) {
		PMApplication pma = PMApplication.getInstance();
		activity = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TYPE_MAX_COUNT = MAX_COUNT;
		// Replaces the placeholder on the BitmapManager singleton, so the last adapter constructed
		// decides it for every list.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource( c.getResources(), pma.getAppDirImageHolder() ));
		setImageDisplaySettings(res);
		setNewsImageDisplaySettings(res);
		
	}
	
	/**
	 * Same as the two-argument constructor, but also sets use_colors from colors.
	 */
	public DirectoryAdapter(Context c, String res,boolean colors) {
		PMApplication pma = PMApplication.getInstance();
		activity = c;
		mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TYPE_MAX_COUNT = MAX_COUNT;
		use_colors = colors;
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource( c.getResources(), pma.getAppDirImageHolder() ));
		setImageDisplaySettings(res);
		setNewsImageDisplaySettings(res);
		
	}	

	
	/**
	 * Each addItem appends to mData and objectTypes together, so index i in both lists describes
	 * the same row; the casts in getView rely on that pairing.
	 */
	public void addItem(AddressCell item) {
		mData.add(item);
		objectTypes.add(TYPE_ITEM_ADDRESS);
		notifyDataSetChanged();
	}
	
	public void addItem(NewsCell item) {
		mData.add(item);
		objectTypes.add(TYPE_ITEM_NEWS);
		notifyDataSetChanged();
	}
	
	public void addItem(TitleSubtitleCell item) {
		mData.add(item);
		objectTypes.add(TYPE_ITEM_TITLE_SUBTITLE);
		notifyDataSetChanged();
	}
	
	public void addItem(PersonCell item) {
		mData.add(item);
		objectTypes.add(TYPE_ITEM_PERSON);
		notifyDataSetChanged();
	}
	
	/**
	 * Only the exact string company gives the company type; any other value, including a different
	 * case, gives the port type, and a null type throws NullPointerException from equals once the
	 * item is already in mData.
	 */
	public void addItem(CompanyPortCell item,String type) {
		mData.add(item);
		if (type.equals("company")) {
		objectTypes.add(TYPE_ITEM_COMPANY);
		}
		else {
			objectTypes.add(TYPE_ITEM_PORT);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Section Header
	 * 
	 * @param item
	 */
	public void addItem(final String item) {		
		mData.add(item);
		objectTypes.add(TYPE_ITEM_SEPARATOR);
		notifyDataSetChanged();
	}
	
	/**
	 * Like the single-argument form, but also records seperatorPos in mSeparatorsSet; the value is
	 * stored as given and is not checked against the row's index in mData.
	 */
	public void addItem(final String item, final int seperatorPos) {		
		mData.add(item);
		objectTypes.add(TYPE_ITEM_SEPARATOR);
		mSeparatorsSet.add(seperatorPos);
		notifyDataSetChanged();
	}
 
	
	/**
	 * *********************************************************************************************************************
	 * Override methods
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return View
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int colorPos = getColorPosition(position, 0);
		int type = getItemViewType(position);
		View view = convertView;
		ViewHolder holder = null;

		// Each case either inflates its layout and caches the child views in a ViewHolder stored
		// as the view's tag, or reuses convertView and its tag; reuse expects a convertView of the
		// same view type, since each layout fills different holder fields.
		switch (type) {
		
		case TYPE_ITEM_ADDRESS:
			
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.address_cell, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.linearrow);
				holder.a1 = (TextView) view.findViewById(R.id.a1);
				holder.a2 = (TextView) view.findViewById(R.id.a2);
				holder.a3 = (TextView) view.findViewById(R.id.a3);
				holder.a4 = (TextView) view.findViewById(R.id.a4);
				holder.a5 = (TextView) view.findViewById(R.id.a5);
				view.setTag(holder);
			}
			
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			// Address rows set only the five text parts and no background color.
			AddressCell aItem = (AddressCell) mData.get(position);	
			holder.a1.setText(aItem.getAddress_part1());
			holder.a2.setText(aItem.getAddress_part2());
			holder.a3.setText(aItem.getAddress_part3());
			holder.a4.setText(aItem.getAddress_part4());
			holder.a5.setText(aItem.getAddress_part5());
			
			break;
			
		case TYPE_ITEM_NEWS:

			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.custom_layout, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.linearrow);
				holder.item1 = (TextView) view.findViewById(R.id.headLine);
				holder.item2 = (TextView) view.findViewById(R.id.standFirst);
				holder.img = (ImageView) view.findViewById(R.id.smallImg);
				view.setTag(holder);
			}
			
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			NewsCell nItem = (NewsCell) mData.get(position);	
			holder.layout.setBackgroundColor(colors[colorPos]);
			holder.item1.setText(nItem.getHeadline());
			holder.item2.setText(nItem.getStandfirst());
			Log.d("", "Img Url : "+nItem.getImage()+" Width : "+news_img_width+" - Height : "+news_img_height);
			// The ImageView carries the item's URL as its tag before the load is requested, so a
			// recycled view holds the URL of the row it now shows.
			holder.img.setTag(nItem.getImage());
			// Uses the news sizes, which stay 0 if the constructor's res matched none of the known
			// screen classes.
			BitmapManager.INSTANCE.loadBitmap(nItem.getImage(),holder.img,news_img_width,news_img_height);
			
			break;
		case TYPE_ITEM_TITLE_SUBTITLE :
			
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.title_subtitle_cell, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.title_subtitle_layout);
				holder.item1 = (TextView) view.findViewById(R.id.title);
				holder.item2 = (TextView) view.findViewById(R.id.subtitle);
				view.setTag(holder);
			}
			
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			TitleSubtitleCell item = (TitleSubtitleCell) mData.get(position);	
			holder.layout.setBackgroundColor(colors[colorPos]);
			holder.item1.setText(item.getTitle());
			holder.item2.setText(item.getSubtitle());
			break;
			
		case TYPE_ITEM_PERSON:
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.person_cell, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.person_cell_layout);
				holder.item1 = (TextView) view.findViewById(R.id.name);
				holder.item2 = (TextView) view.findViewById(R.id.jobtitle);
				holder.item3 = (TextView) view.findViewById(R.id.worksfor);
				view.setTag(holder);
			}
			
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			PersonCell pItem = (PersonCell) mData.get(position);
			holder.layout.setBackgroundColor(colors[colorPos]);
			holder.item1.setText(pItem.getName());
			holder.item2.setText(pItem.getJobtitle());
			holder.item3.setText(pItem.getWorksfor());
			break;
			
			
		// Companies and ports share one layout and differ only in their recorded type; the flag
		// uses the smaller img_width and img_height.
		case TYPE_ITEM_COMPANY:
		case TYPE_ITEM_PORT:
			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.recently_seen_cell, null);
				holder.layout = (LinearLayout) view.findViewById(R.id.recently_seen_cell_layout);
				holder.item1 = (TextView) view.findViewById(R.id.cname);
				holder.item2 = (TextView) view.findViewById(R.id.cservices);
				holder.img = (ImageView) view.findViewById(R.id.flagImg);
				view.setTag(holder);
			}
			
			else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			CompanyPortCell cpcItem = (CompanyPortCell) mData.get(position);
			holder.layout.setBackgroundColor(colors[colorPos]);
			holder.item1.setText(cpcItem.getCname());
			holder.item2.setText(cpcItem.getCservices());
			holder.img.setTag(cpcItem.getFlag_url());
			BitmapManager.INSTANCE.loadBitmap(cpcItem.getFlag_url(),holder.img,img_width,img_height);
			break;
			
		case TYPE_ITEM_SEPARATOR:

			if (convertView == null) {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.list_header, null);
				holder.section = (TextView) view.findViewById(R.id.textSeparator);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			String recSeenTxt = "Recently Seen Companies";
			
            // Only the size of this map is checked, to decide whether the first header gets an
            // icon.
            Map<String, ArrayList<Object>> m = PMApplication.getInstance().getAppDelegate().getDirectoryItemsMap();
			
			// Only the header at position 0 gets an icon, and only when the directory map is not
			// empty and collapsing is enabled; every other header shows plain text.
			if((position == 0) && (m.size()>0) && use_colapse) {
				
				// Pads the header with spaces so the image span can cover the last two characters
				// without hiding any header text.
				String text = mData.get(position) + "         ";
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				Bitmap bitmap; 
				// The recently seen header gets the close icon and any other first header the
				// collapse icon; the bitmap is decoded again on every call.
				if ( ((String) mData.get(position)).equals(recSeenTxt) )
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.close_button);
				else
				bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.collapse_black);	
				// For a text of length L the span covers indexes L-2 to L, for example 12 to 14
				// when the padded text has 14 characters.
				ssb.setSpan(new ImageSpan(activity, bitmap), 
				text.length() - 2, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.section.setText(ssb, TextView.BufferType.SPANNABLE);
			}
			
			else {
				holder.section.setText((String) mData.get(position));
			}
			
			
			break;
		}	
		return view;
	}
	
	/**
	 * Child views looked up once per inflated row; each layout fills only the fields it has, so
	 * the rest stay null, such as a1 to a5 outside address rows and section outside headers.
	 */
	public static class ViewHolder {
		public TextView section;
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public ImageView img;
		public LinearLayout layout;
		public TextView a1;
		public TextView a2;
		public TextView a3;
		public TextView a4;
		public TextView a5;
	}
	
	/**
	 * Only logs the event and returns false, reporting it as not handled.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("LISTVIEW_ADAPTER", "ListView onTouch event fired");
		return false;
	}
	
	
	/**
	 * Matches res against five fixed screen classes, case sensitively; an unknown or null string
	 * leaves the previous sizes untouched. For example, WVGA gives a 29 by 19 flag.
	 */
	public static void setImageDisplaySettings(String res) {
		if("XWVGA".equals(res)) {
			img_width = 44;
			img_height = 34;
		}
		if("MWVGA".equals(res)) {
			img_width = 34;
			img_height = 24;
		}
		if("WVGA".equals(res)) {
			img_width = 29;
			img_height = 19;
		}
		if("HVGA".equals(res)) {
			img_width = 24;
			img_height = 14;
		}
		if("QVGA".equals(res)) {
			img_width = 16;
			img_height = 11;
		}
	}	
	/**
	 * Same screen classes as setImageDisplaySettings with larger sizes for news pictures, such as
	 * 90 by 80 for WVGA; unknown values keep the previous sizes.
	 */
	public static void setNewsImageDisplaySettings(String res) {
		if("XWVGA".equals(res)) {
			news_img_width = 135;
			news_img_height = 125;
		}
		if("MWVGA".equals(res)) {
			news_img_width = 125;
			news_img_height = 115;
		}
		if("WVGA".equals(res)) {
			news_img_width = 90;
			news_img_height = 80;
		}
		if("HVGA".equals(res)) {
			news_img_width = 64;
			news_img_height = 54;
		}
		if("QVGA".equals(res)) {
			news_img_width = 49;
			news_img_height = 37;
		}
	}
}
