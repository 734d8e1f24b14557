/*
 * Keeps one process-wide map from tcp code to Port, created together with the instance on the
 * first getInstance call. PortDetailsService stores filled ports here through cachePortItem.
 * getportFromList instead reads ports by position from the app delegate's directory lists, not
 * from this map.
 */
package com.talrolin.PMLibs.Directory;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.HashMap;
import java.util.Map;

public class PortMapManager {
	
	private static PortMapManager instance;
	
	private Map<String,Port> portMap;
	
	public static PortMapManager getInstance() {
		
		Log.d("","Getting portMapManager Instance");
		
		if (instance == null) {
			instance = new PortMapManager();
			instance.portMap = new HashMap<String,Port>();
		}
		
		return instance;
	}
	
	
	public void portMapPut(String tcp_code, Port port) {
	
		portMap.put(tcp_code, port);
	}
	
/**
 * After this call the key maps to port, whether or not it was present before.
 */
public void portMapReplace(String tcp_code, Port port) {
		
	portMap.remove(tcp_code);
	portMap.put(tcp_code, port);
		
	}
	
		
	public void portMapRemove(String tcp_code) {
	
		portMap.remove(tcp_code);
	}
	
public Port portMapGet(String tcp_code) {
		
		return portMap.get(tcp_code);
		
	}
	
public boolean containsPort(String tcp_code) {
	
	return portMap.containsKey(tcp_code);
	
}

public int portMapSize() {
	
	return portMap.size();
	
}

/**
 * Any type other than the two cases leaves port null, and that null is returned; the "Ports" key
 * matches the one DirectoryJSONResponse fills.
 */
public Port getportFromList(int index,int type) {
	
	Port port=null;
	
	PMApplication thisApp = PMApplication.getInstance();
	
	AppDelegate delegate = thisApp.getAppDelegate();
	
	 switch(type) {
	 
	 case PM.ITEM_TYPE_DIRECTORY:
		 port = (Port)delegate.getDirectoryItemsMap().get("Ports").get(index);
		 break;
		 
	case PM.ITEM_TYPE_MY_DIRECTORY:
			 port = (Port)delegate.getMydirectoryItemsMap().get("Ports").get(index);
			 break;
	 
	 }
	
	return port;
}


/**
 * Uses the static instance, so getInstance must have run first; the key is the port's own tcp
 * code.
 */
public void cachePortItem(Port port) {
	
	instance.portMapReplace(port.getPtcp_code(),port);

	
}
	

}
