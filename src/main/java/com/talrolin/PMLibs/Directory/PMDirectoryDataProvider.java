/*
 * Saves and loads a list of Company objects with Java serialization, in the fixed file
 * RecentlySeen.ser under a directory path the caller passes. readData returns what writeData last
 * stored under the same path.
 */
package com.talrolin.PMLibs.Directory;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PMDirectoryDataProvider {
    private final String file_name;
    
    public PMDirectoryDataProvider(){
		file_name = "RecentlySeen.ser";
    }
    
    /**
     * Returns an empty list when the file is absent or when reading or deserializing it throws, so
     * callers get a list rather than null.
     */
    public ArrayList<Company> readData( String path){
    	ArrayList<Company> companyItems = new ArrayList<Company>();
    	File f = new File( path+ "/" + file_name);
    	if (f.exists()){
    		try(FileInputStream fileIn =new FileInputStream( path+ "/" + file_name))
		 	{
    			
        		ObjectInputStream objIn = new ObjectInputStream(fileIn);  
        		companyItems = (ArrayList<Company>) objIn.readObject();
        		objIn.close();                 
        		fileIn.close();
        		Log.d("FILE IN", "Read file successfully");
      		 }
		 	catch(IOException e)
		 	{
		      e.printStackTrace();
		      
		 	}
		 	catch(ClassNotFoundException e)
		 	{
		      e.printStackTrace();
		      
		 	}	
    	}
		
		Log.d("","# of seen companies : " + companyItems.size());
    	return companyItems;
    }
    
  /**
   * Replaces the whole file with the given list. Errors are printed and not rethrown, so the
   * caller is not told when a save fails.
   */
  public void writeData(ArrayList<Company> companyItems, String path){
		Log.d("","Saving seen companies : " + companyItems.size());
  
      	try(FileOutputStream fileOut = new FileOutputStream( path+ "/" + file_name))
   		{
        	ObjectOutputStream objOut = new ObjectOutputStream(fileOut);          
        	objOut.writeObject(companyItems);
        	objOut.close();          
        	fileOut.close();
   		}
      	catch(IOException e)
   		{
          e.printStackTrace();
   		}
   }
  
  public void startService(){
	  
  }
  
  public void cancelService(){
	  
  }

}
