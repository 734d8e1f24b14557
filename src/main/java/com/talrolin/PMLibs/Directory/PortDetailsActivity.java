/*
 * Shows one port's details as a list and opens related screens from it. onCreate reads the list
 * position and item type from the intent. setPort then finds the port in the port manager's cache
 * by tcp_code, or takes it from a directory list or from a supplier company's supply ports, and
 * caches it. onResume fetches details through PortDetailsService when needed and otherwise calls
 * startAdapter, which lists the port's Main Details labels and sets up the My Directory button.
 * Taps are dispatched by row label, and onPause hands the port manager back to the delegate.
 */
package com.talrolin.PMLibs.Directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Prices.PriceHistoryActivity;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.Map;

public class PortDetailsActivity extends Activity {

	protected AppDelegate delegate;
	
	protected MyCustomAdapter mAdapter;
	protected int stringtypes_count = 0;
	/**
	 * One detail type per adapter row, in row order; viewItem reads it at the tapped position.
	 */
	protected ArrayList<Integer> types = new ArrayList<Integer>();
	
	TextView header;
	/**
	 * The port's row in its source list, taken from the position extra.
	 */
	protected int index;
	protected int itemtype;
	
	protected PortMapManager pManager;
	
    protected Port port;
    protected String tcp_code;
	
    public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "IN PORT DETAILS ACTIVITY");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.company_details_layout);
        
        PMApplication thisApp = PMApplication.getInstance();
        delegate = thisApp.getAppDelegate();
        TextView navtitle = (TextView)findViewById(R.id.nav);
        navtitle.setText(thisApp.getAppName());
        navtitle.setBackgroundResource(thisApp.getNavImage());
        Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
        navtitle.setTypeface(font);
        
        Bundle recdData = getIntent().getExtras();
    	index = recdData.getInt("position");
    	itemtype = recdData.getInt("itemtype");
    	
        header = (TextView)findViewById(R.id.header);
        pManager = delegate.getPortManager();
        setPort();
    }
    
    /**
     * Set only for supply ports. Otherwise it stays 0, yet it is still sent with Related News.
     */
    protected int supplier_cid;
    int supply_port_pos;
    
    private void setPort(){
    	Bundle b = getIntent().getExtras();
    	tcp_code = b.getString("tcp_code"); 
    	// A cached port is used before any list lookup. Otherwise the source depends on itemtype,
    	// and the port found is cached under tcp_code.
    	if (pManager.containsPort(tcp_code) && tcp_code != null)
        	port = delegate.getPortManager().portMapGet(tcp_code);
        else{
        	switch(itemtype){
        	case PM.ITEM_TYPE_DIRECTORY://from directory
        	case PM.ITEM_TYPE_MY_DIRECTORY://from myDirectory
        		port = delegate.getPortManager().getportFromList(index, itemtype);
        		pManager.portMapPut(tcp_code, port);
        		break;
        	case PM.ITEM_TYPE_SUPPLY_PORT:
        		// For a supply port the index points into the supplier company's supply ports, so
        		// the company must already be in the company manager's map under cid.
        		supplier_cid = b.getInt("cid");
        		Company c = delegate.getCompanyManager().companyMapGet(supplier_cid);
        		port = c.getCsupply_ports().get(index);
        		pManager.portMapPut(tcp_code, port);
        		break;
        	}
        }
    }
    
    public void onResume(){
    	super.onResume();
    	header.setText(port.getPname()); 
    	// Any of these three conditions starts a fetch. The sign-in flag is cleared first so the
    	// next resume does not fetch again because of it.
    	if ((delegate.didJustSignedIn || port.getPdetails().size() == 0) || !delegate.sso.appHasValidSessionToken()){
    		delegate.didJustSignedIn = false;
			PortDetailsService.newInstance(this,port,itemtype).startService();
		}
		else
			startAdapter();
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
    public void onPause() {
        super.onPause();
        // Hands the manager, with any port cached on this screen, back to the delegate.
        delegate.setPortManager(pManager);
    }

	public void startAdapter() {
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm),this);
        ListView myListView = (ListView) findViewById(R.id.myListView);
        myListView.setAdapter(mAdapter);
        populateList();
        AddMyDirectoryButtons();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		viewItem(position,view);
            }
        });
        
    }
    
    public void viewItem(int position, View v){
    	
    	// Row positions match indexes in the Main Details list, because populateList adds only
    	// those rows, in list order, with no header.
    	int type = types.get(position);
    	Map<String, ArrayList<Object>> detailsMap = port.getPdetails();
    	
    	
    	switch(type) {
    		case PM.DETAIL_TYPE_STRING:// Main Details
    			String detail = (String) detailsMap.get("Main Details").get(position);
    			// Rows are told apart by their text. Companies and Related News go to
    			// launchDetailManager with a detail type, while Price History and Map start their
    			// own activities.
    			if (detail.equals("Companies")){
		        	Bundle b = new Bundle();
		        	b.putInt("detail_type", PM.DETAIL_TYPE_PORT_COMPANIES);
		        	b.putInt("itemtype", itemtype);
		        	b.putString("tcp_code", port.getPtcp_code());
		        	b.putString(getPackageName() + ".NAME", port.getPname());
		        	launchDetailManager(b);
				}
				
				if (detail.equals("Related News")){
		        	Bundle b = new Bundle();
		        	b.putInt("detail_type", PM.DETAIL_TYPE_PORT_NEWS);
		        	b.putInt("itemtype", itemtype);
		        	b.putString("tcp_code", port.getPtcp_code());
		        	b.putInt("cid", supplier_cid);
		        	b.putString(getPackageName() + ".NAME", port.getPname());
		        	launchDetailManager(b);
				}
				if (detail.equals("Price History")){
					Bundle b = new Bundle();
					b.putString("tcp_code", port.getPtcp_code());
		        	b.putString("name", port.getPname());
		        	Intent i = new Intent(this,PriceHistoryActivity.class);
					i.putExtras(b);
					startActivity(i);
				}
				
				if (detail.equals("Map")){
		        	Bundle b = new Bundle();
		        	b.putDouble("latitude", port.getLatitude());
		        	b.putDouble("longitude", port.getLongitude());
		        	b.putString("title", "Port Location");
		        	b.putString("msg", port.getPname());
		        	// The map activity receives the port's coordinates with a fixed zoom of 6.
		        	b.putInt("zoom", 6);
		        	Intent i = new Intent(this,MapViewActivity.class);
					i.putExtras(b);
					startActivity(i);
				}
    			
		        break;
        }
    }
    
    /**
     * viewItem calls this with the detail type, itemtype, tcp_code and name; the body here does
     * nothing.
     */
    public void launchDetailManager(Bundle b){}
    private void AddMyDirectoryButtons(){
    	if(delegate.sso.isLogged_in() && delegate.sso.hasDirectory()){
    		final ListView myListView = (ListView) findViewById(R.id.myListView);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    		myListView.setLayoutParams(params);
    		// The button appears only for a logged-in user with directory access. Its label
    		// follows whether the port is already in My Directory, which onClickHandler checks the
    		// same way.
    		Button b = (Button)findViewById(R.id.btn_action);
    		b.setVisibility(View.VISIBLE);
    		if (port.isIn_mydirectory()){
    			b.setText("Remove From My Directory");
                b.setTextColor(Color.BLACK);
    		}
    		else{
    			b.setText("Add to My Directory");
                b.setTextColor(Color.BLACK);
    		}
		}
	}
    
    /**
     * Uses the same login and directory-access check as the button, so a click without them does
     * nothing. The action is removeport or addport depending on the port's current membership.
     */
    public void onClickHandler(View target) {
    	String str_action;
    	if(delegate.sso.isLogged_in() && delegate.sso.hasDirectory()){
	    	if (port.isIn_mydirectory())
	    		str_action = "removeport";
	    	else
	    		str_action = "addport";
	    	
	    	DirectoryHelper.portAction(this, port.getPtcp_code(), str_action).startAction();
    	}
	}
    
    /**
     * Each pass reads the Main Details list, caps it at 10 rows, and adds a cell with an empty
     * subtitle plus a DETAIL_TYPE_STRING entry in types, which keeps adapter rows and types in
     * step.
     */
    private void populateList() {
    	 Map<String, ArrayList<Object>> detailsMap = port.getPdetails();
    	 ArrayList<Object> objects = new ArrayList<Object>();
         String sep = "Main Details"; 
         
         
         for (int j = 0; j < detailsMap.size(); j++) {
         	
         	int items_xsection = 10;
             objects = detailsMap.get(sep);
            
             if (objects.size() < items_xsection)
             	items_xsection = objects.size();
             
             for (int i=0;i<items_xsection; i++) {
             	String item = (String) objects.get(i);
             	TitleSubtitleCell tsc = new TitleSubtitleCell(item,"");
             	mAdapter.addItem(tsc);
             	types.add(PM.DETAIL_TYPE_STRING);
             }
             
         }
        
         mAdapter.notifyDataSetChanged();
     }
    
    protected class MyCustomAdapter extends DirectoryAdapter {
      	
	    public MyCustomAdapter(String res,Context context) {
	        super(context,res,false);
	    }
	    
	}
}
