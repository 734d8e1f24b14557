/*
 * Shows the signed-in user's saved directory as one list with a header row for each section
 * (companies, ports, people) and at most ten rows per section, and opens a detail screen for a
 * tapped row. onResume either starts DirectorySearchService to fetch the saved items or, when they
 * are already in the delegate's my-directory map, calls startAdapter. startAdapter fills the
 * adapter through populateList and sends row taps to viewItem. populateList records a type string
 * for every row in obj_types, in the same order as the adapter. viewItem reads that list to pick a
 * handler and uses findItemPosition to turn a list row into an index within its section.
 */
package com.talrolin.PMLibs.Directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;

public class MyDirectoryActivity extends Activity {

	private AppDelegate delegate;
    TextView header;
    private MyCustomAdapter mAdapter;
	/**
	 * One entry per adapter row, in the same order: header, company, port, person, no_access or
	 * empty. It is rebuilt on each populateList, so one row position indexes both the adapter and
	 * this list.
	 */
	ArrayList<String> obj_types;
	/**
	 * Starts true so that the first onResume with an empty my-directory map fetches; it is cleared
	 * once a fetch starts.
	 */
	boolean need_reload = true;
	/**
	 * Sent with every detail request so the managers read from the my-directory lists and not the
	 * general directory lists.
	 */
	int listType = PM.ITEM_TYPE_MY_DIRECTORY;

    public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().getName(), "IN DIRECTORY ACTIVITY CHILD");
		super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_template);
        PMApplication thisApp = PMApplication.getInstance();
        delegate = thisApp.getAppDelegate();
        TextView navtitle = (TextView)findViewById(R.id.nav);
        navtitle.setText(thisApp.getAppName());
        navtitle.setBackgroundResource(thisApp.getNavImage());
        Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
        navtitle.setTypeface(font);
        header = (TextView)findViewById(R.id.header);
        header.setText("My Directory");
    }
	
    public void onResume(){
    	super.onResume();
    	
    	// Fetches when the map is empty after a fresh sign-in or on the first resume, or whenever
    	// the session token is not valid; otherwise it goes straight to the adapter. Both flags
    	// are cleared before the fetch so a later resume does not fetch again because of them.
    	if (((delegate.didJustSignedIn || need_reload) && delegate.getMydirectoryItemsMap().size() == 0) || !delegate.sso.appHasValidSessionToken()){    		
    		delegate.didJustSignedIn = false;
    		need_reload = false;
    		DirectorySearchService.newInstance(this).startMyDirService();
    	}
    	else
    		startAdapter();
    }

    @Override
	public void onStart() {
		super.onStart();
	}

	public void startAdapter() {
    	DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A new adapter is built on each call, so rows from an earlier populateList are not kept;
        // use_colapse is turned off before any rows are added.
        mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm),this);
        mAdapter.use_colapse = false;
        ListView myListView = (ListView) findViewById(R.id.myListView);
        myListView.setAdapter(mAdapter);
        populateList();
        
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		viewItem(position,view);
            }
        });
        
    }
    
    /**
     * Maps a row's recorded type to the switch in viewItem: company gives 1, port 2 and person 3.
     * Header, empty and no_access rows give 0, which viewItem ignores.
     */
    private int getItemViewType(int position) {
        String type_str = obj_types.get(position);
        Log.d("","Object Type : " + type_str);
        
        int type = 0;
        if (type_str.equals("company"))
        	type = 1;
        if (type_str.equals("port"))
        	type = 2;
        if (type_str.equals("person"))
        	type = 3;
        return type;
    }
    
    /**
     * Turns a section index into its key in the delegate's my-directory map; any index outside 0
     * to 2 gives an empty string.
     */
    private String getSeparator_atPos(int pos){
    	String separator = "";
    	switch(pos){
    		case 0:
    			separator = "Companies";
    			break;
    		case 1:
    			separator = "Ports";
    			break;
    		case 2:
    			separator = "People";
    			break;
    	}
    	return separator;
    }
    
    /**
     * Turns a list row into an index within the section by subtracting the rows above it. Each
     * earlier section counts its item rows, capped at 10 and at least 1 for the empty placeholder,
     * plus one header row; this section's own header adds one more. Example: with 15 companies,
     * section 1 and row 13 give items 10 + 1 = 11, and 13 - 12 = 1, the second port. For section 0
     * the position comes back unchanged.
     */
    public int findItemPosition(int section, int position){
    	int items = 0;
    	for (int j = 0; j < section; j++){
    		int items_xsec = delegate.getMydirectoryItemsMap().get(getSeparator_atPos(j)).size();
    		// the list shows at most 10 items per section
    		if (items_xsec > 10)
    			items_xsec = 10;
    		if (items_xsec == 0)
    			items_xsec = 1;
    		items+=items_xsec;
        }
    	items+=section;
    	if (section > 0)
        	position = (position-(items + 1));
    	
    	return position;
    }
    
    public void viewItem(int position, View v){
    	int type = getItemViewType(position);
    	
    	
    	switch(type) {
    		case 1:
    			// The companies section starts right after its header at row 0, so row 1 is
    			// company index 0.
    			Company c = delegate.getCompanyManager().getCompanyFromList(position-1,listType);
    			Log.d("", "Company Item clicked : " + c.getCname() + " List Type : " + listType + " Dtails Count : " + c.getCdetails().size());
        		
    			Bundle b = new Bundle();
    			b.putInt("itemtype", listType);
    			b.putInt("cid", c.getCid());
    			b.putInt("index", position-1);
    			launchCompanyDetails(b);
    			
        		break;
        	case 2:
        		// Ports are section 1, so the companies rows and both headers are subtracted.
        		int section = 1;
        		int item_index  = findItemPosition(section,position);
        		                
        		Log.d("", "Port Item clicked at pos : " + item_index);
        		b = new Bundle();
                b.putInt("position", item_index);
                b.putInt("itemtype", listType);
            	launchPortDetails(b);
        		break;
        	case 3:
        		section = 2;
        		item_index  = findItemPosition(section,position);
        		// The person goes into the person map, which keeps any existing entry for that
        		// pid, before MainContactActivity starts with only the pid.
        		Person p = delegate.getPersonManager().getpersonFromList(item_index,listType);
        		delegate.getPersonManager().personMapPut(p.getPid(), p);
        		
        		b = new Bundle();
        		b.putInt("pid", p.getPid());
        		b.putBoolean("is_office", false);
        		Intent i =new Intent(this,MainContactActivity.class);
    			i.putExtras(b);
        		startActivity(i);
        		
        		break;
        }
    }
    
    /**
     * viewItem calls these with the bundle for the tapped company (itemtype, cid, index) or port
     * (position, itemtype); their bodies here do nothing.
     */
    public void launchCompanyDetails(Bundle b){}
    public void launchPortDetails(Bundle b){}
    
    private void populateList() {
        int sepPosition = 0;
        int counter = 0;
        ArrayList<Object> objects = new ArrayList<Object>();
        Log.d("", "Map Size : " + delegate.getMydirectoryItemsMap().size());
        obj_types = new ArrayList<String>();
        for (int j = 0; j < delegate.getMydirectoryItemsMap().size(); j++) {
        	boolean found_matches = true;
        	// A section shows at most 10 rows. A section with no items still takes one row for the
        	// empty placeholder, which findItemPosition also counts as one row.
        	int items_xsection = 10;
            mAdapter.addItem(DirectoryHelper.getSeparator_atPos(j));
            obj_types.add("header");
            
            objects = delegate.getMydirectoryItemsMap().get(DirectoryHelper.getSeparator_atPos(j));
            if (objects.size() < items_xsection)
            	items_xsection = objects.size();
            // Without directory access the people are one subscribe prompt carrying their count.
            if (!delegate.sso.hasDirectory() && j == 2 && items_xsection > 1)
            	items_xsection = 1;
            if (items_xsection == 0){
            	found_matches = false;
            	items_xsection = 1;
            }
            
            // When found_matches is false, the single row is the empty placeholder, and its text
            // names the section's kind of item.
            for (int i=0;i<items_xsection; i++) {
            	if (found_matches){
            		switch(j){
            			case 0:
            				Company company = (Company) objects.get(i);
                    		TitleSubtitleCell tsc = new TitleSubtitleCell(company.getCname(),company.getCcountry());
                    		mAdapter.addItem(tsc);
                    		obj_types.add("company");
            				break;
            			case 1:
            				Port port = (Port) objects.get(i);
            				tsc = new TitleSubtitleCell(port.getPname(),port.getPcountry());
                    		mAdapter.addItem(tsc);
                    		obj_types.add("port");
            				break;
            			case 2:
            				// hasDirectory is checked again for each row. Without it, the one
            				// remaining row becomes the no_access prompt, which shows the full
            				// count of people in the map.
            				if (delegate.sso.hasDirectory()){
	            				Person person = (Person) objects.get(i);
	            				String pname = person.getPfirstname() + " " + person.getPlastname();
		                    	tsc = new TitleSubtitleCell(pname,person.getPjobtitle());
		                    	mAdapter.addItem(tsc);
		                        obj_types.add("person");
            				}
            				else{
            					tsc = new TitleSubtitleCell("There are "+ objects.size() + " personnel search results found","To view full details, please subscribe");
                            	mAdapter.addItem(tsc);
                                obj_types.add("no_access");
            				}
            				
            				break;
            		}
            		counter = i;
            	}
            	else{
            		String itype = "";

        			if (j == 0)
        				itype = "companies";
        			if (j == 1)
        				itype = "ports";
        			if (j == 2)
        				itype = "people";
            		TitleSubtitleCell tsc = new TitleSubtitleCell("This book is empty","Search for "+itype+" and add them to your "+itype+"' book");
                	mAdapter.addItem(tsc);
                    obj_types.add("empty");
            	}
            }
            sepPosition = sepPosition + counter + 1;
        }
        // Called once, after every section has been added, so the list redraws with the full set
        // of rows.
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses DirectoryAdapter with the screen resolution string and false for its third argument.
     */
    private class MyCustomAdapter extends DirectoryAdapter {
    	
	    public MyCustomAdapter(String res,Context context) {
	        super(context,res,false);
	    }
    }
}
