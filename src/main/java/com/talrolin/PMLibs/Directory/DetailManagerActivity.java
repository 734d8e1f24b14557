/*
 * Shows one detail list for a company or a port in a single ListView, with the kind of list chosen
 * by the "detail_type" extra. onCreate reads the intent extras into fields and sets up the title
 * bar. onStart either closes the screen right after a sign-in or rebuilds the list through
 * startAdapter. Each case there fetches the company or port from the delegate's managers, fills a
 * fresh adapter and sets a click handler that maps the tapped row back to the same backing list.
 * onPause writes the current company and/or port back through their details services.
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

import com.talrolin.PMLibs.Account.SignInActivity;
import com.talrolin.PMLibs.Adapters.DirectoryAdapter;
import com.talrolin.PMLibs.News.NewsItemDetailActivity;
import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.News;
import com.talrolin.PMLibs.Objects.Office;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.NewsCell;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DetailManagerActivity extends Activity {
	protected AppDelegate delegate;
	/**
	 * Selects the branch taken in startAdapter and the provider number sent from viewNewsItem.
	 */
	protected int detail_type;
	protected TextView header;
	/**
	 * Company id from the extras; Bundle.getInt yields 0 when the key is absent, and cacheItem
	 * treats 0 as "no company".
	 */
	protected int cid;
	protected CommonAdapter cAdapter;
	protected NewsAdapter nAdapter;
	ListView myListView;
	protected int itemtype;
	protected ArrayList<Company>suppliers_companies = new ArrayList<Company> ();
	/**
	 * Group name to that group's news objects; populateNewsList reads it in the order given by
	 * groups, not in map order.
	 */
	protected Map<String, ArrayList<Object>> related_news = new HashMap<String, ArrayList<Object>>();
	protected ArrayList<String> groups  = new ArrayList<String>();
	/**
	 * Index into the company's office list, used by getOfficeForCompany and by the people case
	 * when is_office is true.
	 */
	protected int office_index;
	protected ArrayList<Person> people;
	/**
	 * Row labels for the office case, in display order; viewOfficeDetailItem matches a tapped row
	 * against these strings.
	 */
	protected ArrayList<String> office_details;
	protected ArrayList<Port> ports;
	/**
	 * Port code from the extras; null when absent, and cacheItem then skips the port.
	 */
	protected String tcp_code;
	protected boolean is_office;
	protected int requestCode = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PMApplication thisApp = PMApplication.getInstance();
		 delegate = thisApp.getAppDelegate();
	
	
		Bundle b = this.getIntent().getExtras();
		String name = b.getString(getPackageName()+".NAME");
		detail_type = b.getInt("detail_type");
		itemtype = b.getInt("itemtype");
		cid = b.getInt("cid");
		tcp_code = b.getString("tcp_code");
		office_index = b.getInt("office_index");
		is_office = b.getBoolean("is_office");
		
		// Runs before the layout is set; the extras are all read first so later steps only use
		// fields.
		Log.d("", "OFFICE INDEX : "+office_index);
		setContentView(R.layout.listview_template);
		TextView navtitle = (TextView) findViewById(R.id.nav);
		 myListView = (ListView) findViewById(R.id.myListView);	
		header = (TextView) findViewById(R.id.header);
		
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());
		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
		navtitle.setTypeface(font);
		
		header.setText(name);
	
	
	
	
	}
	@Override
	public void onStart() {
		super.onStart();
		// When a sign-in has just happened the screen closes instead of rebuilding its list.
		if (delegate.didJustSignedIn) {
			finish();
		}else
		{
			// Runs on every start, and each case builds a new adapter, so returning to this screen
			// does not append rows twice.
			startAdapter();
		}
		
	}
	
	@Override
	public void onPause() {
		// Caching is done before super.onPause so it happens each time the screen leaves the
		// foreground.
		cacheItem();
		super.onPause();
	

	}
	
	public void cacheItem(){
		
		// The company and port checks are independent, so a screen opened with both a cid and a
		// tcp_code caches both.
		if(cid != 0){
			Company company = delegate.getCompanyManager().companyMapGet(cid);
			CompanyDetailsService service = CompanyDetailsService.newInstance(company);
			service.cacheCompanyItem();
			
		}
		
		if(tcp_code != null){
			Port port = delegate.getPortManager().portMapGet(tcp_code);
		
		PortDetailsService pService = PortDetailsService.newInstance(port);
		pService.cachePortItem();
		}
		
	}
	
	public void startAdapter(){
		
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the metrics from the default display; getDeviceScreenRes turns them into the
		// string each adapter is built with.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		switch (detail_type) {
		case PM.DETAIL_TYPE_PEOPLE:
		
			Company company = delegate.getCompanyManager().companyMapGet(cid );
			// false lists everyone in the company; true lists only the staff of the office at
			// office_index.
			if(is_office == false){
			people = company.getCpeople();
			}else{
				Office o = company.getCoffices().get(office_index);
				people = o.getStaff();
					
			}
			Log.d("", "Bundle People size : "+people.size());
			cAdapter = new CommonAdapter(DeviceTools.getDeviceScreenRes(
					dm), this);
			// Every case here turns use_colapse off before adding rows.
			cAdapter.use_colapse = false;
			myListView.setAdapter(cAdapter);
			populatePeopleList();
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					viewPersonItem(position , view);
				}
			});
			
			break;
			
			
			
		// Both news cases share populateNewsList and viewNewsItem and differ only in the source of
		// related_news and groups.
		case PM.DETAIL_TYPE_NEWS:
			
			//News from related news
				company = delegate.getCompanyManager().companyMapGet(cid );
				related_news = company.getNewsItemsMaps();
				groups = company.getCnews_groups();
				nAdapter = new NewsAdapter(DeviceTools.getDeviceScreenRes(
						dm), this);
				nAdapter.use_colapse = false;
				myListView.setAdapter(nAdapter);
				populateNewsList();
				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						viewNewsItem(position , view);
					}
					
				});
				
			
			break;
			
		case PM.DETAIL_TYPE_PORTS:
			
			
			company = delegate.getCompanyManager().companyMapGet(cid );
			ports = company.getCsupply_ports();
			//populate supply ports 
			cAdapter = new CommonAdapter(DeviceTools.getDeviceScreenRes(
					dm), this);
			cAdapter.use_colapse = false;
			myListView.setAdapter(cAdapter);
			populatePortList();
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					viewPortItem(position , view);
				}
			});
			
			break;
			
		case PM.DETAIL_TYPE_OFFICE: //office details
			
				company = delegate.getCompanyManager().companyMapGet(cid );
				// Rows are added only for details that exist: "People" needs at least one staff
				// member and "Map" needs hasMap, while "Main Contact" is always added last. For
				// example, an office with no staff but a map gets Map then Main Contact.
				Office office = getOfficeForCompany(company);
				office_details = new ArrayList<String>();
				
				
				if(office.getStaff().size() > 0 ){
					office_details.add("People");
				}
				
				if(office.hasMap()){
					office_details.add("Map");
				}
				
					office_details.add("Main Contact");
							
				
				
				
				cAdapter = new CommonAdapter(DeviceTools.getDeviceScreenRes(
						dm), this);
				cAdapter.use_colapse = false;
				myListView.setAdapter(cAdapter);
				populateOfficeDetails(office.getOffice_name());
				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						viewOfficeDetailItem(position , view);
					}
				});
			
			break;
	
			
		case PM.DETAIL_TYPE_PORT_NEWS:
			
			//News from Port related news
			
			Port port = delegate.getPortManager().portMapGet(tcp_code);
			related_news = port.getNewsItemsMaps();
			groups = port.getPnews_groups();
			nAdapter = new NewsAdapter(DeviceTools.getDeviceScreenRes(
					dm), this);
			nAdapter.use_colapse = false;
			myListView.setAdapter(nAdapter);
			populateNewsList();
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					viewNewsItem(position , view);
				}
				
			});
			
		
			break;
			
		case PM.DETAIL_TYPE_PORT_COMPANIES:
			
				//Suppliers that this port deals with.
				Log.d("", "Getting Port with tcp code : "+tcp_code);
				// The port comes from the port manager by tcp_code; the company and office cases
				// look up by cid instead.
				Port p = delegate.getPortManager().portMapGet(tcp_code);
			
				Log.d("", "Port Name : "+p.getPname());
				suppliers_companies = p.getPcompanies();
				cAdapter = new CommonAdapter(DeviceTools.getDeviceScreenRes(
						dm), this);
				cAdapter.use_colapse = false;
				myListView.setAdapter(cAdapter);
				populateCompanyList();
				myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						viewCompanyItem(position , view);
					}
					});
				
		
			
			break;
			
	
		default:
			
			break;
		}
		
	}
	
	public void viewPersonItem(int position, View view) {
		
		
		// Without directory access any tap opens sign-in, including the header row and the summary
		// row.
		if (!delegate.sso.hasDirectory()) {
			Intent i = new Intent(this, SignInActivity.class);
		    // REORDER_TO_FRONT brings an existing sign-in screen forward instead of stacking a new
		    // one.
		    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        startActivity(i);
		} else {
			// Row 0 is the header added first in populatePeopleList, so row n shows people[n - 1].
			if (position != 0) {
				Person p = people.get(position - 1);
				// The person is stored in the person manager under its id before the next screen
				// is started with that id.
				delegate.getPersonManager().personMapPut(p.getPid(), p);
				Bundle b = new Bundle();
				b.putInt("pid", p.getPid());
				b.putBoolean("is_office", false);
				Intent i = new Intent(this, MainContactActivity.class);
				i.putExtras(b);
				startActivity(i);
			}
		}
	}
	
	public void populatePeopleList(){
		int nitems = people.size();
		
		// Without directory access only one summary row is shown, whatever the list size; 12
		// people give the header plus "There are 12 personnel contact listings".
		if(!delegate.sso.hasDirectory()){
			nitems = 1;
		}
		for (int j = 0; j < 1; j++) {
			cAdapter.addItem("People");
			for (int i = 0; i < nitems; i++) {
				if(delegate.sso.hasDirectory()){
				Person person = people.get(i);
				TitleSubtitleCell tsc = new TitleSubtitleCell(
						person.getPfirstname() + " "
								+ person.getPlastname(),
						person.getPjobtitle());
				cAdapter.addItem(tsc);
				}else{
					TitleSubtitleCell tsc = new TitleSubtitleCell(
							"There are " + people.size() + " personnel contact listings" , "To view full details please subscribe");
							
					cAdapter.addItem(tsc);
				}
			}
		}
		
		cAdapter.notifyDataSetChanged();
		
		
	}
	
	public void viewNewsItem(int position, View view){
		// The adapter turns the flat row position into indexPath.section and indexPath.row, which
		// are read below.
		nAdapter.setOnTapIndexPath(related_news, groups, position);
		int provider = 0; 
		if(detail_type == PM.DETAIL_TYPE_NEWS){
			// 4 is sent for company news and 5 for port news; any other detail type sends 0.
			provider = 4;
		}else if(detail_type == PM.DETAIL_TYPE_PORT_NEWS){
			provider = 5;
		}
		// The label is the screen title with the tapped group's name in parentheses.
		String label = header.getText().toString()  + " ("+groups.get(nAdapter.indexPath.section)+")";
		Intent i = new Intent(this ,NewsItemDetailActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("position", nAdapter.indexPath.row);
		i.putExtra("label", label);
		i.putStringArrayListExtra(getPackageName()+".GROUPS", groups);
		i.putExtra("provider",provider);
		i.putExtra("section",nAdapter.indexPath.section);
		i.putExtra("cid",cid);
		i.putExtra("tcp_code",tcp_code);
		startActivity(i);
	}
	
	/**
	 * Writes each group's header row and then its news rows, keeping sepPosition at the header's
	 * flat position. Groups of 3 and 2 items put headers at 0 and 4, with their items at 1-3 and
	 * 5-6.
	 */
	public void populateNewsList(){
		int sepPosition = 0;
		int counter = 0;
		// The loop runs related_news.size() times but reads group names from groups, so groups
		// must list at least that many names, each a key in the map.
		for (int j=0;j<related_news.size();j++) {
			ArrayList<Object> newsItems  = related_news.get(groups.get(j));
			nAdapter.addItem(groups.get(j), sepPosition );
			int items = newsItems.size();
			for (int i=0;i<items;i++) {
				
						// Each entry of a group's list is cast to News; any other type would throw
						// ClassCastException here.
						News newsitem = (News) newsItems.get(i);
				
				
						NewsCell nc = new NewsCell(newsitem.getHeadLine(),
								newsitem.getStandFirst(), newsitem.getImgUrl());
						nAdapter.addItem(nc);
						counter = items;
			}
			sepPosition= sepPosition + items + 1;	
		}
		nAdapter.notifyDataSetChanged();
	
	}
	
	
	public void viewCompanyItem(int position, View view) {
		if (position != 0) {
			
			// The company is fetched again from the port manager's port rather than from
			// suppliers_companies, using the same position - 1 offset as the list.
			Port p = delegate.getPortManager().portMapGet(tcp_code);
			Company c = p.getPcompanies().get(position-1);
		
			Bundle b = new Bundle();
			b.putInt("itemtype", PM.ITEM_TYPE_SUPPLIER_COMPANY);
			b.putInt("cid", c.getCid());
			// The zero-based index of the company in the port's list goes in the bundle along with
			// its id.
			b.putInt("index", position-1);
			b.putString("tcp_code", p.getPtcp_code());
			launchCompanyItem(b);
		}
	}
	
	

	public void launchCompanyItem(Bundle b){
		
	
		
		
		
	}
	
	
	public void populateCompanyList(){
		
		int nitems = suppliers_companies.size();
		for (int j = 0; j < 1; j++) {
			cAdapter.addItem("Suppliers");
			for (int i = 0; i < nitems; i++) {
				Company company = suppliers_companies.get(i);
				TitleSubtitleCell tsc = new TitleSubtitleCell(
						company.getCname(),
						company.getCcountry());
				cAdapter.addItem(tsc);
			}
		}
		cAdapter.notifyDataSetChanged();
		
		
	}


	public void viewPortItem(int position, View view) {
		if (position != 0) {
			
			Company c = delegate.getCompanyManager().companyMapGet(cid);
			// The port is taken from the company's supply ports at position - 1, the same list and
			// order populatePortList used.
			Port p  = c.getCsupply_ports().get(position - 1);
			
			Bundle b = new Bundle();
			b.putInt("itemtype", PM.ITEM_TYPE_SUPPLY_PORT);
			b.putInt("position", position - 1);
			b.putInt("cid", cid);
			b.putString("tcp_code", p.getPtcp_code());
			launchPortItem(b);
		}
	}
	
	public void launchPortItem(Bundle b){
		
		
		
	}
	
	public void populatePortList(){
		int nitems = ports.size();
		
		for (int j = 0; j < 1; j++) {
			cAdapter.addItem("Supply Ports");
			for (int i = 0; i < nitems; i++) {
				Port port = ports.get(i);
				TitleSubtitleCell tsc = new TitleSubtitleCell(
						port.getPname(),
						port.getPcountry());
				cAdapter.addItem(tsc);
			}
		}
		cAdapter.notifyDataSetChanged();
		
		
	}
	
	public Office getOfficeForCompany(Company c){
		// Throws IndexOutOfBoundsException if office_index is not a valid index into the company's
		// office list.
		return c.getCoffices().get(office_index);
	}
	
	

	public void viewOfficeDetailItem(int position, View view){
		
		
		
		if(position != 0){
					Company company = delegate.getCompanyManager().companyMapGet(cid);
			Office office = getOfficeForCompany(company);
			
			// Row n maps to office_details[n - 1], so the labels built in startAdapter must stay
			// in the same order as the rows.
			String detail = office_details.get(position- 1);
			
			if(detail.equals("Map")){
				Bundle b = new Bundle();
				b.putDouble("latitude", office.getLatitude());
				b.putDouble("longitude", office.getLongitude());
				b.putString("title", company.getCname()+" - "+office.getOffice_name());
				b.putString("msg", office.getFull_address());
				// The map opens centred on the office coordinates at zoom 16, titled company name
				// then office name.
				b.putInt("zoom", 16);

				Intent i = new Intent(this, MapViewActivity.class);
				i.putExtras(b);
				startActivity(i);
			}
			
			if(detail.equals("People")){
			//Launch personnel Activity.
				Bundle b = new Bundle();
				// Builds the same extras onCreate reads, with is_office true, so the new screen's
				// people case lists this office's staff.
				b.putInt("detail_type", PM.DETAIL_TYPE_PEOPLE);
				b.putInt("itemtype", itemtype);
				b.putInt("cid", company.getCid());
				b.putString(getPackageName()+".NAME", company.getCname());
				b.putInt("office_index", office_index);
				b.putBoolean("is_office", true);
				launchDetailManager(b);
				
			}
			
			if(detail.equals("Main Contact")){
				Bundle b = new Bundle();
				// The main contact screen gets the company id and office index rather than a
				// person id.
				b.putInt("cid", cid);
				b.putInt("office_index", office_index);
				b.putBoolean("is_office", true);

				Intent i = new Intent(this, MainContactActivity.class);
				i.putExtras(b);
				startActivity(i);
			}
			
		}
	
	
		
	}
	
	public void launchDetailManager(Bundle b){
		
		
	}
	
	public void populateOfficeDetails(String office_name){
		int nitems = office_details.size();
		
		for (int j = 0; j < 1; j++) {
			
			// The header row carries the office name, so row 0 is never a detail and the taps
			// start at position 1.
			cAdapter.addItem("Office - "+office_name);
			for (int i = 0; i < nitems; i++) {
				String detail = office_details.get(i);
				TitleSubtitleCell tsc = new TitleSubtitleCell(
						detail,
						"");
				cAdapter.addItem(tsc);
			}
		}
		cAdapter.notifyDataSetChanged();
		
		
	}
	


	
	protected class CommonAdapter extends DirectoryAdapter{
		/**
		 * The resolution string comes from getDeviceScreenRes; false is passed as the last
		 * DirectoryAdapter argument.
		 */
		public CommonAdapter(String res, Context context) {
			super(context,res,false);
			
		}
	}
	      protected class NewsAdapter extends DirectoryAdapter {

			public NewsAdapter(String res, Context context) {
				// Same as CommonAdapter except that true is passed as the last DirectoryAdapter
				// argument.
				super(context,res,true);
				
			}
	        
	       
	      }
	
	
	

}
