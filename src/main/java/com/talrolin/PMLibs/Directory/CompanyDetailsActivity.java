/*
 * Shows one company from the directory: its name as the header, then a list of main detail rows
 * followed by an Offices section. On create, the company is taken from the shared
 * CompanyMapManager by the intent's id, or else looked up by list index and cached there. On
 * resume, the list is built straight from details already loaded, or CompanyDetailsService fetches
 * them and calls startAdapter back. The types list is filled in step with the adapter rows, so a
 * tapped position maps to its kind. Tapping a row either builds a bundle describing the chosen
 * detail or opens the main contact screen, and on pause the manager is handed back to the
 * delegate.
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
import com.talrolin.PMLibs.Objects.Office;
import com.talrolin.PMLibs.R;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.DeviceTools;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.com.PMLibs.Cell.TitleSubtitleCell;

import java.util.ArrayList;
import java.util.Map;

public class CompanyDetailsActivity extends Activity {

	protected Company company;

	protected MyCustomAdapter mAdapter;
	protected int cid;
	protected String tcp_code;
	protected int itemtype;
	protected AppDelegate delegate;
	TextView header;
	protected CompanyMapManager cManager;
	protected int index;
	protected boolean kill_activity = false;

	protected int stringtypes_count = 0;
	/**
	 * Row kinds in the same order as the adapter's rows, so types.get(position) gives the kind of
	 * a tapped row; populateList clears and refills it on every rebuild.
	 */
	protected ArrayList<Integer> types = new ArrayList<Integer>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(this.getClass().getName(),"IN COMPANY DETAILS ACTIVITY");
		super.onCreate(savedInstanceState);
		PMApplication thisApp = PMApplication.getInstance();
		delegate = thisApp.getAppDelegate();

		// Every extra is read unconditionally, so the launching intent must carry extras; a
		// missing int key reads as 0.
		Bundle b = getIntent().getExtras();
		itemtype = b.getInt("itemtype");
		cid = b.getInt("cid");
		tcp_code = b.getString("tcp_code");
		index = b.getInt("index");

		cManager = delegate.getCompanyManager();

		setContentView(R.layout.company_details_layout);

		header = (TextView)findViewById(R.id.header);

		TextView navtitle = (TextView)findViewById(R.id.nav);
		navtitle.setText(thisApp.getAppName());
		navtitle.setBackgroundResource(thisApp.getNavImage());

		Typeface font = thisApp.FileStreamTypeface(R.raw.impact, this);
		navtitle.setTypeface(font);

		// Needs cManager, itemtype, cid, tcp_code and index to be set first, which is why it runs
		// last.
		setCompany();
	}

	private void setCompany() {
		// A cached entry is reused only for a nonzero cid; with cid 0 the company is always looked
		// up afresh and overwrites whatever is stored under 0.
		if(cManager.containsCompany(cid) && cid != 0) {
			company = cManager.companyMapGet(cid);
		} else if(itemtype == PM.ITEM_TYPE_SUPPLIER_COMPANY){ //supply port company
			// Supplier companies come from the port named by tcp_code, at the given index in that
			// port's company list.
			Company c = cManager.getSupplierCompanyForPort(tcp_code, index);

			cManager.companyMapPut(cid, c);

			// Reading back from the map means company is whatever the manager now holds for cid.
			company = cManager.companyMapGet(cid);
		} else {
			Company c = cManager.getCompanyFromList(index, itemtype);

			cManager.companyMapPut(cid, c);

			company = cManager.companyMapGet(cid);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The fetch is skipped only when no sign-in has just happened, details are already loaded
		// and the session token is still valid; in every other case the sign-in flag is reset and
		// details are requested again, and the service calls startAdapter once they arrive.
		if(!delegate.didJustSignedIn && company.getCdetails().size() != 0 && delegate.sso.appHasValidSessionToken()) {
			startAdapter();
		} else {
			delegate.didJustSignedIn = false;
			CompanyDetailsService.newInstance(this, company, itemtype).startService();
		}
	}

	@Override
	public void onStart(){
		super.onStart();

		header.setText(company.getCname());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hands the manager, with any companies cached on this screen, back to the delegate so
		// later screens see them.
		delegate.setCompanyManager(cManager);
	}

	@Override 
	public void onDestroy() {
		super.onDestroy();
	}

	public void startAdapter() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Each call makes a new adapter, so rows from an earlier call are dropped before
		// populateList refills it.
		mAdapter = new MyCustomAdapter(DeviceTools.getDeviceScreenRes(dm), this);

		ListView myListView = (ListView)findViewById(R.id.myListView);
		myListView.setAdapter(mAdapter);

		populateList();

		PMApplication thisApp = PMApplication.getInstance();

		// The directory button appears only when the app has the my-directory feature and, inside
		// AddMyDirectoryButtons, the user is signed in and has a directory.
		if (thisApp.getApp_has_mydirectory()) {
			AddMyDirectoryButtons();
		}

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				viewItem(position, view);
			}
		});
	}

	public void viewItem(int position, View view) {

		int type = types.get(position);

		Map<String,ArrayList<Object>> detailsMap = company.getCdetails();
		switch(type) {
		case PM.DETAIL_TYPE_STRING: //main detail
		{
			// Main detail rows start at position 0, so the tapped position indexes the Main
			// Details list directly.
			String detail = (String)detailsMap.get("Main Details").get(position);

			// Each label is tested on its own; the label decides which detail_type the bundle
			// carries, and People also packs the company's people list.
			if(detail.equals("People")) {

				Bundle b = new Bundle();
				b.putParcelableArrayList(getPackageName()+".PEOPLE", company.getCpeople());
				b.putInt("detail_type", PM.DETAIL_TYPE_PEOPLE);
				b.putInt("itemtype", itemtype);
				b.putInt("cid", company.getCid());
				b.putString(getPackageName()+".NAME",company.getCname());

				launchDetailManager(b);
			}

			if(detail.equals("Related News")) {
				Bundle b = new Bundle();
				b.putInt("detail_type", PM.DETAIL_TYPE_NEWS);
				b.putInt("itemtype", itemtype);
				b.putInt("cid", company.getCid());
				b.putString(getPackageName()+".NAME",company.getCname());

				launchDetailManager(b);
			}

			if(detail.equals("Supply Ports")) {
				Bundle b = new Bundle();
				b.putInt("detail_type", PM.DETAIL_TYPE_PORTS);
				b.putInt("itemtype", itemtype);
				b.putInt("cid", company.getCid());
				b.putString(getPackageName()+".NAME",company.getCname());

				launchDetailManager(b);
			}

			//Map
			if(detail.equals("Map")) {
				Log.d("","Requesting Map");
			}

			//Main Contact
			if(detail.equals("Main Contact")) {
				Bundle b = new Bundle();
				// Uses the cid from the launching intent and always asks for the first office's
				// contact.
				b.putInt("cid", cid);
				b.putInt("office_index", 0);
				b.putBoolean("is_office", true);

				Intent i = new Intent(this,MainContactActivity.class);
				i.putExtras(b);

				startActivity(i);
			}

			break;
		}
		case PM.DETAIL_TYPE_OFFICE: //office
		{
			int maindetails_count = detailsMap.get("Main Details").size(); //maindetails array size
			// Office rows follow all main details and the one Offices separator, so with 4 main
			// details the first office sits at position 5, and 5-(4+1) gives office index 0.
			int index = position-(maindetails_count+1);

			//run launchDetailManager for office item
			Bundle b = new Bundle();
			b.putInt("detail_type", PM.DETAIL_TYPE_OFFICE);
			b.putInt("itemtype", itemtype);
			b.putInt("cid", company.getCid());
			b.putString(getPackageName()+".NAME",company.getCname());
			b.putBoolean("is_office", true);
			b.putInt("office_index", index);

			launchDetailManager(b);

			break;
		}
		default:
			break;
		}

	}

	public void launchDetailManager(Bundle b) {
	}

	private void AddMyDirectoryButtons() {
		if(delegate.sso.isLogged_in() && delegate.sso.hasDirectory()) {
			ListView myListView = (ListView)findViewById(R.id.myListView);
			myListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			Button b = (Button)findViewById(R.id.btn_action);
			b.setVisibility(Button.VISIBLE);
			// The label reflects the membership flag from the last details response;
			// onClickHandler reads the same flag to pick the action.
			if(company.isIn_mydirectory()) {
				b.setText("Remove From My Directory");
				b.setTextColor(Color.BLACK);
			} else {
				b.setText("Add to My Directory");
				b.setTextColor(Color.BLACK);
			}
		}
	}


	public void onClickHandler(View target) {

		String str_action;

		// The flag is not changed here, so a repeated click before new details arrive sends the
		// same action again.
		if(company.isIn_mydirectory()) {
			str_action = "removecompany";
		}else {
			str_action = "addcompany";
		}

		DirectoryHelper.companyAction(this, company.getCid(), str_action).startAction();
	}

	private void populateList() {

		int sepPosition=0;
		int counter=0;
		ArrayList<Object> objects = new ArrayList<Object>();

		Map<String,ArrayList<Object>> detailsMap = company.getCdetails();
		String sep="";
		// The rows are built anew, so their types are too.
		types.clear();
		for (int j = 0; j < detailsMap.size(); j++) {

			// Each section shows at most 10 rows; a shorter list shows all of its entries.
			int items_xsection = 10;

			if(j == 0) {
				sep ="Main Details";
			}

			// The separator is both an adapter row and a types entry, keeping the two lists
			// aligned; viewItem's office arithmetic counts it.
			if(j == 1) {
				mAdapter.addItem("Offices"); // SEP
				sep ="Offices";
				types.add(PM.DETAIL_TYPE_SEPARATOR); //office separator
			}

			// Only the Main Details and Offices keys are read; passes after the second reuse
			// Offices but add no rows, because only passes 0 and 1 add items.
			objects = detailsMap.get(sep);
			if(objects.size() < items_xsection) {
				items_xsection = objects.size();
			}


			for(int i=0;i<items_xsection;i++) {

				if(j == 0) {
					TitleSubtitleCell tsc=new TitleSubtitleCell((String)objects.get(i),"");
					mAdapter.addItem(tsc);
					types.add(PM.DETAIL_TYPE_STRING); //Main Detail
				} else if(j == 1) {

					// Office entries must be Office objects; each cell shows the office name over
					// its full address.
					Office office = ((Office)objects.get(i));

				 	TitleSubtitleCell tsc=new TitleSubtitleCell(office.getOffice_name(), office.getFull_address());
					mAdapter.addItem(tsc);
					types.add(PM.DETAIL_TYPE_OFFICE); //Office
				} 

				counter = i;
			}

			sepPosition = sepPosition+counter+1;
		}

		mAdapter.notifyDataSetChanged();	
	}


	/**
	 * Adds nothing to DirectoryAdapter beyond fixing its third constructor argument to false and
	 * taking the resolution string from startAdapter.
	 */
	protected class MyCustomAdapter extends DirectoryAdapter {

		public MyCustomAdapter(String res, Context context) {
			super(context, res, false);
		}

	}
}
