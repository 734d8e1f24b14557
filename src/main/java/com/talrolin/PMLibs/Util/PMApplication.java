/*
 * Holds app-wide settings (host, tag, name, version, package name, directory flag) and maps the
 * app tag to drawables and a subscription message. Every accessor reads or writes the fields of
 * the static singleton from getInstance rather than the receiving object, so all callers share one
 * set of values. onCreate builds the AppDelegate from singleton.host and calls createSSO on it.
 * Other classes then reach that delegate through getInstance().getAppDelegate().
 */
package com.talrolin.PMLibs.Util;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.talrolin.PMLibs.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PMApplication extends Application {
	private final static String LOG_TAG = "PMApplication";
	/**
	 * Stays null until onCreate runs, so getAppDelegate returns null before that point.
	 */
	private AppDelegate delegate;
	/**
	 * Shared object behind every accessor; getInstance creates it lazily when it is still null.
	 */
	private static PMApplication singleton;
	private String appName;
	private String appTag;
	private String appVersion;
	private String package_name;
	private boolean app_has_mydirectory;
	private String host;
	
	@Override
    public void onCreate() {
        super.onCreate();
        // Reads host from the singleton, so setHost must already have been called on getInstance()
        // when this runs.
        singleton.delegate = new AppDelegate(singleton.host, this);
        singleton.delegate.createSSO(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    //instance of this application
	public static PMApplication getInstance(){
		if(singleton == null)
				singleton = new PMApplication();
    	return singleton;
    }

	
	public AppDelegate getAppDelegate(){
		return this.singleton.delegate;
	}
	
	public void setHost(String host){
		this.singleton.host = host;
	}
	
	public String getHost(){
		return this.singleton.host;
	}
	
	
	public void setAppName(String app_name){
		this.singleton.appName = app_name;
    }
	
	public String getAppName(){
		return this.singleton.appName;
    }
	
	public void setAppTag(String app_tag){
		this.singleton.appTag = app_tag;
    }
	
	public String getAppTag(){
		return this.singleton.appTag;
    }
	
	
	//App Version
	public String getAppVersion(){
		return this.singleton.appVersion;
	}
	
	public void setAppVersion(String version){
		singleton.appVersion = version;
	}
	
	
	//Package name
	public String getPackage_name(){
		return this.singleton.package_name;
	}
	public void setPackage_name(String pckgname){
		singleton.package_name = pckgname;
	}
	
	//get App has directory
	public boolean getApp_has_mydirectory(){
		return this.singleton.app_has_mydirectory;
	}
	public void setApp_has_mydirectory(boolean has_mydirectory){
		singleton.app_has_mydirectory = has_mydirectory;
	}
	
	//app based resources conversion
	public int getNavImage(){
		// Tags are matched exactly and case-sensitively. A null or unknown tag keeps the default 0
		// instead of a drawable id. The other resource getters repeat this three-way mapping, and
		// "OI" maps to the same background in each.
		int source = 0;
		if("BW".equals(singleton.appTag))
			source = R.drawable.bw_nav;
		else if("SS".equals(singleton.appTag))
			source = R.drawable.ss_nav;
		else if("OI".equals(singleton.appTag)){
			source = R.drawable.uilabel_bg;
		}
			
		return source;
	}
	
	public int getAppDirImageHolder(){
		// Same tag mapping as getNavImage: "SS" gives the directory placeholder, for example, and
		// any other tag yields 0.
		int source = 0;
		if("BW".equals(singleton.appTag))
			source = R.drawable.bwdir_img_holder;
		else if("SS".equals(singleton.appTag))
			source = R.drawable.ssdir_image_holder;
		else if("OI".equals(singleton.appTag)){
			source = R.drawable.uilabel_bg;
		}
			
		return source;
	}
	
	
	public int getAppImageHolder(){
		int source = 0;
		if("BW".equals(singleton.appTag))
			source = R.drawable.bw_img_holder;
		else if("SS".equals(singleton.appTag))
			source = R.drawable.ss_image_holder;
		else if("OI".equals(singleton.appTag)){
			source = R.drawable.uilabel_bg;
		}
			
		return source;
	}
	
	public int getAppLogInImage(){
		int source = 0;
		if("BW".equals(singleton.appTag))
			source = R.drawable.bw_logo_small;
		else if("SS".equals(singleton.appTag))
			source = R.drawable.ss_logo;
		else if("OI".equals(singleton.appTag)){
			source = R.drawable.uilabel_bg;
		}
			
		return source;
	}
	
	
	//handy methods
	public Typeface FileStreamTypeface(int resource, Context ctx){
		// Returns null if the directory cannot be made or the copy fails. When storage is
		// read-only or absent, it only logs and returns the still-null tf.
		Typeface tf = null;
		InputStream is = ctx.getResources().openRawResource(resource);
		String destPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	 
	    String status = Environment.getExternalStorageState();
	    Log.d(LOG_TAG,"Storage State : " + status);
	    if (Environment.MEDIA_MOUNTED.equals(status)) {
	        // Check to see if app external storage directory is already created,
	        // if not, then try to create it
	        File destDir = new File(destPath);
	        if (!destDir.exists() && !destDir.mkdirs()) {
	            Log.d(LOG_TAG, "Cant make dir");
	            return null;
	        }
	        else{
	        	//Copy font file to a temporary location
	        	String destFileName = destPath + "/tmp.raw";
	        	try {
	        		int size = is.available();
                    byte[] buffer = new byte[size];
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFileName));
                    int bytesRead = 0;
                    while ((bytesRead = is.read(buffer)) > 0) {
                          bos.write(buffer, 0, bytesRead);
                      }
                      bos.close();
                      is.close();
	                // Create Face object from Font file stored in temporary location
	                tf = Typeface.createFromFile(destFileName);
	                // The file is removed right after loading. An IOException during the copy
	                // returns before this point, so the delete is skipped.
	                File fileToDelete = new File(destFileName);
	                fileToDelete.delete();
	                } catch (IOException e) {
	                    return null;
                }
		    }

	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(status)) {
	    	Log.d(LOG_TAG,"We can only read media");
	    } else
	    	Log.d(LOG_TAG,"SDCard is not available");


		return tf;
	}
	
	//network connection
	public boolean isNetworkAvailable(Context ctx) {
		return DeviceTools.getInstance(ctx).isOnline(ctx);
	}
	
	
	
	public String getThisAppSubsMessage(){
		// For a known tag, a product name goes between the two fixed parts. A null or unknown tag
		// appends nothing, which leaves two spaces before "which".
		String base = "To read this news article you need a subscription to ";
		if("BW".equals(singleton.appTag))
			base +=  "Bunkerworld";
		else if("SS".equals(singleton.appTag))
			base +=  "Sustainableshipping";
		else if("OI".equals(singleton.appTag))
			base +=  "Oceanintelligence";
			
		base += " which includes the News Module.";
		return base;
	}
	
	 public boolean thisAppMenu(Menu menu, MenuInflater menuInflater) {
		 // The default leaves the menu and the inflater untouched and returns true. The log line
		 // shows when this base version runs in place of an override.
		 Log.d("","if you see this then this method didnt get overriden");
		return true;
     }
	 
	 /**
	  * The default reports every item as handled without acting on it.
	  */
	 public boolean thisAppMenuItemSelected(MenuItem menuItem){
		 return true;
	 }

}
