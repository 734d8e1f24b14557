/*
 * Fetches a company's details from the host's company_details endpoint and copies them into the
 * Company object the activity holds. startService runs an asynchronous GET behind a progress
 * dialog. On a valid response, the fields are filled from the delegate's parsed directory JSON,
 * the company is cached in the company manager and placed in the recently seen list, and the
 * activity's startAdapter builds the rows. An invalid response or a JSON error shows the failure
 * notification, and tryAgain starts a fresh request.
 */
package com.talrolin.PMLibs.Directory;

import android.app.ProgressDialog;
import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.util.ArrayList;

import org.json.JSONException;

public class CompanyDetailsService {

	CompanyDetailsActivity activity;
	Company company;
	int type;

	public static CompanyDetailsService newInstance(CompanyDetailsActivity activity, Company company, int type) {
		CompanyDetailsService service = new CompanyDetailsService();
		service.activity = activity;
		service.company = company;
		service.type = type;
		return service;
	}

	/**
	 * Sets only the company; activity stays null and type 0.
	 */
	public static CompanyDetailsService newInstance(Company company) {
		CompanyDetailsService service = new CompanyDetailsService();
		service.company = company;
		return service;
	}

	public void startService() {
		PMApplication thisApp = PMApplication.getInstance();
		MyCustomAsyncTask task = new MyCustomAsyncTask(thisApp.getHost(), "GET");
		task.setActivityContext(activity);
		// The path carries only the company id; the host comes from the application.
		task.start(new String[]{"company_details?company_id="+company.getCid()});
	}

	public void stopService() {

	}

	public void cacheCompanyItem() {
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		delegate.getCompanyManager().cacheCompanyItem(company);
	}

	public void addCompanyToRecentlySeen() {

		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();

		ArrayList<Company> recentlySeen = delegate.getRecentlySeenItems();

		Company seen_company;
		boolean has_seen=false;
		int replace_at_index=0;
		// Linear search by company id; the first match wins.
		for(int i=0; i<recentlySeen.size();i++) {
			seen_company = recentlySeen.get(i);
			if(company.getCid() == seen_company.getCid()) {
				has_seen = true;
				replace_at_index = i;
				break;
			}
		}

		// With five entries [A,B,C,D,E], adding a new F gives [F,A,B,C,D,E], then remove(5) drops
		// E, so the list never grows past 5; a company already listed keeps its slot but is
		// swapped for the fresh object.
		if(has_seen){ //if its seen then
			//remove at index of seen company
			//add company in that array spot
			recentlySeen.remove(replace_at_index);
			recentlySeen.add(replace_at_index, company);
		} else if(recentlySeen.size()<5) { //Add company
			recentlySeen.add(0,company);
		} else { //Add company and remove last ie >=5
			recentlySeen.add(0, company);
			recentlySeen.remove(5);
		}

		delegate.setRecentlySeenItems(recentlySeen);
		// Persisted with the activity as context.
		delegate.writeRecentlySeenItemsToDataProvider(delegate.getRecentlySeenItems(), activity);
	}

	private class MyCustomAsyncTask extends UrlConnectionAsync {

		private ProgressDialog dialog;

		public MyCustomAsyncTask(String host, String method) {
			super(host, method, PM.DIRECTORY_RESPONSE_TYPE);
		}

		@Override
		public void tryAgain () {
			// A retry issues a whole new request through startService, with a new task and dialog.
			startService();
		}

		public void start(String[] urls) {
			execute(urls);

			// Cancelling the dialog only closes it; onPostExecute still runs and dismisses it
			// again.
			dialog = ProgressDialog.show(activity, "", "Getting Data. Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if(isJsonValueFromResponseValid(result)) {

				PMApplication thisApp = PMApplication.getInstance();
				AppDelegate delegate = thisApp.getAppDelegate();

				try {
					// Every setter reads the same parsed company response; a JSONException from
					// any of them stops the sequence, so earlier fields may already be updated
					// when the failure notice appears.
					company.setCnews_groups(delegate.jValue.getDirectoryJSON().companyResponse().getSectionNames());
					company.setNewsItemsMaps(delegate.jValue.getDirectoryJSON().companyResponse().getRelatedNewsArray());
					company.setCsupply_ports(delegate.jValue.getDirectoryJSON().companyResponse().getSupplyPorts());
					company.setCdetails(delegate.jValue.getDirectoryJSON().companyResponse().getDetailsArray());
					company.setClogo(delegate.jValue.getDirectoryJSON().companyResponse().getCompanyLogo());
					company.setCoffices(delegate.jValue.getDirectoryJSON().companyResponse().getOffices());
					company.setCpeople(delegate.jValue.getDirectoryJSON().companyResponse().getPeople());
					company.setIn_mydirectory(delegate.jValue.getDirectoryJSON().companyResponse().isInMyDirectory());
					company.setString_details(delegate.jValue.getDirectoryJSON().companyResponse().getString_details());

					// The activity holds this same Company object, so startAdapter builds its rows
					// from the details just set.
					cacheCompanyItem();
					addCompanyToRecentlySeen();

					activity.startAdapter();

				} catch (JSONException e) {
					Log.d("","JSON EXCEPTION HERE COTZ");
					e.printStackTrace();
					responseFailedNotification();
				}

			} else {
				responseFailedNotification();
			}

		}
	}

}
