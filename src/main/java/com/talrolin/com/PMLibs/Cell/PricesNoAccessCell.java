/*
 * Holds a port name and a message string as public fields set by the constructor.
 */
package com.talrolin.com.PMLibs.Cell;

public class PricesNoAccessCell {
	public String port_name;
	public String msg;
	
	public PricesNoAccessCell(String port_name, String msg) { 
		this.port_name = port_name;
		this.msg = msg;
	}
	
}
