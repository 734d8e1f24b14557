/*
 * Shows a list in one of two modes: recently seen companies, or search results grouped into
 * Companies, Ports and People sections taken from the delegate's directory items map. Pressing
 * Enter in the search field sets the mode to search results and starts DirectorySearchService with
 * the typed text. startAdapter builds a fresh adapter, fills it through populateList and attaches
 * the tap handler. viewItem routes taps by row view type, and findItemPosition maps flat rows back
 * to section indices using the same 10-row cap and placeholder rows that populateDirectoryItems
 * writes. Opening company and port details is left to subclasses.
 */
package com.talrolin.PMLibs.Directory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.CompanyPortCell;
import com.talrolin.com.PMLibs.Cell.PersonCell;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.Map;

public class DirectoryActivity extends Activity implements View.OnClickListener  {
	protected MyCustomAdapter mAdapter;
	protected AppDelegate delegate;
	/**
	 * Starts true so the first onResume takes the full reload branch; that branch clears it.
	 */
	boolean need_reload=true;
	
	/**
	 * 1 shows recently seen companies and 0 shows search results. Port and person taps pass it on
	 * as "itemtype"; company taps pass the list that the header at row 0 names.
	 */
	protected int listType=PM.ITEM_TYPE_RECENTLYSEEN;
	// Search Controls
	EditText searchText;
	Button cancelButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(this.getClass().getName(),"IN DIRECTORY ACTIVITY PARENT");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_search_template);
		
		PMApplication thisApp=PMApplication.getInstance();
		delegate=thisApp.getAppDelegate();
		
		TextView navtitle=(TextView)this.findViewById(R.id.nav);
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());
		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
		navtitle.setTypeface(font);
				
		searchText = (EditText)findViewById(R.id.search_str);
		cancelButton = (Button)findViewById(R.id.dismiss_button);
		cancelButton.setOnClickListener(this);
		// Only an Enter key-down starts a search and is consumed. Every other key returns false,
		// so ordinary typing reaches the field.
		searchText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event != null)&&(event.getAction() == KeyEvent.ACTION_DOWN)){
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						
						buttonGoOnClick();
						return true;
					}
				}
				return false;
			}
		});
		
	}
	
	/**
	 * Only the cancel button is registered with this listener. It clears the text and hides the
	 * keyboard but leaves the current list as it is.
	 */
	@Override
	public void onClick(View view) {
			searchText.setText("");
			dismissKeyBoard();
	}
	
	/**
	 * listType is switched to search results before the service starts, so the next rebuild shows
	 * the search sections.
	 */
	public void buttonGoOnClick(){
		dismissKeyBoard();
		listType=PM.ITEM_TYPE_DIRECTORY;
		DirectorySearchService.newInstance(this, searchText.getText().toString()).startService();
	}
	
	public void dismissKeyBoard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(),0);
	}
	
	/**
	 * Both branches rebuild the adapter. The first branch also clears the sign-in and reload flags
	 * and reruns the search when the text has 3 or more characters, so "abc" is searched again and
	 * "ab" is not.
	 */
	public void onResume() {
		super.onResume();
		if(delegate.didJustSignedIn||need_reload||!delegate.sso.appHasValidSessionToken()){
			delegate.didJustSignedIn=false;
			need_reload=false;
			this.startAdapter();
			 if ( searchText.getText().toString().length() >2) {
					buttonGoOnClick();
			}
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
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Each call replaces the list's adapter with a new one built for the current screen
	 * resolution, rather than updating the old one.
	 */
	public void startAdapter(){
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm),this);
		ListView myListView = (ListView) this.findViewById(R.id.myListView);
		myListView.setAdapter(mAdapter);
		populateList();
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position,long id) {
				viewItem(position,view);
			}
		});
	}
	/**
	 * Maps a section index to both the key in the directory items map and its separator text.
	 * populateDirectoryItems and findItemPosition both depend on this order.
	 */
	private String getSeparator_atPos(int pos){
			String separator="";
		switch(pos){
			case 0:separator="Companies";break;
			case 1:separator="Ports";break;
			case 2:separator="People";break;
		}
		return separator;
	}
	
	/**
	 * Converts a flat list row into an index within the section. Each earlier section counts the
	 * rows it shows, at most 10, with an empty section counted as 1 for its "No results found" row. It then
	 * adds one separator row per earlier section and one for this section's own separator.
	 * Example: with 3 companies, row 6 in section 1 gives 6 - (3 + 1 + 1) = 1, the second port.
	 * Section 0 returns the row unchanged.
	 */
	public int findItemPosition(int section,int position){
		int items=0;
		for(int j=0;j<section;j++)
		{
			int items_xsec=delegate.getDirectoryItemsMap().get(this.getSeparator_atPos(j)).size();
			if(items_xsec>10)items_xsec=10;
			if(items_xsec==0)items_xsec=1;
			items+=items_xsec;
		}
		items+=section;
		if(section>0)
			position=position-(items+1);
		return position;
		
	}
	
	/**
	 * The adapter's view type for the tapped row selects the branch.
	 */
	public void viewItem(int position,View v){
		
		int type=mAdapter.getItemViewType(position);
		switch(type){
		case DirectoryAdapter.TYPE_ITEM_SEPARATOR:
			// Only the header at row 0 reacts. "Recently Seen Companies" switches to search
			// results; any other header text, such as "Companies" in search mode, switches back.
			// The list is then rebuilt.
			if(position==0){
				String header_text=(String)mAdapter.mData.get(position);
					if(header_text.equals("Recently Seen Companies"))
						listType=PM.ITEM_TYPE_DIRECTORY;
					else
						listType=PM.ITEM_TYPE_RECENTLYSEEN;
					startAdapter();
				
				}
				
				break;
		case DirectoryAdapter.TYPE_ITEM_COMPANY:
			// Company rows start after the single header row, so row 1 is company 0 in both modes.
			// The header names the list shown, which listType does not while a search is pending,
			// failed or has no results yet.
			int shown="Recently Seen Companies".equals(mAdapter.mData.get(0))?PM.ITEM_TYPE_RECENTLYSEEN:PM.ITEM_TYPE_DIRECTORY;
			Company c=delegate.getCompanyManager().getCompanyFromList(position-1,shown);
			Log.d("","Company Item clicked : "+c.getCname()+" List Type : "+shown+" Dtails Count : "+c.getCdetails().size());
			Bundle b=new Bundle();
				b.putInt("itemtype", shown);
				b.putInt("cid", c.getCid());
				b.putInt("index", position-1);
			launchCompanyDetails(b);
				break;
		// Ports are always the second section, so the row is converted with section 1.
		case DirectoryAdapter.TYPE_ITEM_PORT:
			int section=1;
			int item_index=findItemPosition(section,position);
			Log.d("","Port Item clicked at pos : "+item_index);
			b=new Bundle();
			b.putInt("position", item_index);
			// This passes listType, not the mode read from the header as in the company branch.
			b.putInt("itemtype", listType);
				launchPortDetails(b);
			break;
		case DirectoryAdapter.TYPE_ITEM_PERSON:
			section=2;
			 item_index=findItemPosition(section,position);
			// The person is looked up by its index within the People section. It is stored in the
			// person map under its pid because MainContactActivity receives only the pid.
			Person p=delegate.getPersonManager().getpersonFromList(item_index,listType);
			delegate.getPersonManager().personMapPut(p.getPid(), p);
			b=new Bundle();
				b.putInt("pid", p.getPid());
				b.putBoolean("is_office", false);
				Intent i=new Intent(this,MainContactActivity.class);
				i.putExtras(b);
				startActivity(i);
				
			break;
		// Title and subtitle rows include the empty-list prompt, "No results found" and the
		// personnel count notice. They open sign-in only when the session lacks directory access;
		// otherwise a tap does nothing.
		case DirectoryAdapter.TYPE_ITEM_TITLE_SUBTITLE:
		if(!(delegate.sso.hasDirectory())){
			Intent signinIntent = new Intent(v.getContext(), SignInActivity.class);
			// REORDER_TO_FRONT brings an existing sign-in activity forward instead of stacking
			// another one.
			signinIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(signinIntent);
		}
			break;
		}
	}
	
	/**
	 * Empty here. The bundle carries itemtype, cid and the company's index in the shown list.
	 */
	public void launchCompanyDetails(Bundle b){
			//to be defined by child-activity
		}
	
	/**
	 * Empty here. The bundle carries the port's index within its section and listType as itemtype.
	 */
	public void launchPortDetails(Bundle b){
		//to be defined by child-activity
	}
	
	
	
	/**
	 * The header row always comes first. Each recently seen company then gets one cell in list
	 * order, or a single prompt cell appears when there are none.
	 */
	private void populateSeenItems(){
		//items are stored from top(0) to bottom(n)
				int size=delegate.getRecentlySeenItems().size();
				mAdapter.addItem("Recently Seen Companies");
				
				if(size>0){
				
					for (int i=0;i<size;++i) {
						Company company=delegate.getRecentlySeenItems().get(i);
							CompanyPortCell cell=new CompanyPortCell(company.getCname(),company.getCflag(),company.getCservices());
								mAdapter.addItem(cell,"company");
					}
				}
				else
				{
					PMApplication thisApp=PMApplication.getInstance();
					String app_name=thisApp.getAppName();
					String search_for=" companies and/or people";
					
					// With the app tag "BW" the prompt also mentions ports.
					if(thisApp.getAppTag().equals("BW"))
						search_for=" companies,ports and/or people";
					
					TitleSubtitleCell tsc=new TitleSubtitleCell("Start searching in the "+app_name+" Directory","Search for"+search_for);
					mAdapter.addItem(tsc);
				}
				
				mAdapter.notifyDataSetChanged();
	}
	/**
	 * Each map entry becomes one section, looked up by index through getSeparator_atPos, with a
	 * separator row followed by its item rows.
	 */
	private void populateDirectoryItems(){
		
			int sepPosition=0;
			int counter=0;
			ArrayList<Object> objects=new ArrayList<Object>();
			for(int j=0;j<delegate.getDirectoryItemsMap().size();j++){
				
				boolean found_matches=true;
			// A section shows at most 10 items even when the map holds more.
			int items_xsection=10;
			
				mAdapter.addItem(getSeparator_atPos(j));
				objects=delegate.getDirectoryItemsMap().get(getSeparator_atPos(j));
				
				if(objects.size() <items_xsection)items_xsection=objects.size();
				// Without directory access, People always gets exactly one row. That row goes to
				// the count notice in case 2, even when the count is 0.
				if(!(delegate.sso.hasDirectory())&&(j==2))items_xsection=1;
				// An empty section still gets one row, the "No results found" cell, which matches
				// how findItemPosition counts it.
				if(items_xsection==0){found_matches=false;items_xsection=1;}
				
				for(int i=0 ;  i<items_xsection ;i++){
					
					if(!found_matches){TitleSubtitleCell tsc=new TitleSubtitleCell("No results found","Please refine your search");
										mAdapter.addItem(tsc);
										break;}
					
					switch(j){
						case 0:
							Company company=((Company)objects.get(i));
							CompanyPortCell cell=new CompanyPortCell(company.getCname(),company.getCflag(),company.getCservices());
							mAdapter.addItem(cell,"company");
						break;
						case 1:
							Port port=((Port)objects.get(i));
							cell=new CompanyPortCell(port.getPname(),port.getPflag(),port.getPrname());
							mAdapter.addItem(cell,"port");break;
						case 2:
							if(delegate.sso.hasDirectory()){//ensures it is a member
								Person person=((Person)objects.get(i));
								String pname=person.getPfirstname()+' '+person.getPlastname();
								PersonCell pc=new PersonCell(pname,person.getPjobtitle(),person.getPworksfor());
								mAdapter.addItem(pc);
							}
							else{
								TitleSubtitleCell tsc=new TitleSubtitleCell("There are "+objects.size()+" personnel search results found","To view full details, please subscribe");
								mAdapter.addItem(tsc);
							}
							
							
							
						break;
					}
					counter=i;
				}
				sepPosition+=counter+1;
			}
			mAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Recently seen items are also shown in search mode while the directory map is still empty.
	 */
	private void populateList(){

		 Map<String,ArrayList<Object>> directoryMap=delegate.getDirectoryItemsMap();    
		if((directoryMap.size()==0)||(listType==PM.ITEM_TYPE_RECENTLYSEEN)){
			populateSeenItems();
		}
		else{
			populateDirectoryItems();
		}
		
	}
	
	/**
	 * Adds nothing to DirectoryAdapter. The constructor takes its two arguments in the opposite
	 * order and passes them through swapped.
	 */
	protected class MyCustomAdapter extends DirectoryAdapter {
		public MyCustomAdapter(String res,Context context) {
			super(context,res);
		}
		
	}
	
	}
