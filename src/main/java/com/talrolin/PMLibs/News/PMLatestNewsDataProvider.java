/*
 * Saves the latest-news list as one Java-serialized file, named by file_name, in a given
 * directory, and merges fetched items into the list in memory. readData returns an empty list when
 * the file is missing or cannot be read. writeData replaces the file.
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

public class PMLatestNewsDataProvider {
	
	private final String file_name = "LatesNews.ser";
	
	public PMLatestNewsDataProvider(){
		
	}
	
	public ArrayList<News> readData(String write_path){
		
		File file ;
		ArrayList<News> newsItems = new ArrayList<News>();
		file = new File(write_path+"/"+file_name);
		
		if(file.exists()){
			try(FileInputStream fileIn = new FileInputStream(write_path+"/"+file_name)){
				ObjectInputStream objIn = new ObjectInputStream(fileIn);
				// The cast is unchecked. If reading fails, the exception is printed and the empty
				// list made above is returned.
				newsItems =  (ArrayList<News>)objIn.readObject();
				objIn.close();
				fileIn.close();
				Log.d("FILE IN","Read file successfully");
			}catch(IOException ex){ex.printStackTrace();}
			catch(ClassNotFoundException wx){wx.printStackTrace();}
		}
		
		return newsItems;
	}
	
	public void writeData(ArrayList<News> newsItems, String write_path){
		try(FileOutputStream fileOut = new FileOutputStream(write_path+"/"+file_name)){
			ObjectOutputStream objOut   = new ObjectOutputStream(fileOut);
			objOut.writeObject(newsItems);
			objOut.close();
			fileOut.close();
		}catch(IOException ex){
			ex.printStackTrace();
		}
	}

	//update the internal newsItems in memory with the new ones from newsitems_updated
	public ArrayList<News> updateWithNewItems(ArrayList<News> newsitems_updated, ArrayList<News> internal_newsitems){
		int n_updated = newsitems_updated.size();
		Log.d("","UPDATED ITEMS : "+n_updated);
		for(int i  = 0; i < n_updated; i++){
			News newsItem = newsitems_updated.get(i);
			Log.d("","ADDED NEW ITEM : "+newsItem.getHeadLine()+"at position : "+i);
			// Each insert is followed by removing the last element, so the size stays fixed. For
			// example, [a,b,c,d] merged with [x,y] becomes [x,a,b,c] and then [x,y,a,b]. The list
			// passed in is changed in place and returned.
			internal_newsitems.add(i, newsItem);
			internal_newsitems.remove(internal_newsitems.size() - 1);
                        Log.d("","Remove last item");
		}
		return internal_newsitems;
	}
    
	public void startService(){
    
    }
    
    public void cancelService(){
        
    }
}
