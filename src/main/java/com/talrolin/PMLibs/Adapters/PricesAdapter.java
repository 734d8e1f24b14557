/*
 * Backs an Android list that mixes separators, headers, footers, latest fuel prices, price
 * history, crude prices, index history and no-access rows in one adapter. Each addItem overload
 * appends a row object to the inherited mData and its type code to objectTypes at the same index,
 * then refreshes the list. getView gets the type for a position and either reuses the holder
 * stored as convertView's tag or inflates that type's layout and stores a new holder. It then
 * fills the holder from the row object, cast to the class its addItem overload accepted. Row
 * backgrounds come from the inherited colors array, indexed by getColorPosition.
 */
package com.talrolin.PMLibs.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolin.PMLibs.Objects.CrudePrice;
import com.talrolin.PMLibs.Objects.IndexHistory;
import com.talrolin.PMLibs.Objects.PriceHistory;
import com.talrolin.PMLibs.Objects.Prices;
import com.talrolin.PMLibs.R;
import com.talrolin.com.PMLibs.Cell.CrudePriceCell;
import com.talrolin.com.PMLibs.Cell.FooterCell;
import com.talrolin.com.PMLibs.Cell.IndexHistoryCell;
import com.talrolin.com.PMLibs.Cell.LatestPricesCell;
import com.talrolin.com.PMLibs.Cell.PriceHistoryCell;
import com.talrolin.com.PMLibs.Cell.PricesNoAccessCell;

public	class PricesAdapter extends AdapterHelper {

	/**
	 * Chooses the header background: false gives price_header, true gives prices_header. It is
	 * read only when a header view is first inflated, so it should be set before headers are
	 * shown.
	 */
	public boolean is_latest_prices = false;
	/**
	 * Context kept for resource lookups; getView reads the crude_green and red colours through it.
	 */
	public Context c;
	
    /**
     * Codes stored in objectTypes by the addItem overloads and matched in getView; each must be
     * distinct and below MAX_COUNT.
     */
    public static final int TYPE_ITEM_SEPARATOR   = 0;
    public static final int TYPE_ITEM_HEADER      = 1;
    public static final int TYPE_ITEM_PRICE_HISTORY = 2;
    public static final int TYPE_ITEM_FOOTER = 3;
    public static final int TYPE_ITEM_LATEST_PRICES = 4;
    public static final int TYPE_ITEM_NO_ACCESS = 5;
    public static final int TYPE_ITEM_CRUDE_PRICES = 6;
    public static final int TYPE_ITEM_INDEX_HISTORY = 7;
    private static final int MAX_COUNT = 8;
    /**
     * Layout choice for index history rows, set by addItem(IndexHistory, int) and read when rows
     * are bound. A value of 1 selects index_history_cell, and any other value selects
     * index_history_cell2. It is one value for the whole adapter, so the latest call decides the
     * layout of every index row, including rows added earlier.
     */
    private int index_history_type;
    
	
	/**
	 * Leaves use_colors at the value AdapterHelper gives it.
	 */
	public PricesAdapter(Context context) {
		
		c = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// TYPE_MAX_COUNT must cover every view type; the types run 0 to 7, so a new type needs
		// MAX_COUNT raised.
		TYPE_MAX_COUNT = MAX_COUNT;
		
	}
	
	/**
	 * Same setup as the one-argument constructor, and it also passes use_colors to the superclass
	 * field.
	 */
	public PricesAdapter(Context context, boolean use_colors) {
		c = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.use_colors = use_colors;
		TYPE_MAX_COUNT = MAX_COUNT;
	}
	
	/**
	 * Every addItem overload appends to mData and objectTypes together, so index i in one list
	 * matches index i in the other. Each call also refreshes the list, so adding n rows triggers n
	 * refreshes.
	 */
	public void addItem(Prices item) {
		
		mData.add(item);
		objectTypes.add( TYPE_ITEM_LATEST_PRICES);
        notifyDataSetChanged();
	}

	/**
	 * Also overwrites index_history_type, which applies to all index rows, not only this one.
	 */
	public void addItem(IndexHistory item, int ih_cell_type) {
		
		this.index_history_type = ih_cell_type;
		mData.add(item);
		objectTypes.add( TYPE_ITEM_INDEX_HISTORY);
        notifyDataSetChanged();
	}
	public void addItem(CrudePrice item) {
		mData.add(item);
		objectTypes.add( TYPE_ITEM_CRUDE_PRICES);
        notifyDataSetChanged();
	}
	public void addItem(PriceHistory item) {
		
		mData.add(item);
		objectTypes.add( TYPE_ITEM_PRICE_HISTORY);
        notifyDataSetChanged();
	}
	
	/**
	 * The string becomes the separator text shown in the list_header layout.
	 */
	public void addItem(String separator) {
		mData.add(separator);
        objectTypes.add(TYPE_ITEM_SEPARATOR);
        notifyDataSetChanged();
	}
	
    /**
     * Also records separatorPos in mSeparatorsSet; the position is taken as given and is not
     * checked against the size of mData.
     */
    public void addItem(String separator, int separatorPos) {
        mData.add(separator);
        objectTypes.add(TYPE_ITEM_SEPARATOR);
        mSeparatorsSet.add(separatorPos);
        notifyDataSetChanged();
}
	
	/**
	 * Header rows show no text; the string only fills the mData slot so that mData and objectTypes
	 * stay aligned.
	 */
	public void addItem() {
		mData.add(new String(""));
        objectTypes.add(TYPE_ITEM_HEADER);
        notifyDataSetChanged();
	}
	
	/**
	 * The FooterCell's spread and volatility fields are read when the footer row is bound.
	 */
	public void addItem(FooterCell fc) {
		mData.add(fc);
        objectTypes.add(TYPE_ITEM_FOOTER);
        notifyDataSetChanged();
		
	}
	
	public void addItem(PricesNoAccessCell item) {
		mData.add(item);
		objectTypes.add(TYPE_ITEM_NO_ACCESS);
        notifyDataSetChanged();
	}
	
	/**
	 * Each block below handles one type code, and since the codes are distinct at most one block
	 * runs. A block inflates its layout only when convertView is null, finds the child views once
	 * and stores them as the tag. Inflating with a null parent means the root's layout_*
	 * attributes are not applied. On reuse the block takes the tag back, which requires
	 * convertView to have been built for the same type. If the type matches no block, convertView
	 * comes back unchanged.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder = null;
        
        // Computed for every row, but only price history, crude, latest prices and no-access rows
        // use it to index colors, so it must fall within that array's bounds.
        int colorPos = getColorPosition(position,0);
        

        int type = getItemViewType(position);
        if (type == TYPE_ITEM_SEPARATOR) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.list_header, null);
                holder.section = (TextView) convertView.findViewById(R.id.textSeparator);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cast holds because only the two String overloads of addItem store
            // TYPE_ITEM_SEPARATOR.
            holder.section.setText((String) mData.get(position));
        }
        
        if (type == TYPE_ITEM_HEADER) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.list_header, null);
                holder.section = (TextView) convertView.findViewById(R.id.textSeparator);
                convertView.setTag(holder);
                // The background is set only here, at inflation. A reused header keeps the
                // background it was created with, even if is_latest_prices has changed since then.
                if (!is_latest_prices)
                	holder.section.setBackgroundResource(R.drawable.price_header);
                else
                	holder.section.setBackgroundResource(R.drawable.prices_header);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        
        if (type == TYPE_ITEM_PRICE_HISTORY) {
        	
        	 PriceHistoryCell ph_holder = null;
        	 
        	 if (convertView == null) {
        		 
        		 ph_holder = new PriceHistoryCell();
        		 convertView = mInflater.inflate(
                         R.layout.price_history_cell, null);
        		 ph_holder.layout = (LinearLayout) convertView.findViewById(R.id.ph_cell_layout);
        		 ph_holder.date = (TextView)convertView.findViewById(R.id.date);
        		 ph_holder.mt = (TextView)convertView.findViewById(R.id.mt);
        		 ph_holder.ch = (TextView)convertView.findViewById(R.id.ch);
        		 ph_holder.trend = (ImageView)convertView.findViewById(R.id.trend);
        		 ph_holder.high = (TextView)convertView.findViewById(R.id.high);
        		 ph_holder.low = (TextView)convertView.findViewById(R.id.low);
        		 
        		 convertView.setTag(ph_holder);
        		 
        	 } else {
        		 ph_holder = (PriceHistoryCell) convertView.getTag();
        	 }
        	 
        	 // The cast relies on addItem(PriceHistory) being the only path that stores this type
        	 // code.
        	 final PriceHistory ph = (PriceHistory) mData.get(position);
        	 
        	
             ph_holder.layout.setBackgroundColor(colors[colorPos]);
        	 ph_holder.date.setText(ph.getDate());
        	 ph_holder.mt.setText(ph.getMt());
        	 ph_holder.ch.setText(ph.getCh());
        	 ph_holder.high.setText(ph.getHigh());
        	 ph_holder.low.setText(ph.getLow());
        	 
        	 // Trend strings map to drawables as follows: "arrowSoft.gif" gives arrow_soft,
        	 // "arrowFirm.gif" gives arrow_firm, and any other string gives arrow_steady. A null
        	 // trend throws NullPointerException at equals. The same mapping is used for every
        	 // trend image below.
        	 String trend = ph.getTrend();
        	 if(trend.equals("arrowSoft.gif")){
					ph_holder.trend
							.setImageResource(R.drawable.arrow_soft);

				} else if (trend.equals("arrowFirm.gif")) {
					ph_holder.trend
							.setImageResource(R.drawable.arrow_firm);

				} else {
					ph_holder.trend
							.setImageResource(R.drawable.arrow_steady);
				}
 
        }
        //crudePriceCell
        
        if (type == TYPE_ITEM_CRUDE_PRICES) {
        	
        	 CrudePriceCell cp_holder = null;
       	 
        	 if (convertView == null) {
        		 
        		 cp_holder = new CrudePriceCell();
        		 convertView = mInflater.inflate(
                         R.layout.crude_prices_cell, null);
        		 cp_holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_crude_price);
        		 cp_holder.index = (TextView)convertView.findViewById(R.id.index);
        		 cp_holder.index_name = (TextView)convertView
						.findViewById(R.id.index_name);
        		 cp_holder.first_value = (TextView)convertView
						.findViewById(R.id.first_value);
        		 cp_holder.daily_change = (TextView)convertView.findViewById(R.id.daily);
        		 cp_holder.weekly_change = (TextView)convertView.findViewById(R.id.week);
        		 cp_holder.thirty_day_ch = (TextView)convertView.findViewById(R.id.thirty_day);
        		 
        		 convertView.setTag(cp_holder);
        		 
        	 } else {
        		 cp_holder = (CrudePriceCell) convertView.getTag();
        	 }
        	 
        	 final CrudePrice item = (CrudePrice) mData.get(position);
        	 
        	
             cp_holder.layout.setBackgroundColor(colors[colorPos]);
             cp_holder.index.setText(item.getIndex());
             cp_holder.index_name.setText(item.getIndex_name());
             cp_holder.first_value.setText(item.getFirst_value());
             
             // All three changes are shown the same way. A value above zero gets a '+' and two
             // decimals in crude_green; otherwise it gets two decimals in red. For example, 1.236
             // shows "+1.24" in green, while -0.5 shows "-0.50" and 0 shows "0.00", both in red.
             // String.format uses the default locale, so the decimal separator may be a comma.
             Float f = new Float(item.getDaily_change());
             String val;
             int color;
             if (f > 0) {
            	 val = "+"+ String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.crude_green);
             } else {
            	 val = String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.red);
             }
             cp_holder.daily_change.setTextColor(color);
        	 cp_holder.daily_change.setText(val);
        
        	 
        	 // Reuses f, val and color; every branch assigns both val and color, so nothing
        	 // carries over from the daily change.
        	 f = new Float(item.getWeekly_change());
        	 if (f > 0) {
            	 val = "+"+ String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.crude_green);
             } else {
            	 val = String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.red);
             }
        	 cp_holder.weekly_change.setText(val);
        	 cp_holder.weekly_change.setTextColor(color);

        	 f = new Float(item.getThirty_day_cahnge());
        	 if (f > 0) {
            	 val = "+"+ String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.crude_green);
             } else {
            	 val = String.format("%.2f", f);
            	 color = c.getResources().getColor(R.color.red);
             }
        	 cp_holder.thirty_day_ch.setText(val);
        	 cp_holder.thirty_day_ch.setTextColor(color);

        }

        if (type == TYPE_ITEM_LATEST_PRICES) {
        	
       	 LatestPricesCell lp_holder = null;
      	 
       	 if (convertView == null) {
       		 
       		 lp_holder = new LatestPricesCell();
       		 convertView = mInflater.inflate(
                        R.layout.latest_prices_cell, null);
       		 lp_holder.layout = (LinearLayout) convertView.findViewById(R.id.lp_cell_layout);
       		 lp_holder.port_name = (TextView)convertView.findViewById(R.id.port_name);
       		 lp_holder.ifo380_price = (TextView)convertView.findViewById(R.id.ifo380_price);
       		 lp_holder.ifo380_trend = (ImageView)convertView
					.findViewById(R.id.ifo380_trend);
			 lp_holder.ifo180_price = (TextView)convertView
					.findViewById(R.id.ifo180_price);
			 lp_holder.ifo180_trend = (ImageView)convertView
					.findViewById(R.id.ifo180_trend);
			 lp_holder.mdo_price = (TextView)convertView
					.findViewById(R.id.mdo_price);
			 lp_holder.mdo_trend = (ImageView)convertView
					.findViewById(R.id.mdo_trend);
			 lp_holder.mgo_price = (TextView)convertView
					.findViewById(R.id.mgo_price);
			 lp_holder.mgo_trend = (ImageView)convertView
					.findViewById(R.id.mgo_trend);           	
       		 
			 convertView.setTag(lp_holder);
       		 
       	 } else {
       		lp_holder = (LatestPricesCell) convertView.getTag();
       	 }
       	 
       	 // The cast holds because only addItem(Prices) stores TYPE_ITEM_LATEST_PRICES.
       	 final Prices item = (Prices) mData.get(position);
       	 
       	// Logs the colour index with an empty tag every time a latest-prices row is bound.
       	Log.d("", "Color Pos : "+colorPos);
       	 
            lp_holder.layout.setBackgroundColor(colors[colorPos]);
            lp_holder.port_name.setText(item.getPort_name());
            lp_holder.ifo380_price.setText(item.getIfo380_price());
            
            // The four fuels are filled in the order ifo380, ifo180, mgo, mdo, and each pairs its
            // price view with its own trend image.
            String trend = item.getIfo380_trend();
			if (trend.equals("arrowSoft.gif")) {

				lp_holder.ifo380_trend
						.setImageResource(R.drawable.arrow_soft);
			} else if (trend.equals("arrowFirm.gif")) {

				lp_holder.ifo380_trend
						.setImageResource(R.drawable.arrow_firm);
			} else
			{
				lp_holder.ifo380_trend
				.setImageResource(R.drawable.arrow_steady);
			}	
			
            lp_holder.ifo180_price.setText(item.getIfo180_price());
            
            trend = item.getIfo180_trend();
			if (trend.equals("arrowSoft.gif")) {

				lp_holder.ifo180_trend
						.setImageResource(R.drawable.arrow_soft);
			} else if (trend.equals("arrowFirm.gif")) {

				lp_holder.ifo180_trend
						.setImageResource(R.drawable.arrow_firm);
			} else
			{
				lp_holder.ifo180_trend
				.setImageResource(R.drawable.arrow_steady);
			}	
			
            lp_holder.mgo_price.setText(item.getMgo_price());
            
            trend = item.getMgo_trend();
			if (trend.equals("arrowSoft.gif")) {

				lp_holder.mgo_trend
						.setImageResource(R.drawable.arrow_soft);
			} else if (trend.equals("arrowFirm.gif")) {

				lp_holder.mgo_trend
						.setImageResource(R.drawable.arrow_firm);
			} else
			{
				lp_holder.mgo_trend
				.setImageResource(R.drawable.arrow_steady);
			}	
			
            lp_holder.mdo_price.setText(item.getMdo_price());
            
            trend = item.getMdo_trend();
			if (trend.equals("arrowSoft.gif")) {

				lp_holder.mdo_trend
						.setImageResource(R.drawable.arrow_soft);
			} else if (trend.equals("arrowFirm.gif")) {

				lp_holder.mdo_trend
						.setImageResource(R.drawable.arrow_firm);
			} else
			{
				lp_holder.mdo_trend
				.setImageResource(R.drawable.arrow_steady);
			}	
			
            

       }
        
        
        if (type == TYPE_ITEM_INDEX_HISTORY) {
        	
        	 IndexHistoryCell ih_holder = null;
        	 
        	 if (convertView == null) {
        		 
        		 ih_holder = new IndexHistoryCell();
        		 
        		 // The layout, and which child views exist, depend on index_history_type at
        		 // inflation time. Type 1 finds ih_trend and ih_first, and any other type finds
        		 // ih_close and ih_contract; the holder fields of the other layout stay null.
        		 if (index_history_type == 1)
        		 {
	        		 convertView = mInflater.inflate(
	                         R.layout.index_history_cell, null);
	        		 ih_holder.ih_trend = (ImageView)convertView.findViewById(R.id.ih_trend);
					 ih_holder.ih_first = (TextView)convertView
							.findViewById(R.id.ih_price);
        		 } else
        		 {
        			 convertView = mInflater.inflate(
	                         R.layout.index_history_cell2, null);
        			 ih_holder.ih_close = (TextView)convertView.findViewById(R.id.ih_close);
        			 ih_holder.ih_contract = (TextView)convertView.findViewById(R.id.ih_contract);
        		 }
        		 // Both layouts must define ihistory_cell_layout and ih_date, because these two
        		 // are looked up whatever the type.
        		 ih_holder.layout = (LinearLayout) convertView.findViewById(R.id.ihistory_cell_layout);
        		 ih_holder.ih_date = (TextView)convertView.findViewById(R.id.ih_date);
        		 
        		 convertView.setTag(ih_holder);
        		 
        	 } else {
        		 ih_holder = (IndexHistoryCell) convertView.getTag();
        	 }
        	 
        	 // Unlike the other data rows, index rows get no background colour from colors.
        	 final IndexHistory item = (IndexHistory) mData.get(position);
        	 
        	
             ih_holder.ih_date.setText( item.getDate());
             
             // Binding branches on the current index_history_type, which must match the value used
             // when this view was inflated, or the fields written here are null.
             if (index_history_type == 1)
             {
            	 String trend = item.getTrend_img();
				if (trend.equals("arrowSoft.gif")) {

					ih_holder.ih_trend
							.setImageResource(R.drawable.arrow_soft);
				} else if (trend.equals("arrowFirm.gif")) {

					ih_holder.ih_trend
							.setImageResource(R.drawable.arrow_firm);
				} else
				{
					ih_holder.ih_trend
					.setImageResource(R.drawable.arrow_steady);
				}	
            	 
                 ih_holder.ih_first.setText(item.getPrice());
             } else
             {
            	 ih_holder.ih_close.setText(item.getClose());
            	 ih_holder.ih_contract.setText(item.getContract());
             }
            
        	 
        }
        
        
        //layout footer cell
        if (type == TYPE_ITEM_FOOTER) {
        	final ViewHolder holder1;
        	 if (convertView == null) {
        		 
        		 holder1 = new ViewHolder();
        		 convertView = mInflater.inflate(
                         R.layout.list_footer, null);
        		 
        		 holder1.item1 = (TextView)convertView.findViewById(R.id.spread);
        		 holder1.item2 = (TextView)convertView.findViewById(R.id.volatility);
        		 
        		 convertView.setTag(holder1);
        		 
        	 } else {
        		 holder1 = (ViewHolder) convertView.getTag();
        	 }
        	 
        	 // The cast relies on addItem(FooterCell) being the only path that stores
        	 // TYPE_ITEM_FOOTER.
        	 FooterCell fc = (FooterCell) mData.get(position);
        	 
        	  
        	 // For example, spread "3.5" and volatility "12" show as "28-Day spread $3.5" and "28-Day
        	 // volatility 12%". The values are joined as they are, with no formatting.
        	 holder1.item1.setText("28-Day spread $"+fc.spread);
        	 holder1.item2.setText("28-Day volatility "+fc.volatility+"%");
        	
        }
      //layout prices no access
        if (type == TYPE_ITEM_NO_ACCESS) {
        	final ViewHolder holder1;
        	 if (convertView == null) {
        		 
        		 holder1 = new ViewHolder();
        		 convertView = mInflater.inflate(
                         R.layout.prices_no_access_cell, null);
        		 // prices_no_access_cell reuses the ids lp_cell_layout and port_name from the
        		 // latest-prices layout and adds msg. Here item1 carries the port name and item2
        		 // the message.
        		 holder1.layout = (LinearLayout) convertView.findViewById(R.id.lp_cell_layout);
       		 holder1.item1 = (TextView)convertView.findViewById(R.id.port_name);
       		 holder1.item2 = (TextView)convertView.findViewById(R.id.msg);
        		 
        		 convertView.setTag(holder1);
        		 
        	 } else {
        		 holder1 = (ViewHolder) convertView.getTag();
        	 }
        	 
        	 PricesNoAccessCell noAccessCell = (PricesNoAccessCell) mData.get(position);
        	 
             holder1.layout.setBackgroundColor(colors[colorPos]);        	  
        	 holder1.item1.setText(noAccessCell.port_name);
        	 holder1.item2.setText(noAccessCell.msg);
        	
        }
    
		// Null only when the type matched no block and no view was passed in.
		return convertView;
	}

	/**
	 * Shared holder for separator, header, footer and no-access rows. section holds the separator
	 * or header text. item1 and item2 hold the footer's spread and volatility, or the no-access
	 * port name and message. layout holds the no-access row's background view.
	 */
	public static class ViewHolder {
		public ImageView img;
		public TextView item1;
		public TextView item2;
		public TextView item3;
		public TextView section;
		public LinearLayout layout;
		public Drawable drawable;
    }
	
}
