/*
 * Holds the spread and volatility strings of a footer, set once by the constructor.
 */
package com.talrolin.com.PMLibs.Cell;

public class FooterCell {
	public String spread;
	public String volatility;
	
	public FooterCell(String spread, String volatility) { 
		this.spread = spread;
		this.volatility = volatility;
	}
}
