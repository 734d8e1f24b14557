/*
 * Saves section news as a Java-serialized map from section name to item list, and keeps the list
 * of section names in a second file in the same directory. Each read returns an empty collection
 * when its file is missing or cannot be read. updateWithNewItems merges fresh items for each
 * section into the map in memory, using sec_names to turn a loop index into a map key.
 */
package com.talrolin.PMLibs.News;

import android.util.Log;

import com.talrolin.PMLibs.Objects.News;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PMNewsxSectionDataProvider {
	
	/**
	 * The news map and the section names are kept in two separate files.
	 */
	private final String file_name = "NewsxSection.ser";
    private final String sections_file="SectionNames.ser";
	
	public PMNewsxSectionDataProvider(){
		
	}
	
	public Map<String,ArrayList<News>> readData(String write_path){
		
		File file ;
		Map<String,ArrayList<News>> newsItemsMap = new HashMap<String,ArrayList<News>>();
		file = new File(write_path+"/"+file_name);
		
		if(file.exists()){
			try(FileInputStream fileIn = new FileInputStream(write_path+"/"+file_name)){
				ObjectInputStream objIn = new ObjectInputStream(fileIn);
				// The cast is unchecked. When reading fails, the empty HashMap made above is
				// returned.
				newsItemsMap =  (Map<String,ArrayList<News>>)objIn.readObject();
                                
				objIn.close();
				fileIn.close();
				Log.d("FILE IN","Read file successfully");
			}catch(IOException ex){ex.printStackTrace();}
			catch(ClassNotFoundException wx){wx.printStackTrace();}
		}else{
			Log.d("FILE IN","File does not exist. Returning empty maphash");
		}
		
		return newsItemsMap;
	}
	
	public void writeData(Map<String,ArrayList<News>> newsItemsMap, String write_path){
		try(FileOutputStream fileOut = new FileOutputStream(write_path+"/"+file_name)){
			ObjectOutputStream objOut   = new ObjectOutputStream(fileOut);
			objOut.writeObject(newsItemsMap);
			objOut.close();
			fileOut.close();
			Log.d("FILE OUT","Saved file successfully");
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}

        public void writeSectionsToFile(ArrayList<String> section_names, String write_path){
            //only write to file once
            Log.d("","Writing sections size : "+section_names.size());
            File file = new File(write_path+"/"+sections_file);
            // The names file is written only when it does not exist yet, so a later call with
            // other names leaves the first list on disk.
            if(!file.exists()){
                //file does not exist so create it
        	try(FileOutputStream fileOut = new FileOutputStream(write_path+"/"+sections_file)){
                    ObjectOutputStream objOut   = new ObjectOutputStream(fileOut);
                    objOut.writeObject(section_names);
                    objOut.close();
                    fileOut.close();
                    Log.d("FILE OUT","Saved sections file successfully");
		}catch(IOException ex){
					ex.printStackTrace();
		}
            }
        }
    
        public ArrayList<String> readSectionsFromFile(String read_path){
            //read arraylist of section names from file
            Log.d("","Reading Section Names");
            ArrayList<String> section_names = new ArrayList<String>();
            File file = new File(read_path+"/"+sections_file);
            if(file.exists()){
                try(FileInputStream fileIn = new FileInputStream(read_path+"/"+sections_file)){
                    ObjectInputStream objIn = new ObjectInputStream(fileIn);
                    // readObject throws before this assignment when it fails, so the empty list
                    // stays as the result.
                    section_names =  (ArrayList<String>)objIn.readObject();
                    objIn.close();
                    fileIn.close();
                    Log.d("FILE IN","Read file successfully size : "+section_names.size());
                }catch(IOException ex){
                    ex.printStackTrace();
                }
                catch(ClassNotFoundException wx){
                    wx.printStackTrace();
                }
            }else{
                Log.d("FILE IN","File does not exist. Returning empty sections");
            }
            return section_names;
        }
    
	//update the internal newsItems in memory with the new ones from newsItems_updated
	public Map<String,ArrayList<News>> updateWithNewItems(Map<String,ArrayList<News>> newsItems_updated, Map<String,ArrayList<News>> internal_newsitems,ArrayList<String> sec_names){
		
		// The loop runs once per entry in the updated map and takes its keys from the first
		// n_updated entries of sec_names. Each of those names must be a key in both maps.
		int n_updated = newsItems_updated.size();
		// Both starting lists are replaced in the first pass of the loop.
		ArrayList<News> newsItems_updated_s = new ArrayList<News>();
		ArrayList<News> newsItems_old       = new ArrayList<News>();
		
		for(int i  = 0; i < n_updated; i++){
			//lets fetch the newsitems for each section (primary key).
			newsItems_updated_s = newsItems_updated.get(sec_names.get(i));
			newsItems_old 		= internal_newsitems.get(sec_names.get(i));
			for(int j = 0 ; j < newsItems_updated_s.size(); j++){
				//lets loop thru the arraylist and add newsItem to newsItem_old
				News  newsItem = newsItems_updated_s.get(j);
				// Each insert at index j is followed by removing the last element, so the
				// section's size stays fixed. For example, [a,b,c] merged with [x] becomes
				// [x,a,b].
				newsItems_old.add(j, newsItem);
                                newsItems_old.remove(newsItems_old.size()-1);
				Log.d("","Added Item : "+newsItem.getHeadLine()+"to "+sec_names.get(i));
			}
			// newsItems_old is already the map's own list, changed in place, so this remove and
			// put maps the same key back to that list.
			internal_newsitems.remove(sec_names.get(i));
			internal_newsitems.put(sec_names.get(i), newsItems_old);
		}
		return internal_newsitems;
	}
}
