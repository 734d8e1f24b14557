/*
 * Application subclass that puts the app's fixed settings into the shared library application
 * object at process start. The values live in the nested assets class. onCreate copies host, name,
 * tag, version and the directory flag through PMApplication setters before calling the base
 * onCreate.
 */
package com.talrolin.Sustainableshipping;

import android.util.Log;

import com.talrolin.PMLibs.Util.PMApplication;

public class SSApplication extends PMApplication {
	private static final String LOG_TAG="SSApplication";
	/**
	 * Values are assigned once in the static initializer. They are public and non-final, so other
	 * code can change them, but onCreate reads them only once.
	 */
	public static final class assets{
		public static String 	host;
        
		public static String  	app_tag;
        
	    public static String 	app_name;
        public static String 	app_version;
        public static String 	app_os;
        public static String package_name;
        public static boolean app_has_mydirectory;
        
        static{

        	// Base address for the library's service calls.
        	host 		    = "http://www.maritime-news.example/ios-services/";
			app_tag 	    = "SS";
	    	app_name 	    = "sustainableshipping";
	    	app_version 	= "1.0";
	    	app_os 		    = "Android";
	    	package_name    = "com.talrolin.Sustainableshipping";
	    	app_has_mydirectory = false;
        	
        }
	}
    @Override
    public void onCreate() {
    	Log.d(LOG_TAG,"SS-Application here");
    	// The setters run on the object getInstance returns, not necessarily on this.
    	PMApplication thisApp = PMApplication.getInstance();
    	thisApp.setHost(assets.host);
    	thisApp.setAppName(assets.app_name);
    	thisApp.setAppTag(assets.app_tag);
    	thisApp.setAppVersion(assets.app_version);
    	thisApp.setApp_has_mydirectory(assets.app_has_mydirectory);
        // super.onCreate runs last, so these values are already set when the base startup code
        // runs.
        super.onCreate();
        
    }	
    public void onLowMemory(){
    	super.onLowMemory();
    }
    public void onTerminate(){
    	super.onTerminate();
    }
}
