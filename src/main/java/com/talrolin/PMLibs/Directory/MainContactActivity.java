/*
 * Shows the contact details of either a person or a company office as a sectioned list, and turns
 * taps into a phone call, an email, a browser page or a map. onCreate reads the pid and is_office
 * extras and loads the Person or the Office from the delegate's managers. onStart builds the list
 * at once for an office or for a person who is already downloaded; otherwise it first starts
 * PersonDetailsService for that person. startAdapter fills the sections list and the contact_info
 * map, and populateList flattens them into the adapter with a header row per section. onTapAction
 * maps a list position back to a section and row through those same two structures.
 */
package com.talrolin.PMLibs.Directory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Office;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.AddressCell;
import com.talrolin.com.PMLibs.Cell.NewsCell;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainContactActivity extends Activity {
	
	public Person person;
	
	private AppDelegate delegate;
	private ContactAdapter cAdapter;
	
	private boolean is_office;
	private int pid;
	private Office office;
	
	TextView header;
	ListView myListView;
	
	private ArrayList<String> phones;
	private ArrayList<String> mobile;
	private ArrayList<String> after_hours;
	private ArrayList<String> telefax;
	private ArrayList<String> email;
	private ArrayList<String> website;
	
	/**
	 * These two fields must stay in step. sections fixes the display order, and contact_info maps
	 * each section title to its rows. populateList counts entries in contact_info but reads the
	 * titles from sections.
	 */
	private ArrayList<String> sections = new ArrayList<String>();
	protected Map<String, ArrayList<Object>> contact_info = new HashMap<String, ArrayList<Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    PMApplication thisApp = PMApplication.getInstance();
	    delegate = thisApp.getAppDelegate();
	    
	    Bundle b = getIntent().getExtras();
	    // Bundle.getInt returns 0 when the key is missing, so an intent without "pid" looks up
	    // person 0.
	    pid = b.getInt("pid");
	    is_office = b.getBoolean("is_office");
	    
	    setContentView(R.layout.company_details_layout);
		
	    TextView title = (TextView) findViewById(R.id.nav);
		myListView = (ListView) findViewById(R.id.myListView);
		header = (TextView) findViewById(R.id.header);
	    
		title.setText( thisApp.getAppName() );
		title.setBackgroundResource( thisApp.getNavImage() );
		
		Typeface font = thisApp.FileStreamTypeface( R.raw.impact, this);
		title.setTypeface( font );
		
		header.setText("Contact Info");
		
		if( is_office){
			int cid = b.getInt("cid");
			int office_index = b.getInt("office_index");
			Company company = delegate.getCompanyManager().companyMapGet( cid );
			office = company.getCoffices().get( office_index );
			
			// An office never shows the action button, so its list fills the screen. For a person,
			// addButton shrinks the list when it shows the button.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			myListView.setLayoutParams( layoutParams );
		}
		else {
			person = delegate.getPersonManager().personMapGet(pid);
		}
		
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    if( is_office ){
	    	startAdapter();
	    }
	    else {
	    	// An already downloaded person skips the network request and is shown at once.
	    	if( person.hasBeen_downloaded() ){
	    		startAdapter();
	    	}
	    	else {
	    		PersonDetailsService.newInstance(this, person).startService();
	    	}
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void startAdapter(){
		setContactTypes();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    
	    cAdapter = new ContactAdapter( DeviceTools.getDeviceScreenRes(dm), this);
	    cAdapter.use_colapse = false;
	    myListView.setAdapter(cAdapter);
		
		populateList();
		addButton();
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			   onTapAction( position, v );
		    }
		});
	}
	
	private void setContactTypes(){
		ArrayList<Object> holder = new ArrayList<Object>();
		// Built anew on each start, so an earlier start's sections are dropped first.
		sections.clear();
		contact_info.clear();
				
		if( is_office ){
			phones = office.getTelephone();
            mobile = office.getMobile();
            after_hours = office.getAfter_hours();
            telefax = office.getTelefax();
            email = office.getEmail();
            website = office.getWebsite();
            
            Company company = delegate.getCompanyManager().companyMapGet( office.getCompany_id() );
            
            MainContactHolder mch = new MainContactHolder(  company.getCname(), 
												            office.getOffice_name(),
												            company.getClogo());
		 
            holder.add(mch);
            sections.add("Main Contact");
            contact_info.put("Main Contact", holder);
		}
		else {
			phones = person.getPtelephone();
            mobile = person.getPmobile();
            after_hours = person.getPafterhours();
            telefax = person.getPtelefax();
            email = person.getPemail();
            // Persons have no websites, so an empty list keeps the Websites section out of the
            // list.
            website = new ArrayList<String>();
            
	        MainContactHolder mch = new MainContactHolder(  person.getPfirstname() +" "+ person.getPlastname(), 
														    person.getPjobtitle(),
														    person.getPimgurl());
            holder.add(mch);
            sections.add("Main Contact");
            contact_info.put("Main Contact", holder);
		}
		
		// The numbers section is added only when at least one of the four lists has entries. Each
		// row gets a type code, so a phone "123" becomes " T : 123", which onTapAction later
		// splits on the colon.
		if( phones.size() > 0 || mobile.size() > 0 || after_hours.size() > 0 || telefax.size() > 0){
			sections.add("Contact Number(s)");
			holder = new ArrayList<Object>();
			
			for(int i=0; i<phones.size(); i++)
				holder.add( " T : "+phones.get(i) );
		   
			for(int i=0; i<mobile.size(); i++)
				holder.add( " M : "+mobile.get(i) );
					   
			for(int i=0; i<after_hours.size(); i++)
				holder.add( " AH : "+after_hours.get(i) );
					   
			for(int i=0; i<telefax.size(); i++)
				holder.add( " F : "+telefax.get(i) );
					       
			contact_info.put("Contact Number(s)", holder);
		}
		
		// Only an office gets an Address section, holding a single AddressCell built from the five
		// address parts.
		if( is_office ){
			ArrayList<Object> holder1 = new ArrayList<Object>();
			AddressCell ac = new AddressCell( office.getAddress_part1(), 
											  office.getAddress_part2(),
											  office.getAddress_part3(),
											  office.getAddress_part4(),
											  office.getAddress_part5() );
			holder1.add( ac );
			sections.add("Address");
            contact_info.put("Address", holder1);
		}
		
		if( email.size() > 0){
			sections.add("Email Adresses");
			holder = new ArrayList<Object>();
			for(int i=0; i<email.size(); i++)
				holder.add( email.get(i) );
			contact_info.put("Email Adresses", holder);	   
		}
		
		if( website.size() > 0){
			sections.add("Websites");
			holder = new ArrayList<Object>();
			for(int i=0; i<website.size(); i++)
				holder.add( website.get(i) );
			contact_info.put("Websites", holder);	   
		}
	}
	
	
	private void populateList(){
		// sepPosition is the list position of each section header, which is one row for the header
		// plus that section's rows. For example, Main Contact puts its header at 0 and its row at
		// 1. With three numbers, the next header sits at 2, its rows at 3 to 5, and the following
		// header at 6.
		int sepPosition = 0;
		
		int counter = 0;
		
		for (int j=0; j<contact_info.size(); j++) {
		    ArrayList<Object> holder = contact_info.get(sections.get(j));
		    
		    String section = sections.get(j);
		    
			cAdapter.addItem(sections.get(j), sepPosition);
		    
		    int items = holder.size();
		    for(int i=0; i<items; i++){
		    	// The first section is always Main Contact, and its MainContactHolder is shown as
		    	// a NewsCell.
		    	if( j == 0 ){
		    		MainContactHolder mch = (MainContactHolder) holder.get(i);
		    		NewsCell nc = new NewsCell( mch.title, mch.subtitle, mch.img_url);
		    		cAdapter.addItem(nc);
		    	}
		    	else if( section.equals("Address") ){
		    		AddressCell ac = (AddressCell) holder.get(i);
		    		cAdapter.addItem(ac);
		    	}
		    	else {
		    		String str = (String) holder.get(i);
		    		TitleSubtitleCell tsc = new TitleSubtitleCell( str, "");
		    		cAdapter.addItem(tsc);
		    	}
		    	counter =items;
		    }
		    
			sepPosition = sepPosition + counter +1;
		    
		}
		
		cAdapter.notifyDataSetChanged();
	}
	
	
	private void onTapAction(int position, View v){
		// The adapter turns the flat position into indexPath.section and indexPath.row, using the
		// same contact_info and sections that built the list.
		cAdapter.setOnTapIndexPath(contact_info, sections, position);
		Log.d("", "Item taped at Section : "+sections.get(cAdapter.indexPath.section)+" & Pos : "+cAdapter.indexPath.row );
		
		String sec = sections.get(cAdapter.indexPath.section);

		// An Address section exists only for offices, so the equals check runs first and keeps
		// office from being read for a person. The map opens only when the office has one.
		if( sec.equals("Address") && office.hasMap() ){
			Company company = delegate.getCompanyManager().companyMapGet( office.getCompany_id() );
			Bundle bundle=new Bundle();
			bundle.putDouble("latitude",office.getLatitude());
			bundle.putDouble("longitude",office.getLongitude());
			bundle.putString("title", company.getCname() +" - "+ office.getOffice_name() );
			bundle.putString("msg", office.getFull_address() );
			bundle.putInt("zoom", 16);
			Intent intent = new Intent(this, MapViewActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		if( sec.equals("Contact Number(s)")){
			ArrayList<Object> holder = contact_info.get(sections.get(cAdapter.indexPath.section));
		    
		    String number = (String) holder.get(cAdapter.indexPath.row);
		    
		    // " T : 123" is trimmed and split into "T " and " 123". tokens[1] is the number,
		    // leading space included.
		    String [] tokens = number.trim().split(":");
		    
			// ACTION_CALL places the call directly instead of opening the dialer first.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:"+tokens[1]));
	        startActivity(callIntent);  

		}
		
		if( sec.equals("Email Adresses")){
			String email;
			// The email rows were copied in list order, so the row index is also the index into
			// the email list.
			if( is_office )
				email = office.getEmail().get( cAdapter.indexPath.row );
			else
				email = person.getPemail().get( cAdapter.indexPath.row );
			
			Intent intent = new Intent(Intent.ACTION_SEND); 
	        intent.setType("message/rfc822") ; 
	        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ email });
	        intent.putExtra(Intent.EXTRA_SUBJECT, ""); 
	        intent.putExtra(Intent.EXTRA_TEXT, ""); 
	
	        try
	        { 
	            // Sending goes through a chooser, and a device with no app for message/rfc822 gets
	            // a toast instead of an exception.
	            startActivity(Intent.createChooser(intent, "Send mail...")); 
	        }  
	        catch (ActivityNotFoundException ex)  
	        { 
	            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show(); 
	        } 	
		}
		
		if( sec.equals("Websites")){
			String url = "http://" + office.getWebsite().get( cAdapter.indexPath.row );

			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		}
		
	}
	
	/**
	 * Holds the data for the first row. For a person that is the full name, job title and image
	 * URL; for an office it is the company name, office name and company logo.
	 */
	private class MainContactHolder
	{
		 public String title;
		 public String subtitle;
		 public String img_url;
		 
		 public MainContactHolder(String t, String st, String imgurl)
		 {
			 title = t;
			 subtitle = st;
			 img_url = imgurl;
		 }
	}
	
	/**
	 * Reuses DirectoryAdapter's header and cell rows, sized by the resolution string from
	 * DeviceTools.
	 */
	private class ContactAdapter extends DirectoryAdapter{
	
		public ContactAdapter(String res, Context context) {
			super( context, res, false );
		}
		
	}
	
	private void addButton(){
		PMApplication thisApp = PMApplication.getInstance();
		// The button is shown only for a person, when the user is logged in with a directory and
		// the app has the My Directory feature. The list is switched to WRAP_CONTENT so the button
		// has room below it.
		if( delegate.sso.isLogged_in() && delegate.sso.hasDirectory() && !is_office && thisApp.getApp_has_mydirectory() )
		{
			ListView myListView = (ListView) findViewById(R.id.myListView);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			myListView.setLayoutParams( layoutParams );
			
			Button button = (Button) findViewById(R.id.btn_action);
			button.setVisibility(View.VISIBLE);
			// The label follows the current membership, which is the same flag onClickHandler uses
			// to pick the action.
			if( person.isIn_mydirectory() ){
				button.setText("Remove From My Directory");
				button.setTextColor( Color.BLACK );
			} 
			else{
				button.setText("Add to My Directory");
				button.setTextColor( Color.BLACK );
			}
		}
	}
	
	/**
	 * Chooses removeperson or addperson from the person's current membership and hands it, with
	 * the person's id, to DirectoryHelper.
	 */
	public void onClickHandler( View target ){
		if( delegate.sso.isLogged_in() && delegate.sso.hasDirectory()  && !is_office)
		{
			String str_action;
			if( person.isIn_mydirectory() )
				str_action = "removeperson";
			else
				str_action = "addperson";			
			
			DirectoryHelper.personAction( this, person.getPid(), str_action).startAction();	
		}
	}
	
	
}
