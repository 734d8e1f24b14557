/*
 * Holds one person's contact record: id, name parts, job title, employer, image reference, five
 * lists of contact strings and two flags. It supports Java serialization and Android Parcel
 * transfer, where writeToParcel writes ints, strings, string lists and then the two flags, and the
 * private Parcel constructor, reached through CREATOR, reads them back in the same order. Office
 * and Company rebuild their people through this CREATOR.
 */
package com.talrolin.PMLibs.Objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Person implements Serializable, Parcelable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized people readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6176720870039675152L;
	private int pid;
	private String pfirstname;
	private String pmiddlename;
	private String plastname;
	private String pjobtitle;
	private String pworksfor;
	private String pimgurl;
	/**
	 * Both flags travel in the parcel as single bytes, after all the lists.
	 */
	private boolean hasBeen_downloaded;
	private boolean in_mydirectory;

	/**
	 * Lists start empty so the Parcel constructor can read straight into them through the getters.
	 */
	private ArrayList<String> pemail = new ArrayList<String>();
	private ArrayList<String> ptelephone= new ArrayList<String>();
	private ArrayList<String> pmobile = new ArrayList<String>();
	private ArrayList<String> pafterhours = new ArrayList<String>();
	private ArrayList<String> ptelefax = new ArrayList<String>();

	public Person() {
	}

	/**
	 * Field initializers run before this body, so each getter here returns an empty list for
	 * readStringList to fill; the read order must match writeToParcel exactly or later fields get
	 * the wrong values.
	 */
	private Person(Parcel in) {

		setPid(in.readInt());
		setPfirstname(in.readString());
		setPmiddlename(in.readString());
		setPlastname(in.readString());
		setPjobtitle(in.readString());
		setPworksfor(in.readString());
		setPimgurl(in.readString());
		in.readStringList(getPemail());
		in.readStringList(getPtelephone());
		in.readStringList(getPmobile());
		in.readStringList(getPafterhours());
		in.readStringList(getPtelefax());
		// A byte of 1 means true; any other value, including 0, gives false.
		setHasBeen_downloaded(in.readByte() == 1 ? true : false);
		setIn_mydirectory(in.readByte() == 1 ? true : false);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Strings are written first name, middle name, last name, job title, works for, image
	 * reference, the order the Parcel constructor reads them.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getPid());
		dest.writeString(getPfirstname());
		dest.writeString(getPmiddlename());
		dest.writeString(getPlastname());
		dest.writeString(getPjobtitle());
		dest.writeString(getPworksfor());
		dest.writeString(getPimgurl());
		dest.writeStringList(getPemail());
		dest.writeStringList(getPtelephone());
		dest.writeStringList(getPmobile());
		dest.writeStringList(getPafterhours());
		dest.writeStringList(getPtelefax());
		// Booleans become 1 or 0 so the Parcel constructor's equality check with 1 restores them.
		dest.writeByte((byte) (hasBeen_downloaded() ? 1 : 0));
		dest.writeByte((byte) (isIn_mydirectory() ? 1 : 0));
	}

	/**
	 * Used by Android, and by Company and Office through readTypedList, to rebuild each Person
	 * from a parcel.
	 */
	public static final Parcelable.Creator<Person> CREATOR = new Parcelable.Creator<Person>() {
		public Person createFromParcel(Parcel in) {
			return new Person(in);

		}

		public Person[] newArray(int size) {
			return new Person[size];
		}
	};

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getPfirstname() {
		return pfirstname;
	}

	public void setPfirstname(String pfirstname) {
		this.pfirstname = pfirstname;
	}

	public String getPmiddlename() {
		return pmiddlename;
	}

	public void setPmiddlename(String pmiddlename) {
		this.pmiddlename = pmiddlename;
	}

	public String getPjobtitle() {
		return pjobtitle;
	}

	public void setPjobtitle(String pjobtitle) {
		this.pjobtitle = pjobtitle;
	}

	public String getPlastname() {
		return plastname;
	}

	public void setPlastname(String plastname) {
		this.plastname = plastname;
	}

	public String getPworksfor() {
		return pworksfor;
	}

	public void setPworksfor(String pworksfor) {
		this.pworksfor = pworksfor;
	}

	/**
	 * List getters return the stored list, not a copy, so edits by a caller change this person and
	 * what is later parceled.
	 */
	public ArrayList<String> getPtelephone() {
		return ptelephone;
	}

	public void setPtelephone(ArrayList<String> ptelephone) {
		this.ptelephone = ptelephone;
	}

	public ArrayList<String> getPemail() {
		return pemail;
	}

	public void setPemail(ArrayList<String> pemail) {
		this.pemail = pemail;
	}

	public ArrayList<String> getPmobile() {
		return pmobile;
	}

	public void setPmobile(ArrayList<String> pmobile) {
		this.pmobile = pmobile;
	}

	public ArrayList<String> getPafterhours() {
		return pafterhours;
	}

	public void setPafterhours(ArrayList<String> pafterhours) {
		this.pafterhours = pafterhours;
	}

	public ArrayList<String> getPtelefax() {
		return ptelefax;
	}

	public void setPtelefax(ArrayList<String> ptelefax) {
		this.ptelefax = ptelefax;
	}

	public String getPimgurl() {
		return pimgurl;
	}

	public void setPimgurl(String pimgurl) {
		this.pimgurl = pimgurl;
	}

	/**
	 * Accessor for the downloaded flag; it is named without an is prefix, unlike isIn_mydirectory.
	 */
	public boolean hasBeen_downloaded() {
		return hasBeen_downloaded;
	}

	public void setHasBeen_downloaded(boolean hasBeen_downloaded) {
		this.hasBeen_downloaded = hasBeen_downloaded;
	}

	public boolean isIn_mydirectory() {
		return in_mydirectory;
	}

	public void setIn_mydirectory(boolean in_mydirectory) {
		this.in_mydirectory = in_mydirectory;
	}

}
