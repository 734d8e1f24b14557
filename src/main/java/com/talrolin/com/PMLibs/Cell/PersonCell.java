/*
 * Holds a person row's name, jobtitle and worksfor strings. The constructor sets them once through
 * the setters and they can be changed later; nothing is checked, so null is kept as given.
 */
package com.talrolin.com.PMLibs.Cell;

public class PersonCell {
	private String name;
	private String jobtitle;
	private String worksfor;
	
	public PersonCell(String name, String jobtitle, String worksfor) { 
		this.setName(name);
		this.setJobtitle(jobtitle);
		this.setWorksfor(worksfor);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

	public String getWorksfor() {
		return worksfor;
	}

	public void setWorksfor(String worksfor) {
		this.worksfor = worksfor;
	}
}
