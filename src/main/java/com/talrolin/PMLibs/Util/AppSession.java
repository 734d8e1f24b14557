/*
 * Keeps the app's login state and shares a login token through a SharedPreferences file named by
 * PREFS_NAME. getKeyChainToken reads the "token" entry from the preferences of a fixed list of
 * packages and returns the first non-empty value it finds. setToken decides whether to keep, clear
 * or replace the in-memory token, and on clear or replace it also writes to this app's own
 * preferences. appHasValidSessionToken checks the in-memory token against the shared one. The
 * other fields only hold feature flags and version details that callers fill in.
 */
package com.talrolin.PMLibs.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

public class AppSession {

    /**
     * Current session token. It is empty or unset when logged out, and getToken overwrites it with
     * the shared value once the two differ.
     */
    private String token;

    private String userName;
    private String userPass;
    private String userIdentNum;

    /**
     * The same file name is opened in every listed package's context, so each package must store
     * its token under this name and the "token" key to be found.
     */
    public static final String PREFS_NAME = "KeyChain";

    /**
     * Filled on the first getKeyChainToken call only, so the probe order is fixed from then on.
     */
    private ArrayList<String> packages = new ArrayList<String>();
    private Context context;

    //application properties
    private String APNSToken;
    private boolean has_news;
    private boolean has_prices;
    private boolean has_directory;
    private boolean logged_in;

    private String application_current_version;
    private String application_server_version;
    private String application_update_url;

    /**
     * This class never reads or writes this flag; it is only kept here for callers.
     */
    public boolean has_seen_loggedout_msg = false;

    /**
     * When initWithCheckFromKeyChain is false, token stays null and logged_in stays false until a
     * setter runs.
     */
    public AppSession(boolean initWithCheckFromKeyChain, Context context){

        this.context = context;

        if(initWithCheckFromKeyChain){
            performCheckFromKeyChain();
        }

    }

    private void performCheckFromKeyChain(){

        String keychain_token = this.getKeyChainToken();

        Log.d("APP SESSION", "TOKEN FROM KEYCHAIN READ");

        // A token counts only if it is non-empty and not the "-NA" marker. Otherwise this app's
        // stored token is blanked and the raw value ("" or "-NA") is kept in memory, so a later
        // equality check against the shared store can still match.
        if(keychain_token.length()>0 && !keychain_token.equals("-NA")){
            this.token = keychain_token;
            this.setLogged_in(true);
        }else{
            this.resetCredentials();
            this.token = keychain_token;
            this.setLogged_in(false);
        }
    }

    /**
     * Factory that always loads the session from the shared store.
     */
    public static AppSession createSSO(Context context){
        return new AppSession(true,context);
    }

    public void handleAuthentication(String username, String identnum, String newtoken, boolean isLoggedIn){

        //set username
        //set ident number
        //set token

        this.setUserName(username);
        // Username is set before setToken because saveCredentials, reached from setToken for a new
        // token, writes the current username.
        this.setUserIdentNum(identnum);

        Log.d("", "SETTING TOKEN");

        this.setToken(newtoken);
        // Runs after setToken and overrides whatever login state it chose. For example, a new
        // token normally sets logged in, but isLoggedIn false here leaves the session logged out.
        this.setLogged_in(isLoggedIn);

    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPass() {
        return userPass;
    }

    public void setUserPass(String userPass) {
        this.userPass = userPass;
    }

    public String getUserIdentNum() {
        return userIdentNum;
    }

    public void setUserIdentNum(String userIdentNum) {
        this.userIdentNum = userIdentNum;
    }

    /**
     * When the in-memory token differs from the shared one, it is replaced by the shared value. On
     * a mismatch the packages are therefore probed twice, once in appHasValidSessionToken and once
     * here.
     */
    public String getToken(){
        if(!this.appHasValidSessionToken()){
            this.token = this.getKeyChainToken();
        }

        return this.token;
    }

    /**
     * Probes each package in list order and returns the first non-empty "token". It returns "" if
     * none has one. A package that is not installed throws NameNotFoundException, which is logged,
     * and the loop moves on to the next package.
     */
    public String getKeyChainToken(){
        String keychain_token = "";

        if(packages.size()==0){
            packages.add("com.talrolin.Bunkerworld");
            packages.add("com.talrolin.Sustainableshipping");
        }

        for(int i=0; i<packages.size(); i++){

            String package_name = packages.get(i);

            Log.d("", "Cheking Credential for Package : "+package_name);

            try {
                //get credentials from other apps
                keychain_token = context.createPackageContext(package_name, 0).
                getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).
                getString("token", "");

                Log.d("", "Token read");

                if(!keychain_token.equals("")){
                    Log.d("", "WE HAVE FOUND A LOGIN USED IN PACKAGE : "+package_name);
                    return keychain_token;
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return keychain_token;
    }

    public boolean appHasValidSessionToken(){

        boolean is_good_token = false;

        String keychain_token = this.getKeyChainToken();
        String current_token = this.token;

        Log.d("", "COMPARING CURRENT TOKEN WITH KEYCHAIN TOKEN");
        //do they match?
        if(keychain_token.equals(current_token)){
            is_good_token = true;
            Log.d("", "GOOD TOKEN");
        }

        return is_good_token;
    }

    /**
     * There are three cases: the same token keeps the session logged in, "-NA" or empty clears it,
     * and a different token longer than three characters replaces it and is saved. A different
     * token of one to three characters matches no case and changes nothing. new_token must not be
     * null, because equals is called on it.
     */
    public void setToken(String new_token) {

        //if new token is same as token, stay logged in
        if(new_token.equals(this.token)){

            this.setLogged_in(true);
            this.token = new_token;

        }else if(new_token.equals("-NA") || new_token.length()==0){

            this.resetCredentials();
            this.token = "";
            this.setLogged_in(false);


        }else if(new_token.length()>3){
            // The stored token is blanked first and then rewritten by saveCredentials. Both use
            // commit, so each write has finished before the next step runs.
            this.resetCredentials();
            this.token = new_token;
            this.setLogged_in(true);

            this.saveCredentials();
        }

    }

    /**
     * Only the "token" key is blanked; any stored "username" stays in the file.
     */
    public void resetCredentials(){

        Log.d("KEYCHAIN", "RESETING CREDENTIALS");

        SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();
        editor.putString("token", "");
        editor.commit();

        Log.d("KEYCHAIN", "FINISHED RESETING CREDENTIALS");
    }

    /**
     * Writes username and token into this app's PREFS_NAME file, the same file and key that
     * getKeyChainToken reads in each listed package.
     */
    public void saveCredentials(){

        Log.d("", "SAVED CREDENTIALS");

        SharedPreferences settings = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = settings.edit();

        editor.putString("username", this.getUserName());
        editor.putString("token", this.token);

        editor.commit();

    }

    public String getAPNSToken() {
        return APNSToken;
    }

    public void setAPNSToken(String aPNSToken) {
        APNSToken = aPNSToken;
    }

    public boolean hasNews() {
        return has_news;
    }

    public void setHas_news(boolean has_news) {
        this.has_news = has_news;
    }

    public boolean hasPrices() {
        return has_prices;
    }

    public void setHas_prices(boolean has_prices) {
        this.has_prices = has_prices;
    }

    public boolean hasDirectory() {
        return has_directory;
    }

    public void setHas_directory(boolean has_directory) {
        this.has_directory = has_directory;
    }

    public boolean isLogged_in() {
        return logged_in;
    }

    public void setLogged_in(boolean logged_in) {
        this.logged_in = logged_in;
    }

    public String getApplication_current_version() {
        return application_current_version;
    }

    public void setApplication_current_version(String application_current_version) {
        this.application_current_version = application_current_version;
    }

    public String getApplication_server_version() {
        return application_server_version;
    }

    public void setApplication_server_version(String application_server_version) {
        this.application_server_version = application_server_version;
    }

    public String getApplication_update_url() {
        return application_update_url;
    }

    public void setApplication_update_url(String application_update_url) {
        this.application_update_url = application_update_url;
    }
}
