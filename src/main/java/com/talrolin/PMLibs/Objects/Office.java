/*
 * Holds one office of a company: name, a full address plus five address parts, several lists of
 * contact strings, a staff list and map coordinates. It supports Java serialization and Android
 * Parcel transfer, with writeToParcel and the private Parcel constructor, reached through CREATOR,
 * sharing one field order. Staff members are written and rebuilt through Person's own parcel code.
 * Latitude, longitude and has_map are not part of the parcel form.
 */
package com.talrolin.PMLibs.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class Office implements Serializable , Parcelable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized offices readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -1332637346710339248L;
	private int company_id;
	private int office_seq_no;
	private String office_name;
	private String full_address;
	private String address_part1;
	private String address_part2;
	private String address_part3;
	private String address_part4;
	private String address_part5;
	/**
	 * Contact lists start empty so the Parcel constructor can read into them directly.
	 */
	private ArrayList< String > email =  new ArrayList< String>();
	private ArrayList< String > telephone = new ArrayList<String>();
	private ArrayList< String > mobile = new ArrayList<String>();
	private ArrayList< String > after_hours = new ArrayList<String>();
	private ArrayList< String > telefax = new ArrayList<String>();
	private ArrayList< String > website = new ArrayList< String >();
	/**
	 * No initializer: this stays null until setStaff is called or the Parcel constructor assigns a
	 * new list.
	 */
	private ArrayList< Person > staff;
	/**
	 * Not written to the parcel, so an unparceled office has latitude 0.0, longitude 0.0 and
	 * has_map false.
	 */
	private double latitude;
	private double longitude;
	private boolean has_map;
	
	public Office() {
		
	}

	/**
	 * Reads fields in the order writeToParcel writes them; keeping both in step is required, since
	 * a mismatch makes each later read take another field's data.
	 */
	private Office( Parcel in )
	{
		Log.d("", "Reading Office from parcel" );
		setCompany_id(in.readInt());
		setOffice_seq_no(in.readInt());
		setOffice_name(in.readString());
		setFull_address(in.readString());
		setAddress_part1(in.readString());
		setAddress_part2(in.readString());
		setAddress_part3(in.readString());
		setAddress_part4(in.readString());
		setAddress_part5(in.readString());	
		// Lists come back in the written order: telephone, mobile, after_hours, telefax, email,
		// website.
		in.readStringList( getTelephone() );
		in.readStringList(mobile);
		in.readStringList(after_hours);
		in.readStringList(telefax);
		in.readStringList(email);
		in.readStringList(website);	
		// A fresh list is needed because staff has no initializer and readTypedList fills the list
		// it is given.
		staff = new ArrayList<Person>();
		in.readTypedList( staff, Person.CREATOR );
	}
	public int describeContents() {
		return 0;
	}

	/**
	 * Ints, then the nine strings, then six string lists, then staff; the Parcel constructor
	 * relies on this exact sequence.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		Log.d("", "Writing Office to parcel" );
		dest.writeInt(getCompany_id());
		dest.writeInt(getOffice_seq_no());
		dest.writeString(getOffice_name());
		dest.writeString(getFull_address());
		dest.writeString(getAddress_part1());
		dest.writeString(getAddress_part2());
		dest.writeString(getAddress_part3());
		dest.writeString(getAddress_part4());
		dest.writeString(getAddress_part5());
		dest.writeStringList( getTelephone() );
		dest.writeStringList(getMobile());
		dest.writeStringList(getAfter_hours());
		dest.writeStringList( getTelefax());
		dest.writeStringList(getEmail());
		dest.writeStringList( getWebsite());
		// Each staff member is written by Person.writeToParcel and read back with Person.CREATOR.
		dest.writeTypedList(getStaff());
	}

	/**
	 * Android looks up this static field by name to rebuild an Office; createFromParcel calls the
	 * private constructor.
	 */
	public static final Parcelable.Creator<Office> CREATOR = new Parcelable.Creator<Office>() {
		public Office createFromParcel(Parcel in) {
			return new Office(in);

		}

		public Office[] newArray(int size) {
			return new Office[size];
		}
	};

	public int getCompany_id() {
		return company_id;
	}
	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}
	public int getOffice_seq_no() {
		return office_seq_no;
	}
	public void setOffice_seq_no(int office_seq_no) {
		this.office_seq_no = office_seq_no;
	}
	public String getOffice_name() {
		return office_name;
	}
	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}
	public String getFull_address() {
		return full_address;
	}
	public void setFull_address(String full_address) {
		this.full_address = full_address;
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
	/**
	 * List getters return the held list, not a copy, so a caller's edits change this office.
	 */
	public ArrayList<String> getEmail() {
		return email;
	}
	public void setEmail( ArrayList<String> email) {
		this.email = email;
	}
	public ArrayList<String> getTelephone() {
		return telephone;
	}
	public void setTelephone( ArrayList<String> telephone) {
		this.telephone = telephone;
	}
	public ArrayList<String> getMobile() {
		return mobile;
	}
	public void setMobile( ArrayList<String> mobile) {
		this.mobile = mobile;
	}
	public ArrayList< String> getAfter_hours() {
		return after_hours;
	}
	public void setAfter_hours( ArrayList<String> after_hours) {
		this.after_hours = after_hours;
	}
	public ArrayList< String> getTelefax() {
		return telefax;
	}
	public void setTelefax( ArrayList< String> telefax) {
		this.telefax = telefax;
	}
	public ArrayList< String> getWebsite() {
		return website;
	}
	public void setWebsite( ArrayList< String> website) {
		this.website = website;
	}
	public ArrayList<Person> getStaff() {
		return staff;
	}
	public void setStaff(ArrayList<Person> staff) {
		this.staff = staff;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * Returns has_map; the flag is only set through setHas_map and is false after a parcel read.
	 */
	public boolean hasMap() {
		return has_map;
	}
	public void setHas_map(boolean has_map) {
		this.has_map = has_map;
	}
	
}
