/*
 * Integer codes that other classes switch on; for example, JSONValue picks a response wrapper by
 * the NEWS, PRICES or DIRECTORY response types. Values only need to be distinct within their own
 * group and may repeat across groups.
 */
package com.talrolin.PMLibs.Util;

/**
 *
 * Constants for response, search, item, detail and price access types
 *
 */

public class PM extends PMDataProviderFactory{

    /**
     * ACCOUNT_RESPONSE_TYPE has no case in JSONValue.setResponseType, so no wrapper is built for
     * it.
     */
    public static final int PRICES_RESPONSE_TYPE = 1;
    public static final int NEWS_RESPONSE_TYPE = 0;
    public static final int DIRECTORY_RESPONSE_TYPE = 2;
    public static final int ACCOUNT_RESPONSE_TYPE = 3;

    public static final int DIRECTORY_SEARCH_TYPE = 0;
    public static final int MY_DIRECTORY_SEARCH_TYPE = 1;

    /**
     * Item types run from 0 to 4 and detail types from 0 to 9, with no gaps.
     */
    public static final int ITEM_TYPE_DIRECTORY = 0;
    public static final int ITEM_TYPE_RECENTLYSEEN = 1;
    public static final int ITEM_TYPE_MY_DIRECTORY = 2;
    public static final int ITEM_TYPE_SUPPLY_PORT = 3;
    public static final int ITEM_TYPE_SUPPLIER_COMPANY = 4;

    public static final int DETAIL_TYPE_STRING = 0;
    public static final int DETAIL_TYPE_PEOPLE = 1;
    public static final int DETAIL_TYPE_NEWS = 2;
    public static final int DETAIL_TYPE_PORTS = 3;
    public static final int DETAIL_TYPE_MAP = 4;
    public static final int DETAIL_TYPE_MAIN_CONTACT = 5;
    public static final int DETAIL_TYPE_OFFICE = 6;
    public static final int DETAIL_TYPE_SEPARATOR = 7;
    public static final int DETAIL_TYPE_PORT_NEWS = 8;
    public static final int DETAIL_TYPE_PORT_COMPANIES = 9;


    /**
     * The one value granting access is positive, and each reason for no access is a distinct
     * negative number.
     */
    public static final int PRICES_ACCESS_FULL = 1;
    public static final int PRICES_ACCESS_NO_MEMBER = -1;
    public static final int PRICES_ACCESS_NONE = -2;
    public static final int PRICES_ACCESS_NO_SIGNED_IN = -3;
    public static final int PRICES_ACCESS_NO_DATA = -4;

}
