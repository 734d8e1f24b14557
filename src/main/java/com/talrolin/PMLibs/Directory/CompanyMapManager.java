/*
 * Keeps one process-wide map from company id to Company, created on the first getInstance, and
 * finds companies by index in the delegate's directory, recently seen, my-directory or port lists.
 * Callers store a found company under an id and later read it back. cacheCompanyItem writes into
 * whichever manager the delegate currently holds, keyed by the company's own id.
 */
package com.talrolin.PMLibs.Directory;

import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;

import java.util.HashMap;
import java.util.Map;

public class CompanyMapManager {

	private static CompanyMapManager instance = null;
	private Map<Integer, Company> companyMap;
	
	public static CompanyMapManager getInstance(){
		Log.d("","Getting CompanyMapManager Instance");
		if (instance  == null) {
			instance = new CompanyMapManager();
			// The map is created only together with the instance, so every map method relies on
			// getInstance having run.
			instance.companyMap = new HashMap<Integer, Company>();
		}
		return instance;
	}
	
	public void companyMapPut(int cid, Company company) {
		companyMap.put(cid, company);
	}
	
	public void companyMapReplace(int cid, Company company) {
		companyMap.remove(cid);
		// Leaves exactly one entry for cid, holding the given company.
		companyMap.put(cid, company);
	}
	
	public void companyMapRemove(int cid) {
		companyMap.remove(cid);
	}
	
	public Company companyMapGet(int cid) {
		return  companyMap.get(cid);
	}
	
	public boolean containsCompany(int cid) {
		return companyMap.containsKey(cid);
	}
	
	public int companyMapSize() {
		return companyMap.size();
	}
	
	public Company getCompanyFromList(int index, int type) {
		
		Company company=null;
		
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		
		// Any other type falls to default and returns null.
		switch (type) {
		case PM.ITEM_TYPE_DIRECTORY:
			// Directory and my-directory lists are stored under a Companies key and need a cast;
			// the recently seen list is already typed.
			company = (Company)delegate.getDirectoryItemsMap().get("Companies").get(index);
			break;
		case PM.ITEM_TYPE_RECENTLYSEEN:
			company = delegate.getRecentlySeenItems().get(index);
			break;
		case PM.ITEM_TYPE_MY_DIRECTORY:
			company = (Company)delegate.getMydirectoryItemsMap().get("Companies").get(index);
			break;
		default:
			break;
		}
		
		return company;
		
	}
	
	public Company getSupplierCompanyForPort(String tcp, int index) {
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		
		// The port is looked up by its code in the port manager; index points into that port's
		// company list.
		Port port = delegate.getPortManager().portMapGet(tcp);
		return port.getPcompanies().get(index);
	}
	
	public void cacheCompanyItem(Company company) {
		PMApplication thisApp = PMApplication.getInstance();
		AppDelegate delegate = thisApp.getAppDelegate();
		
		// Goes through the delegate's manager rather than this instance and keys by the company's
		// own id, while setCompany stores under the intent's cid, so the two entries coincide only
		// when those ids are equal.
		delegate.getCompanyManager().companyMapReplace(company.getCid(), company);
		
	}
}
