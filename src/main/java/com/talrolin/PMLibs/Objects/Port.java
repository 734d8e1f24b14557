/*
 * Holds one port's identity, location, details, news, companies and status flags, and lets Android
 * carry it between components as a Parcel. All collections start empty in both constructors, so
 * code can call size() or add to them without null checks. writeToParcel writes fields in a fixed
 * sequence, and the private Parcel constructor, reached through CREATOR, reads them back in
 * exactly that sequence. Each of the three collection blocks is preceded by a marker byte, 0x01
 * when data follows and 0x00 when it is skipped. Grades, grade labels and price_history are not
 * part of the parcel, so a Port rebuilt from one has them empty.
 */
package com.talrolin.PMLibs.Objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Port class is used to model data for a single Port.
 */
public class Port implements Serializable, Parcelable {

    private String ptcp_code;
    private String pname;
    private String pflag;
    private String pccode;
    private String pcountry;
    private String prcode;
    private String prname;
    /**
     * Keyed lists of loosely typed values; when parcelled, their element types must be ones
     * Parcel.writeMap can write.
     */
    private Map<String, ArrayList<Object>> pdetails;
    private ArrayList<String> pnews_groups;
    /**
     * Travels in the parcel only together with pnews_groups, under the same marker byte.
     */
    private Map<String, ArrayList<Object>> newsItemsMaps;
    private ArrayList<Company> pcompanies;
    private double latitud;
    private double longitude;
    private boolean has_map;
    private String pnews_lastupdate;
    private String pprices_lastupdate;
    private int paccess_code;
    private boolean has_downloaded_pricehistory;
    /**
     * Never written to the parcel, so after a parcel round trip it is the empty map from the
     * constructor.
     */
    private Map<String, ArrayList<Object>> price_history;
    private boolean in_mydirectory;
    private ArrayList<String> grades;
    private ArrayList<String> grades_labels;
    private static final long serialVersionUID = -8131807120068529756L;


    /**
     * Every collection is created here so getters never return null for a new Port and
     * writeToParcel can call size() on each one.
     */
    public Port(){
        pdetails = new HashMap<>();
        pnews_groups = new ArrayList<>();
        newsItemsMaps = new HashMap<>();
        pcompanies = new ArrayList<>();
        price_history = new HashMap<>();
        grades = new ArrayList<String>();
        grades_labels = new ArrayList<String>();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; if one side changes without the
     * other, every later read takes the wrong bytes and the wrong types.
     */
    private Port(Parcel in) {
        pdetails = new HashMap<>();
        pnews_groups = new ArrayList<>();
        newsItemsMaps = new HashMap<>();
        pcompanies = new ArrayList<>();
        price_history = new HashMap<>();
        grades = new ArrayList<String>();
        grades_labels = new ArrayList<String>();
        Log.d("", "Getting from parcel");

        // Strings come first, in the same seven-field order as the writer; a null written by the
        // writer reads back as null.
        setPtcp_code(in.readString());
        setPname(in.readString());
        setPflag(in.readString());
        setPccode(in.readString());
        setPcountry(in.readString());
        setPrcode(in.readString());
        setPrname(in.readString());

        // A 0x00 marker means the writer had an empty map, and pdetails is then empty too.
        if (in.readByte() == 0x01) {
            // readMap fills the map already held in pdetails, which is why the collections are
            // created above before any reading.
            in.readMap(getPdetails(), Object.class.getClassLoader());
        } else {
            setPdetails(new HashMap<>());
        }

        // The news groups and the news items map travel together under one marker, so both are
        // read or both are empty.
        if (in.readByte() == 0x01) {
            in.readStringList(getPnews_groups());
            // News items are read with the News class loader so their stored objects can be
            // rebuilt.
            in.readMap(newsItemsMaps, News.class.getClassLoader());

        } else {
            setPnews_groups(new ArrayList<>());
            setNewsItemsMaps(new HashMap<>());
        }

        // On a 0x00 marker nothing is read and pcompanies stays the empty list made above; on 0x01
        // each Company is rebuilt through Company.CREATOR.
        if (in.readByte() == 0x01) {
            in.readTypedList(getPcompanies(), Company.CREATOR);
        }

        // These fields carry no marker and are always present, so they are read unconditionally
        // after the three collection blocks.
        setLatitude(in.readDouble());
        setLongitude(in.readDouble());
        // Booleans travel as one byte, 1 for true and 0 for false, matching the writer.
        setHas_map(in.readByte() == 1);
        setPnews_lastupdate(in.readString());
        setPprices_lastupdate(in.readString());
        setPaccess_code(in.readInt());
        setHas_downloaded_pricehistory(in.readByte() == 1);
        setIn_mydirectory(in.readByte() == 1);

        Log.d("","Got All Port details");


    }



    public String getPtcp_code() {
        return ptcp_code;
    }

    public void setPtcp_code(String pcode) {
        this.ptcp_code = pcode;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPflag() {
        return pflag;
    }

    public void setPflag(String pflag) {
        this.pflag = pflag;
    }

    public String getPccode() {
        return pccode;
    }

    public void setPccode(String pccode) {
        this.pccode = pccode;
    }

    public String getPcountry() {
        return pcountry;
    }

    public void setPcountry(String pcountry) {
        this.pcountry = pcountry;
    }

    public String getPrcode() {
        return prcode;
    }

    public void setPrcode(String prcode) {
        this.prcode = prcode;
    }

    public String getPrname() {
        return prname;
    }

    public void setPrname(String prname) {
        this.prname = prname;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers show in this Port and in any
     * later parcel it writes.
     */
    public Map<String, ArrayList<Object>> getPdetails() {
        return pdetails;
    }

    public void setPdetails(Map<String, ArrayList<Object>> pdetails) {
        this.pdetails = pdetails;
    }

    public ArrayList<String> getPnews_groups() {
        return pnews_groups;
    }

    public void setPnews_groups(ArrayList<String> pnews_groups) {
        this.pnews_groups = pnews_groups;
    }

    public ArrayList<Company> getPcompanies() {
        return pcompanies;
    }

    public void setPcompanies(ArrayList<Company> pcompanies) {
        this.pcompanies = pcompanies;
    }

    /**
     * Backed by the field latitud.
     */
    public double getLatitude() {
        return latitud;
    }

    public void setLatitude(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean hasMap() {
        return has_map;
    }

    public void setHas_map(boolean has_map) {
        this.has_map = has_map;
    }

    public String getPnews_lastupdate() {
        return pnews_lastupdate;
    }

    public void setPnews_lastupdate(String pnews_lastupdate) {
        this.pnews_lastupdate = pnews_lastupdate;
    }

    public String getPprices_lastupdate() {
        return pprices_lastupdate;
    }

    public void setPprices_lastupdate(String pprices_lastupdate) {
        this.pprices_lastupdate = pprices_lastupdate;
    }

    public int getPaccess_code() {
        return paccess_code;
    }

    public void setPaccess_code(int paccess_code) {
        this.paccess_code = paccess_code;
    }

    public boolean hasDownloaded_pricehistory() {
        return has_downloaded_pricehistory;
    }

    public void setHas_downloaded_pricehistory(boolean has_downloaded_pricehistory) {
        this.has_downloaded_pricehistory = has_downloaded_pricehistory;
    }

    public Map<String, ArrayList<Object>> getNewsItemsMaps() {
        return newsItemsMaps;
    }

    public void setNewsItemsMaps(Map<String, ArrayList<Object>> newsItemsMaps) {
        this.newsItemsMaps = newsItemsMaps;
    }

    public boolean isIn_mydirectory() {
        return in_mydirectory;
    }

    public void setIn_mydirectory(boolean in_mydirectory) {
        this.in_mydirectory = in_mydirectory;
    }

    public Map<String, ArrayList<Object>> getPrice_history() {
        return price_history;
    }

    public void setPrice_history(Map<String, ArrayList<Object>> price_history) {
        this.price_history = price_history;
    }

    public ArrayList<String> getGrades() {
        return grades;
    }

    public void setGrades(ArrayList<String> grades) {
        this.grades = grades;
    }

    public ArrayList<String> getGrades_labels() {
        return grades_labels;
    }

    public void setGrades_labels(ArrayList<String> grades_labels) {
        this.grades_labels = grades_labels;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parcel layout that the private constructor reads: seven strings, three
     * marker-guarded collection blocks, then two doubles, one boolean byte, two strings, an int
     * and two more boolean bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {


        Log.d("","Writing Port To Parcel");

        /**Ignoring Grades and Grade Labels
         */

        dest.writeString(this.getPtcp_code());
        // Each writeString call adds one length-prefixed string, so the order of these calls sets
        // the order of the reads.
        dest.writeString(this.getPname());
        dest.writeString(this.getPflag());
        dest.writeString(this.getPccode());
        dest.writeString(this.getPcountry());
        dest.writeString(this.getPrcode());
        dest.writeString(this.getPrname());

        // An empty map writes only the 0x00 marker. For example, a Port with no details and two
        // news groups writes 0x00, then 0x01, the group list and the news map.
        if(this.getPdetails().size() > 0){
            dest.writeByte((byte) (0x01));
            dest.writeMap(this.getPdetails());
        }
        else{
            dest.writeByte((byte)(0x00));
        }

        // The news items map is written only when the group list is non-empty; with no groups, the
        // reader sets both collections to empty, even if newsItemsMaps held entries here.
        if(this.getPnews_groups().size()>0){
            dest.writeByte((byte) (0x01));
            dest.writeStringList(this.getPnews_groups());
            dest.writeMap(this.getNewsItemsMaps());
        }
        else{
            dest.writeByte((byte)(0x00));
        }

        if(this.getPcompanies().size()>0){
            dest.writeByte((byte) (0x01));
            // writeTypedList calls each Company's own writeToParcel, so the Company layout must
            // match what Company.CREATOR reads.
            dest.writeTypedList(this.getPcompanies());
        }
        else{
            dest.writeByte((byte) (0x00));
        }

        dest.writeDouble(this.getLatitude());
        dest.writeDouble(this.getLongitude());
        dest.writeByte((byte) (this.hasMap() ? 1 : 0));
        dest.writeString(this.getPnews_lastupdate());
        dest.writeString(this.getPprices_lastupdate());
        dest.writeInt(this.getPaccess_code());
        // The last two bytes must stay in this order, since the reader takes the price-history
        // flag before the directory flag.
        dest.writeByte((byte) (this.hasDownloaded_pricehistory() ? 1 : 0));
        dest.writeByte((byte) (this.isIn_mydirectory() ? 1 : 0));


    }

    /**
     * Android finds this static CREATOR field by its name to rebuild Ports, and arrays of Ports,
     * from a Parcel.
     */
    public static final Creator<Port> CREATOR = new Creator<Port>() {
        @Override
        public Port createFromParcel(Parcel in) {
            return new Port(in);
        }

        @Override
        public Port[] newArray(int size) {
            return new Port[size];
        }
    };
}
