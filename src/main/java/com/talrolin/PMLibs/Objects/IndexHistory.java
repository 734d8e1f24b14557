/*
 * Holds one history row with every field kept as the string it arrives as: nothing is parsed or
 * checked, and unset fields stay null.
 */
package com.talrolin.PMLibs.Objects;

/**
 * IndexHistory class is used to store one day of a crude index's history. WTI and BRENT rows use
 * date, close and contract; other indexes use date, trend_img and price.
 */
public class IndexHistory {
    private String date;
    /**
     * close and price are strings, so any number formatting or comparison is left to callers.
     */
    private String close;
    private String contract;
    private String trend_img;
    private String price;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getTrend_img() {
        return trend_img;
    }

    public void setTrend_img(String trend_img) {
        this.trend_img = trend_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

}
