/*
 * Holds one company entry: a name, a flag image URL and a services string, with plain getters and
 * setters.
 */
package com.talrolin.com.PMLibs.Cell;

public class CompanyPortCell {
	private String cname;
	private String flag_url;
	private String cservices;
	
	/**
	 * Values are stored as given, and null is accepted for any of them.
	 */
	public CompanyPortCell(String cname, String flag_url, String cservices) { 
		this.setCname(cname);
		this.setFlag_url(flag_url);
		this.setCservices(cservices);
		
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getFlag_url() {
		return flag_url;
	}

	public void setFlag_url(String flag_url) {
		this.flag_url = flag_url;
	}

	public String getCservices() {
		return cservices;
	}

	public void setCservices(String cservices) {
		this.cservices = cservices;
	}
}
