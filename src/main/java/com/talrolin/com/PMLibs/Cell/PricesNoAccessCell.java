package com.talrolin.com.PMLibs.Cell;

/**
 * Two strings stored as given. The fields are public and can change later.
 */
public class PricesNoAccessCell {
	public String item1;
	public String item2;
	
	public PricesNoAccessCell(String item1, String item2) { 
		this.item1 = item1;
		this.item2 = item2;
	}
	
}
