/*
 * Holds one region's code, name, ports, an update time as text and a refresh time as a Date. The
 * two times are separate fields that nothing here links.
 */
package com.talrolin.PMLibs.Objects;

import java.util.ArrayList;
import java.util.Date;

/**
 * RegionItem class is used to model data for a single Region.
 */

public class RegionItem {
    private String region_code;
    private String region_name;
    /**
     * Elements are plain Objects, so callers must cast each port entry they take out.
     */
    private ArrayList<Object> region_ports;
    private String region_last_updated;
    private Date region_last_refresh;


    /**
     * Creates an empty port list so getRegion_ports never returns null unless the setter is given
     * null.
     */
    public RegionItem(){
        region_ports = new ArrayList<Object>();
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public ArrayList<Object> getRegion_ports() {
        return region_ports;
    }

    public void setRegion_ports(ArrayList<Object> region_ports) {
        this.region_ports = region_ports;
    }

    public String getRegion_last_updated() {
        return region_last_updated;
    }

    public void setRegion_last_updated(String region_last_updated) {
        this.region_last_updated = region_last_updated;
    }

    /**
     * Null until setRegion_last_refresh is called.
     */
    public Date getRegion_last_refresh() {
        return region_last_refresh;
    }

    public void setRegion_last_refresh(Date region_last_refresh) {
        this.region_last_refresh = region_last_refresh;
    }
}
