/*
 * Base list adapter holding parallel lists: mData has the row objects, objectTypes the view type
 * at each position, and mSeparatorsSet the separator positions in ascending order. getView returns
 * null here, while getCount, getItem and getItemViewType read the lists directly, so objectTypes
 * needs an entry for every index of mData. The helpers pick an alternating row color and turn a
 * tapped position into a section and row stored in indexPath.
 */
package com.talrolin.PMLibs.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class AdapterHelper extends BaseAdapter {
			
	/*
	 * 
	 * Constants and data containers (used to toggle between views)
	 * 
	 */
	// Data
	public ArrayList<Object> mData = new ArrayList<Object>();
	public TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>(); 
	
	// All the views used in this adapter (used to know the type of views it has)
	public ArrayList<Integer> objectTypes = new ArrayList<Integer>(); 

	// Helper to know how phisically many views types we have
	public int TYPE_MAX_COUNT; 

	/*
	 * 
	 * IVARS
	 * 
	 */
	
	public LayoutInflater mInflater;
	
	public Context activity;
	
	/**
	 * Holds the result of the last setOnTapIndexPath call; each call replaces it with a new
	 * object.
	 */
	public IndexPath indexPath;

	/*
	 * 
	 * Style helpers
	 * 
	 */
	
	public boolean use_colors = true;
	
	public boolean use_colapse = true;
	
	public boolean has_header = false;
	
	public boolean has_footer = false;
	
	// Semi-transparent row colors
	public int[] colors = {0x30808080, 0x30FFFFFF};

	/*
	 * 
	 * Nested Classes
	 * 
	 */
	public class IndexPath {
		public Integer section;

		public Integer row;
	}
	
	/*
	 * 
	 * Helper methods
	 * 
	 */
	   
	public int getColorPosition(int pos, int type) {
		// Returns an index into colors: 1 when colors are off, for positions 0 and 1, or after a
		// row of the same type; otherwise the parity of pos - 1 decides, so pos 4 gives 0 and pos
		// 5 gives 1.
		int color_pos = 1; 
		if (use_colors) {
			if (pos > 1) {
				int previous_type = this.getItemViewType(pos -1);
				
				if (previous_type == type) {
					color_pos = 1; 
				}
				else {
					// Check the previous value as an int
					int previous_value = (pos -1)%colors.length;

					if (previous_value == 1) {
						color_pos = 0; 
					}	
					else {
						color_pos = 1; 
					}
				}
			}		
		}
		return color_pos;
	}
	
	public ArrayList<Integer> getMySeparatorsSetAsArray() {
		ArrayList<Integer> separators_pos = new ArrayList<Integer>();
		Iterator<Integer> i = this.mSeparatorsSet.iterator();
		while (i.hasNext()) {
			separators_pos.add(i.next());
		}
		return separators_pos;
	}
	
	public void setOnTapIndexPath(Map<String,ArrayList<Object>> model_data, ArrayList<String> sections, int position) {
		Integer section = 0;
		Integer row = position;
		
		int type = this.getItemViewType(position);
		
		// Type 0 is the root item
		if (type != 0) {			
			ArrayList<Integer> separators_pos = this.getMySeparatorsSetAsArray();
			
			// The section is the first i whose next separator lies beyond position: with
			// separators 0, 4, 8, position 6 gives section 1 and positions from 8 on give the last
			// section; with no separators the section stays 0.
			for (int i=0; i<separators_pos.size(); i++) {
				if (i+1 >= separators_pos.size()) {
					section = separators_pos.size() -1;
					break;
				}
				else {
					int value = separators_pos.get(i+1);
					
					if (position < value) {
						section = i;
						break;
					}
				}
			}
			
			int included_fix = 0;
			
			// model_data must hold a list for each earlier section title.
			for (int i=0; i<section; i++) {
				included_fix += model_data.get(sections.get(i)).size();
				if (has_header) {
					included_fix +=1;
				}
				if (has_footer) {
					included_fix +=1;
				}
			}
			
			// Adds one per earlier separator: with section 0 holding 3 items and no header or
			// footer, position 6 gives included_fix 4 and row 6 - 5 = 1.
			included_fix = included_fix + section; 
			
			if (section > 0) {
				row = position - (included_fix+1);
			}
			else {
				row = position - 1;
			}
		}
		
		if (has_header) {
			row = row - 1;
		}
		
		this.indexPath = new IndexPath();
		this.indexPath.section = section;
		this.indexPath.row = row;
	}
	

	/*
	 * 
	 * Table methods
	 * 
	 */
	
	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		return objectTypes.get(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// Stays 0 unless a subclass sets TYPE_MAX_COUNT, which must exceed every value in
		// objectTypes.
		return TYPE_MAX_COUNT;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
