/*
 * Holds one port's latest price row: a code and name, a price and a trend string for each of
 * ifo380, ifo180, mdo and mgo, an access code, and a keyed price-history map. Prices and trends
 * are kept as strings with no parsing. The constructor makes price_history an empty map, so it is
 * non-null unless a caller passes null to the setter.
 */
package com.talrolin.PMLibs.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Prices class is used to model data for a single Prices entry.
 */

public class Prices {

    //Instance Variables
    private String tcp_code;
    private String port_name;
    /**
     * Each price has a matching trend field, and the pair is set separately; nothing here keeps
     * them in step.
     */
    private String ifo380_price;
    private String ifo380_trend;
    private String ifo180_price;
    private String ifo180_trend;
    private String mdo_price;
    private String mdo_trend;
    private String mgo_price;
    private String mgo_trend;
    /**
     * A plain int, defaulting to 0 when never set.
     */
    private int access_code;
    /**
     * Keyed lists of loosely typed values; callers cast the elements they read back.
     */
    private Map<String, ArrayList<Object>> price_history;


    /**
     * Only price_history is set up here; every String field starts null.
     */
    public Prices() {
        price_history = new HashMap<>();
    }


    public String getTcp_code() {
        return tcp_code;
    }

    public void setTcp_code(String tcp_code) {
        this.tcp_code = tcp_code;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    public String getIfo380_price() {
        return ifo380_price;
    }

    public void setIfo380_price(String ifo380_price) {
        this.ifo380_price = ifo380_price;
    }

    public String getIfo180_price() {
        return ifo180_price;
    }

    public void setIfo180_price(String ifo180_price) {
        this.ifo180_price = ifo180_price;
    }

    public String getIfo380_trend() {
        return ifo380_trend;
    }

    public void setIfo380_trend(String ifo380_trend) {
        this.ifo380_trend = ifo380_trend;
    }

    public String getIfo180_trend() {
        return ifo180_trend;
    }

    public void setIfo180_trend(String ifo180_trend) {
        this.ifo180_trend = ifo180_trend;
    }

    public String getMdo_price() {
        return mdo_price;
    }

    public void setMdo_price(String mdo_price) {
        this.mdo_price = mdo_price;
    }

    public String getMdo_trend() {
        return mdo_trend;
    }

    public void setMdo_trend(String mdo_trend) {
        this.mdo_trend = mdo_trend;
    }

    public String getMgo_price() {
        return mgo_price;
    }

    public void setMgo_price(String mgo_price) {
        this.mgo_price = mgo_price;
    }

    public String getMgo_trend() {
        return mgo_trend;
    }

    public void setMgo_trend(String mgo_trend) {
        this.mgo_trend = mgo_trend;
    }

    public int getAccess_code() {
        return access_code;
    }

    public void setAccess_code(int access_code) {
        this.access_code = access_code;
    }

    /**
     * Returns the live map, so entries added by callers are stored in this object.
     */
    public Map<String, ArrayList<Object>> getPrice_history() {
        return price_history;
    }

    public void setPrice_history(Map<String, ArrayList<Object>> price_history) {
        this.price_history = price_history;
    }
}
