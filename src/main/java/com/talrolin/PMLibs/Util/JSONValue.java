/*
 * Parses one server response string and exposes parts of it. The constructor needs an "app_info"
 * array and a second array named by resobj_name, and takes the first element of each. It then
 * wraps the whole object in a news, prices or directory response according to the PM response-type
 * code. Flag getters count only "t" as true. The token, ident number and login-status getters
 * return empty or false when a key is missing instead of throwing.
 */
package com.talrolin.PMLibs.Util;

import android.util.Log;

import com.talrolin.PMLibs.JSONResponse.DirectoryJSONResponse;
import com.talrolin.PMLibs.JSONResponse.NewsJSONResponse;
import com.talrolin.PMLibs.JSONResponse.PricesJSONResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONValue {

    //THIS CLASS PROCESSES ALL JSON RELATED RESPONSES. THIS CLASS DOES NOT PERFORM ANY HTTP REQUESTS

    private JSONObject jObject;
    private JSONObject jAppInfo;
    private JSONObject jResources;

    private DirectoryJSONResponse directoryJSON;
    private NewsJSONResponse newsJSON;
    private PricesJSONResponse pricesJSON;

    /**
     * Throws JSONException if the text is not a JSON object or either array is missing or empty.
     * Those checks run before setResponseType, so no wrapper is built on failure.
     */
    public JSONValue(String jsonString, String resobj_name, int response_type) throws JSONException {

        Log.d("TAG_INSTANCE", "JSONValue has been initialized");

        this.jObject = new JSONObject(jsonString);

        this.setApplicationInfo();
        this.setApplicationResources(resobj_name);
        this.setResponseType(response_type);


    }

    private void setResponseType(int response_type){

        // Any other code, such as ACCOUNT_RESPONSE_TYPE, leaves all three wrappers null, and their
        // getters then return null.
        switch(response_type){

            case PM.NEWS_RESPONSE_TYPE:
                this.setNewsJSON(new NewsJSONResponse(this.jObject));
                break;

            case PM.PRICES_RESPONSE_TYPE:
                this.setPricesJSON(new PricesJSONResponse(this.jObject));
                break;

            case PM.DIRECTORY_RESPONSE_TYPE:
                this.setDirectoryJSON(new DirectoryJSONResponse(this.jObject));
                break;
        }
    }

    private void setApplicationInfo() throws JSONException {
        // Only the first element of the array is used; any further entries are ignored.
        this.jAppInfo = this.jObject.getJSONArray("app_info").getJSONObject(0);
    }

    public String getAppUrl() throws JSONException{
        return this.jAppInfo.getString("app_update_url");
    }

    public String getAppVersion() throws JSONException{
        return this.jAppInfo.getString("app_version");
    }
    public String getAppState() throws JSONException{
        return this.jAppInfo.getString("app_state");
    }

    private void setApplicationResources(String resobj_name) throws JSONException {
         this.jResources = this.jObject.getJSONArray(resobj_name).getJSONObject(0);
    }

    /**
     * Only the exact string "t" is true, so "true" or "1" give false. A missing key throws.
     */
    public boolean getHasNews() throws JSONException{
        String res = this.jResources.getString("has_news");
        Log.d("JVALUE", "HAS NEWS : "+res);
        return res.equals("t");
    }

    public boolean getHasPrices() throws JSONException{
        return this.jResources.getString("has_prices").equals("t");
    }

    public boolean getHasDirectory() throws JSONException{
        return this.jResources.getString("has_directory").equals("t");
    }

    public String getToken() {

        String token = "";

        try {
            token = this.jResources.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }

    public String getIdentNum() {

        String ident_num = "";

        try {
            ident_num = this.jResources.getString("identnum");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ident_num;
    }

    /**
     * True only for "success". A missing key is logged and gives false.
     */
    public boolean isLoggedIn(){

        boolean isLoggedIn = false;

        try {
            String status = this.jResources.getString("login_status");
            Log.d("","STATUS : "+status);
            if(status.equals("success")){
                isLoggedIn = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isLoggedIn;
    }

    /**
     * True only for "logged out". Any other status gives false here, and isLoggedIn is also false
     * unless the status is "success", so a response can be neither.
     */
    public boolean isLoggedOut(){

        boolean isLoggedOut = false;

        try {

            String status = this.jResources.getString("login_status");
            Log.d("STATUS", "status : "+status);
            if(status.equals("logged out")){
                isLoggedOut = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isLoggedOut;
    }



    public NewsJSONResponse getNewsJSON() {
        return newsJSON;
    }

    public void setNewsJSON(NewsJSONResponse newsJSON) {
        this.newsJSON = newsJSON;
    }

    public DirectoryJSONResponse getDirectoryJSON() {
        return directoryJSON;
    }

    public void setDirectoryJSON(DirectoryJSONResponse directoryJSON) {
        this.directoryJSON = directoryJSON;
    }

    public PricesJSONResponse getPricesJSON() {
        return pricesJSON;
    }

    public void setPricesJSON(PricesJSONResponse pricesJSON) {
        this.pricesJSON = pricesJSON;
    }



}
