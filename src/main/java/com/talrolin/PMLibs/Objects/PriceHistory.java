/*
 * Holds one dated row of price figures as plain strings; there is no parsing or checking, so every
 * value is kept exactly as it was set, and callers must convert any value they compare or compute
 * with.
 */
package com.talrolin.PMLibs.Objects;

/**
 * PriceHistory class is used to store price information for a selected grade of a selected port.
 */
public class PriceHistory {
    /**
     * Stored as text; the class applies no date format, so sorting by this field compares strings,
     * not dates.
     */
    private String date;
    private String mt;
    private String trend;
    /**
     * Like every other figure here, it may be null until its setter is called.
     */
    private String ch;
    private String bbp;
    private String high;
    private String low;
    private String spread;
    private String volatility;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getBbp() {
        return bbp;
    }

    public void setBbp(String bbp) {
        this.bbp = bbp;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getSpread() {
        return spread;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public String getVolatility() {
        return volatility;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

}
