/*
 * Holds one shared map from person id to Person, created on the first getInstance call, and reads
 * people by index from the delegate's directory or my-directory lists. personMapPut keeps an entry
 * that already exists, while personMapReplace and cachePersonItem overwrite it. So a tap in a list
 * stores a person once, and fetched details replace that entry.
 */
package com.talrolin.PMLibs.Directory;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.HashMap;
import java.util.Map;

public class PersonMapManager {

	private static PersonMapManager instance;
	private Map<Integer, Person> personMap;
	
	public static PersonMapManager getInstance() 
    {
		Log.d("","Getting personMapManager Instance");
        if (instance == null) 
        {
            instance = new PersonMapManager();
            instance.personMap = new HashMap<Integer, Person>();
        }
        return instance;
    }
	
	public void personMapPut(int pid, Person p){
		if (!containsPerson(pid))
			personMap.put(pid, p);
	}
	
	public void personMapReplace(int pid, Person p){
		personMap.remove(pid);
		personMap.put(pid, p);
	}
	
	public void personMapRemove(int pid){
		personMap.remove(pid);
	}
	
	public Person personMapGet(int pid){
		return personMap.get(pid);
	}
	
	public boolean containsPerson(int pid){
		return personMap.containsKey(pid);
	}
	
	public int personMapSize(){
		return personMap.size();
	}
	
	/**
	 * type picks the source list: ITEM_TYPE_DIRECTORY reads the directory map and
	 * ITEM_TYPE_MY_DIRECTORY reads the my-directory map, both under People. Any other type returns
	 * null.
	 */
	public Person getpersonFromList(int index, int type){
		Person person = null;
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		
		switch(type){
		case PM.ITEM_TYPE_DIRECTORY:
			person = (Person) delegate.getDirectoryItemsMap().get("People").get(index);
			break;
		case PM.ITEM_TYPE_MY_DIRECTORY:
			person = (Person) delegate.getMydirectoryItemsMap().get("People").get(index);
			break;
		}
		return person;
	}
	
	public void cachePersonItem(Person person){
		// Goes through the static instance, which is this same object when the manager was
		// obtained with getInstance.
		instance.personMapReplace(person.getPid(), person);
	}
}
