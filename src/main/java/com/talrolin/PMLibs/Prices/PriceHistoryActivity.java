/*
 * Shows the price history of one port, identified by the tcp_code extra, as a sectioned list with
 * one section per grade, and opens a graph popup when a row is tapped. onCreate reads the extras
 * and sets up the title bar and header. onStart rebuilds the list from the port held by the shared
 * delegate's port manager, unless a sign-in has just happened. onPause asks the port details
 * service to cache that same port. populatePricesList lays out the row positions, and the adapter
 * maps a tapped position back to a grade.
 */
package com.talrolin.PMLibs.Prices;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Adapters.PricesAdapter;
import com.talrolin.PMLibs.Directory.PortDetailsService;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Objects.PriceHistory;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.WebViewPopUp;
import com.talrolin.com.PMLibs.Cell.FooterCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PriceHistoryActivity extends Activity{
	
	ListView myListView;
	protected AppDelegate delegate; 
	protected TextView header;
    protected ArrayList<Company> suppliers_companies = new ArrayList<Company>();
    /**
     * Per-grade history rows, keyed by the grade codes in grades; startAdapter replaces this with
     * the port's own map.
     */
    protected Map<String,ArrayList<Object>> price_history = new HashMap<String, ArrayList<Object>>();
    protected ArrayList<String> grades = new ArrayList<String>();
    /**
     * Display labels that match grades by index, used as the separator text of each section.
     */
    protected ArrayList<String> grades_labels = new ArrayList<String>();
    protected CommonAdapter cAdapter;
    protected String tcp_code;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		PMApplication thisApp = PMApplication.getInstance();
        delegate = thisApp.getAppDelegate();
        // Both the name and tcp_code extras are expected; every later port lookup in this screen
        // depends on tcp_code.
        Bundle b = getIntent().getExtras();
        String name = b.getString("name");
        tcp_code =  b.getString("tcp_code");

    
        setContentView(R.layout.listview_template);
        
        TextView navtitle = (TextView) findViewById(R.id.nav);
        myListView = (ListView) findViewById(R.id.myListView);
        header = (TextView) findViewById(R.id.header);
        
        navtitle.setText(thisApp.getAppName());
        navtitle.setBackgroundResource(thisApp.getNavImage());
        Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
        navtitle.setTypeface(font);
        header.setText(name + " - " + " Prices");
    }

     @Override
     public void onStart() {

    	 super.onStart();
    	 // After a fresh sign-in the screen closes without building the list.
    	 if(delegate.didJustSignedIn){
    	   finish();
    	 } else {
    		 // Runs on every start, so the adapter and click listener are recreated each time the
    		 // activity becomes visible again.
    		 startAdapter();  
         }
     }
     
     @Override
     public void onPause(){
    	 // Caches the port each time the screen goes to the background, before the superclass
    	 // pause runs.
    	 cacheItem();
    	 super.onPause();
     }
     
     public void cacheItem(){
  		Port port = delegate.getPortManager().portMapGet(tcp_code);
  		 PortDetailsService pds = PortDetailsService.newInstance(port);
  		pds.cachePortItem();
  	}
     
     
     public void startAdapter(){
    	 
    	Port p = delegate.getPortManager().portMapGet(tcp_code);
   		price_history = p.getPrice_history();
   		grades = p.getGrades();
   		grades_labels = p.getGrades_labels();
    	// The header and footer flags are set before the adapter is attached and filled.
    	cAdapter = new CommonAdapter(this);
    	cAdapter.has_header = true;
    	cAdapter.has_footer = true;
    	myListView.setAdapter(cAdapter);
    	populatePricesList();
    	myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
   	    {
   	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
   	           viewPriceHistoryGraph(position, view);
   	    	}
   	    });
     }
    
    
    public void populatePricesList(){    	
	     int sepPosition = 0;
	     // Grades are visited by index, so grades and grades_labels must hold at least as many
	     // entries as the map.
	     for(int j=0; j<price_history.size(); j++){
			 ArrayList<Object> phItems = price_history.get(grades.get(j));
			 // Each grade section takes items + 3 rows: a separator at sepPosition, the row added
			 // by the no-argument addItem, one row per history entry, and the footer.
			 cAdapter.addItem(grades_labels.get(j), sepPosition);
			 cAdapter.addItem();
			 int items = phItems.size();
			 
			 String spread = null;
			 String volatility = null;
			 for(int i =0;i<items;i++){
				 PriceHistory ph = (PriceHistory) phItems.get(i);
				 cAdapter.addItem(ph);
				  // Only the last entry's spread and volatility survive the loop, so the footer
				  // shows those; with no entries both stay null.
				  spread = ph.getSpread();
				  volatility = ph.getVolatility();
			 }
			 FooterCell fc = new FooterCell(spread, volatility);
			 cAdapter.addItem(fc);
			 
			 int counter = items + 2;
			 // Example: a first grade with 4 entries fills rows 0 to 6, so counter is 6 and the
			 // next separator lands at 0 + 6 + 1 = 7.
			 sepPosition =  sepPosition + counter + 1;
			 
		 }
		 cAdapter.notifyDataSetChanged();
   }
    
    public void viewPriceHistoryGraph(int position, View v){
    	// The adapter turns the flat list position into a section index, which selects the grade
    	// for the graph request.
    	cAdapter.setOnTapIndexPath(price_history, grades, position);
    	PMApplication thisApp = PMApplication.getInstance();
       	AppDelegate delegate = thisApp.getAppDelegate();
    	String host = thisApp.getHost();
    	String script = "minigraphprices?";
    	String grade = grades.get(cAdapter.indexPath.section);
    	// Only tcp_code is URL-encoded here; the device parameters begin with an ampersand, so
    	// they follow the grade value directly.
    	String para =  "tcp_code=" +  delegate.utf8encode(tcp_code) + "&grade=" + grade + delegate.getDeviceParameters();
    	String url = host + script + para;
    	
     	WebViewPopUp wv =
     	    	    new WebViewPopUp(this,
     	    	                     url);
     	    	View popupWindow = wv.getView();
     	    	LayoutParams popupWindowLayoutParams = wv.getLayoutParams();
     	    	// The popup view is added on top of the existing layout rather than replacing it.
     	    	addContentView(popupWindow,popupWindowLayoutParams);
    }
    
    
    protected class CommonAdapter extends PricesAdapter {
    	public CommonAdapter(Context c){
    		super(c, true);
    	}
   	    
   	}

}
