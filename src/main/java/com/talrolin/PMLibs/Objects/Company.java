/*
 * Holds one company's record: scalar details, keyed detail and news maps, and lists of ports,
 * offices and people, and lets it travel through either Java serialization or an Android Parcel.
 * For the Parcel path, writeToParcel writes the fields in a fixed order and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Nested offices, ports
 * and people are written and read by their own CREATOR objects. crelated_news and string_details
 * are not part of the parcel form, so a copy rebuilt from a parcel has them empty.
 */
package com.talrolin.PMLibs.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Company implements Serializable,Parcelable {
	
	/**
	 * A fixed serialVersionUID keeps Java-serialized data readable while the fields stay
	 * compatible; changing it makes stored data fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -6698008329684862959L;
	private int cid;
	private String cname;
	private String ccountry;
	private String cflag;
	private String cservices;
	private String clogo;
	private boolean in_mydirectory;
	
	/**
	 * Created here rather than left null, so the Parcel constructor can readMap into it and
	 * getters return an empty map for a new Company.
	 */
	private Map< String, ArrayList< Object >> cdetails = new HashMap<String, ArrayList<Object>>();
	
	/**
	 * Not written by writeToParcel, so after a parcel round trip this list is empty whatever it
	 * held before.
	 */
	private ArrayList< News > crelated_news = new ArrayList<News>();
	private ArrayList<String> cnews_groups = new ArrayList<String>();
	private Map< String , ArrayList<Object>> newsItemsMaps = new HashMap<String, ArrayList<Object>>();
	private ArrayList< Port > csupply_ports = new ArrayList<Port>();
	private ArrayList<Office> coffices = new ArrayList<Office>();
	private ArrayList< Person > cpeople = new ArrayList<Person>();
	/**
	 * Also left out of the parcel form, like crelated_news.
	 */
	private ArrayList< String > string_details = new ArrayList<String>();

	/**
	 * Scalar fields keep Java defaults (0, null, false) and every collection starts empty.
	 */
	public Company(){};
	public Company( int c_id , String c_name , String c_country , String c_flag_url
			, String c_services)
	{
		setCid(c_id);
		setCname(c_name);
		setCcountry(c_country);
		setCflag(c_flag_url);
		setCservices(c_services);
	}
	
		 /**
		  * Must read in exactly the order writeToParcel writes; adding or moving a field in one
		  * without the other shifts every later read onto the wrong data. Field initializers run
		  * before this body, so the collections already exist for readMap, readStringList and
		  * readTypedList to fill.
		  */
		 private Company ( Parcel in ){
			 Log.d("", "Reading Company from Parcel" );
			 setCid(in.readInt());
			 setCname(in.readString());
			 setCcountry(in.readString());
			 setCflag(in.readString());
			 setCservices(in.readString());
			 setClogo(in.readString());
			 in.readMap( getCdetails(), Object.class.getClassLoader() );
			 in.readStringList( getCnews_groups());
			 in.readMap(newsItemsMaps, News.class.getClassLoader() );
			// One byte per boolean: 1 reads as true, any other value as false.
			setIn_mydirectory( in.readByte() == 1 );
			// Each element is rebuilt by that class's CREATOR, so those classes must keep their
			// own read and write order in step.
			in.readTypedList(csupply_ports, Port.CREATOR);
			in.readTypedList(coffices, Office.CREATOR);
			in.readTypedList(cpeople, Person.CREATOR );
			Log.d("", "Got all company details" );
		}

		 @Override
		public int describeContents() {
			return 0;
		}
	 
		 @Override
		public void writeToParcel( Parcel dest, int flags)
		{
			Log.d("", "Writing Company To Parcel" );
			dest.writeInt(getCid());
			dest.writeString(getCname());
			dest.writeString(getCcountry());
			dest.writeString(getCflag());
			dest.writeString(getCservices());
			dest.writeString(getClogo());
			// Map values go through Parcel's generic value writer, so a value of a type Parcel
			// cannot marshal makes this call throw a RuntimeException.
			dest.writeMap(getCdetails());
			dest.writeStringList(getCnews_groups());		
			dest.writeMap(getNewsItemsMaps());
			// Written as 1 or 0 to match the byte check in the Parcel constructor.
			dest.writeByte((byte) ( isIn_mydirectory() ? 1 : 0  ) );
			// typed lists, matching readTypedList in the Parcel constructor
			dest.writeTypedList(getCsupply_ports());
			dest.writeTypedList(getCoffices());
			Log.d("", "Writing people- size ; " + getCpeople().size() );
			dest.writeTypedList(getCpeople());
		}
		 
		/**
		 * Android finds this static field by name to unparcel a Company; createFromParcel hands
		 * the parcel to the private constructor.
		 */
		public static final Parcelable.Creator<Company> CREATOR = new Parcelable.Creator<Company>() {
			@Override
			public Company createFromParcel(Parcel in) {
				return new Company(in);

			}

			@Override
			public Company[] newArray(int size) {
				return new Company[size];
			}
		};
		public int getCid() {
			return cid;
		}
		public void setCid(int cid) {
			this.cid = cid;
		}
		public String getCname() {
			return cname;
		}
		public void setCname(String cname) {
			this.cname = cname;
		}
		public String getCcountry() {
			return ccountry;
		}
		public void setCcountry(String ccountry) {
			this.ccountry = ccountry;
		}
		public String getCflag() {
			return cflag;
		}
		public void setCflag(String cflag) {
			this.cflag = cflag;
		}
		public String getCservices() {
			return cservices;
		}
		public void setCservices(String cservices) {
			this.cservices = cservices;
		}
		public String getClogo() {
			return clogo;
		}
		public void setClogo(String clogo) {
			this.clogo = clogo;
		}
	
		public Map<String, ArrayList<Object>> getCdetails() {
			return cdetails;
		}
		public void setCdetails(Map<String, ArrayList<Object>> cdetails) {
			// The size is read before storing, so passing null throws NullPointerException here.
			Log.d("", "Settin Cdetails - Size : " + cdetails.size() );
			this.cdetails = cdetails;
		}
		/**
		 * Getters hand back the held list itself, so changes made by a caller show up in this
		 * Company and in what writeToParcel later writes.
		 */
		public ArrayList<News> getCrelated_news() {
			return crelated_news;
		}
		public void setCrelated_news(ArrayList<News> crelated_news) {
			this.crelated_news = crelated_news;
		}
		public ArrayList<String> getCnews_groups() {
			return cnews_groups;
		}
		public void setCnews_groups(ArrayList<String> cnews_groups) {
			this.cnews_groups = cnews_groups;
		}
		public Map< String , ArrayList<Object>> getNewsItemsMaps() {
			return newsItemsMaps;
		}
		public void setNewsItemsMaps(
				Map< String , ArrayList<Object>> newsItemsMaps) {
			this.newsItemsMaps = newsItemsMaps;
		}
		public ArrayList<Port> getCsupply_ports() {
			return csupply_ports;
		}
		public void setCsupply_ports(ArrayList<Port> csupply_ports) {
			this.csupply_ports = csupply_ports;
		}
		public ArrayList<Office> getCoffices() {
			return coffices;
		}
		public void setCoffices(ArrayList<Office> coffices) {
			this.coffices = coffices;
		}
		public boolean isIn_mydirectory() {
			return in_mydirectory;
		}
		public void setIn_mydirectory(boolean in_mydirectory) {
			this.in_mydirectory = in_mydirectory;
		}
		public ArrayList<Person> getCpeople() {
			return cpeople;
		}
		public void setCpeople(ArrayList<Person> cpeople) {
			this.cpeople = cpeople;
		}
		public ArrayList< String> getString_details() {
			return string_details;
		}
		public void setString_details( ArrayList<String> string_details) {
			this.string_details = string_details;
		}

	
}
