/*
 * Device helpers served from one shared instance: a connectivity check, a width-based screen class
 * label, a device UUID and a dp-to-pixel conversion. getInstance stores the given Context in a
 * static field, which getUuid uses later. getInstance must therefore be called before getUuid.
 */
package com.talrolin.PMLibs.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talrolin.PMLibs.External.DeviceUuidFactory;

public class DeviceTools {

    /**
     * Static, so each getInstance call overwrites it for every holder of the instance.
     */
    static Context context;

    private static DeviceTools instance = new DeviceTools();

    //check connection
    boolean connected = false;
    ConnectivityManager connectivityManager;
    NetworkInfo wifiInfo;
    NetworkInfo mobileInfo;

    private static final String LOG_TAG = "DeviceTools";


    public static DeviceTools getInstance(Context ctx){

        context = ctx;

        return instance;
    }


    /**
     * Returns true only when an active network exists and is both available and connected. If any
     * step throws, the value kept in connected from the previous call is returned, or false if
     * there was none.
     */
    public Boolean isOnline(Context con) {

        Boolean b = null;

        try {

            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
            b = connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
            b = connected;
        }

        return b;
    }



    public static String getDeviceScreenRes(DisplayMetrics dm){

        String res = "WVGA";

        Log.d(LOG_TAG, "Resolution : "+dm.widthPixels+"x"+dm.heightPixels);

        // Only exact widths are matched: 800, 720, 480, 320 and 240 map to the labels that
        // ListViewAdapter.setImageDisplaySettings expects. Any other width keeps "WVGA"; for
        // example, 1080 gives "WVGA".
        if(dm.widthPixels==800){
            res = "XWVGA";
            Log.d("RESOLUTION", "RESOLUTION IS XWVGA (EXTRA-WIDE)");
        }

        if(dm.widthPixels==720){
            res = "MWVGA";
            Log.d("RESOLUTION", "RESOLUTION IS MWVGA (MEDIUM-WIDE)");
        }

        if(dm.widthPixels==480){
            res = "WVGA";
            Log.d("RESOLUTION", "RESOLUTION IS WVGA (WIDE)");
        }

        if(dm.widthPixels==320){
            res = "HVGA";
            Log.d("RESOLUTION", "RESOLUTION IS HVGA (MEDIUM)");
        }

        if(dm.widthPixels==240){
            res = "QVGA";
            Log.d("RESOLUTION", "RESOLUTION IS QVGA (LOW)");
        }


        return res;
    }


    public String getUuid(){

        DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
        return uuidFactory.getDeviceUuid().toString();

    }


    /**
     * Multiplies by display density and adds 0.5 before the int cast, so the result rounds to the
     * nearest whole number. For example, 3 at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int scaleToDipPixels(Context c, int pixels){

        float scale = c.getResources().getDisplayMetrics().density;
        int dipAsPixels = (int) (pixels * scale + 0.5f);


        return dipAsPixels;
    }

}
