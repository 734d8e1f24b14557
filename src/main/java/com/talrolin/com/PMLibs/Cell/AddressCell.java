/*
 * Holds an address as five separate string parts, each with a getter and setter and no checks.
 */
package com.talrolin.com.PMLibs.Cell;

public class AddressCell {
	private String address_part1;
	private String address_part2;
	private String address_part3;
	private String address_part4;
	private String address_part5;
	
	/**
	 * The constructor sets fields through the setters, so any logic later added to a setter also
	 * applies here.
	 */
	public AddressCell(String part1, String part2, String part3, String part4, String part5) { 
		this.setAddress_part1(part1);
		this.setAddress_part2(part2);
		this.setAddress_part3(part3);
		this.setAddress_part4(part4);
		this.setAddress_part5(part5);
	}
	

	public String getAddress_part1() {
		return address_part1;
	}



	public void setAddress_part1(String address_part1) {
		this.address_part1 = address_part1;
	}



	public String getAddress_part2() {
		return address_part2;
	}



	public void setAddress_part2(String address_part2) {
		this.address_part2 = address_part2;
	}



	public String getAddress_part3() {
		return address_part3;
	}



	public void setAddress_part3(String address_part3) {
		this.address_part3 = address_part3;
	}

	public String getAddress_part4() {
		return address_part4;
	}

	public void setAddress_part4(String address_part4) {
		this.address_part4 = address_part4;
	}

	public String getAddress_part5() {
		return address_part5;
	}


	public void setAddress_part5(String address_part5) {
		this.address_part5 = address_part5;
	}
}
