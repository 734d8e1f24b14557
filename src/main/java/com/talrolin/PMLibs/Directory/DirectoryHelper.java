/*
 * Adds or removes one company, port or person in the user's saved directory by sending a GET to
 * mydirectory_services, then mirrors the change in the delegate's saved-directory map and
 * refreshes the detail screen. Each factory binds one detail activity, a target id and an action
 * string, and starts loading the saved-directory map if it is empty. startAction derives
 * action_code from the action string, joins the ids of the saved items of that kind, and runs the
 * async task, which shows a progress dialog. On a valid response, onPostExecute stores the
 * returned lists and index and calls performAction, which edits the matching saved list and
 * restarts the activity's adapter.
 */
package com.talrolin.PMLibs.Directory;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.talrolin.PMLibs.Objects.Company;
import com.talrolin.PMLibs.Objects.Person;
import com.talrolin.PMLibs.Objects.Port;
import com.talrolin.PMLibs.Util.AppDelegate;
import com.talrolin.PMLibs.Util.PM;
import com.talrolin.PMLibs.Util.PMApplication;
import com.talrolin.PMLibs.Util.UrlConnectionAsync;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;

public class DirectoryHelper{
	/**
	 * A network task using the directory response type. It is bound to whichever detail activity
	 * action_code selects.
	 */
	private class MyCustomAsyncTask extends UrlConnectionAsync {
		private ProgressDialog dialog;
		public MyCustomAsyncTask(String host, String method) {
			super(host, method,PM.DIRECTORY_RESPONSE_TYPE);
		}
		
		
		/**
		 * Reruns the whole action, so the id list is rebuilt from the map as it is now.
		 */
		public void tryAgain() {
			DirectoryHelper.this.startAction();
		}
		
		/**
		 * The progress dialog is attached to the activity that matches action_code and can be
		 * cancelled by the user.
		 */
		public void start(String url[]){
			execute(url);
			switch(action_code){
				case Company_code:dialog=ProgressDialog.show(company_activity, "", "Updating Book. Please wait...", true);break;
				case People_code:dialog=ProgressDialog.show(person_activity, "", "Updating Book. Please wait...", true);break;
				case Ports_code:dialog=ProgressDialog.show(port_activity, "", "Updating Book. Please wait...", true);break;
			}
			
			dialog.setCancelable(true);
			dialog.show();
		}
		@Override
		protected void onPostExecute(String result) {
				// The dialog is dismissed before the response is checked, so it closes on both
				// success and failure.
				dialog.dismiss();
				if (this.isJsonValueFromResponseValid(result)) {
					PMApplication thisApp=PMApplication.getInstance();
					AppDelegate delegate=thisApp.getAppDelegate();
					try {
						int acode=delegate.jValue.getDirectoryJSON().getMyDirectoryActionResponse();
						int index=delegate.jValue.getDirectoryJSON().getMyDirectoryObjectIndex();
						// These lists are kept in fields for performAction, which adds only the
						// first element of the matching list.
						mycompanies=delegate.jValue.getDirectoryJSON().getMyCompanies();
						myports=delegate.jValue.getDirectoryJSON().getMyPorts();
						mypeople=delegate.jValue.getDirectoryJSON().getMyPeople();
						
						performAction(acode,index);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else {
					
						responseFailedNotification();
					
				}
				
		}
	}
	/**
	 * A factory sets only one of these three activities, the one for its kind of item.
	 */
	CompanyDetailsActivity company_activity;
	PortDetailsActivity port_activity;
	MainContactActivity person_activity;
	/**
	 * Sent as the action_code query parameter, and used to choose the map key and the activity.
	 */
	final static int Company_code=1,Ports_code=2,People_code=3;
	int cid,pid;
	String tcp_code;
	int action_code;
	String str_action;
	ArrayList<Object> mycompanies,myports,mypeople;
	
	/**
	 * The saved-directory load is started before the activity, id and action fields are assigned.
	 */
	public static DirectoryHelper companyAction(CompanyDetailsActivity activity,int cid,String str_action){
		DirectoryHelper action=new DirectoryHelper();
		action.checkForMyDirectoryItems(activity);
			action.company_activity=activity;action.cid=cid;action.str_action=str_action;
		return action;
	}
	
	public static DirectoryHelper portAction(PortDetailsActivity activity,String tcp,String str_action){
		DirectoryHelper action=new DirectoryHelper();
		action.checkForMyDirectoryItems(activity);
			action.port_activity=activity;action.tcp_code=tcp;action.str_action=str_action;
		return action;
	}

	public static DirectoryHelper personAction(MainContactActivity activity,int pid,String str_action){
		DirectoryHelper action=new DirectoryHelper();
		action.checkForMyDirectoryItems(activity);
		action.person_activity=activity;action.pid=pid;action.str_action=str_action;
		return action;
	}
	
	/**
	 * Starts a load only when the saved-directory map has no entries; otherwise it does nothing.
	 */
	public void checkForMyDirectoryItems(Context context){
		PMApplication thisApp=PMApplication.getInstance();
		AppDelegate delegate=thisApp.getAppDelegate();
		if(delegate.getMydirectoryItemsMap().size()==0)
			DirectorySearchService.newInstance(this,context).startMyDirService();
	}
	
	/**
	 * Sends nothing while the saved-directory map is empty.
	 */
	public void startAction(){
		PMApplication thisApp=PMApplication.getInstance();
		AppDelegate delegate=thisApp.getAppDelegate();
		if(delegate.getMydirectoryItemsMap().size()>0){
			// This call also sets action_code, so it must come before the switch below.
			String ids=getIdsStringForAction();
			String url="";
				MyCustomAsyncTask task=new MyCustomAsyncTask(thisApp.getHost(),"GET");
			switch(action_code){
				case Company_code:
							task.setActivityContext(this.company_activity);
							// For example, "addcompany" with saved companies 5 and 9 and cid 12
							// gives
							// "mydirectory_services?action_code=1&thids=5-9-&action=addcompany&theid=12".
							url="mydirectory_services?action_code="+action_code+"&thids="+ids+"&action="+str_action+"&theid="+cid;
						break;
				case People_code:
							task.setActivityContext(this.person_activity);
							url="mydirectory_services?action_code="+action_code+"&thids="+ids+"&action="+str_action+"&theid="+pid;
						break;
				case Ports_code:
					task.setActivityContext(this.port_activity);
					String tcp="";
					try {
						// Port codes are strings, so they are URL-encoded; company and person ids
						// are plain ints.
						tcp = URLEncoder.encode(tcp_code,"utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					url="mydirectory_services?action_code="+action_code+"&thids="+ids+"&action="+str_action+"&theid="+tcp;
					break;
				}
				Log.d("","URL : "+url);
				task.start(new String[]{url});
		}
	}
	
	/**
	 * Each id is followed by "-", so the result ends with a hyphen. An empty saved list adds no
	 * ids. The default branch handles companies.
	 */
	public String getIdsStringForAction(){
		String ids="";
			 	
		setActionCode();
		PMApplication thisApp=PMApplication.getInstance();
		AppDelegate delegate=thisApp.getAppDelegate();
		ArrayList<Object> objects;
		int i=0;
					   switch(action_code){
					   		default:
					   			objects=delegate.getMydirectoryItemsMap().get("Companies");
						   		for( i=0;i<objects.size();i++){
						   			Company c=(Company)objects.get(i);
						   			int cid=c.getCid();
						   			ids+=cid+"-";
						   			}	
					   		break;
							case Ports_code:
					   			objects=delegate.getMydirectoryItemsMap().get("Ports");
					   			for( i=0;i<objects.size();i++){
						   			Port p=(Port)objects.get(i);
						   			String tcp=p.getPtcp_code();
						   			ids+=tcp+"-";
						   			}	
					   		break;
							case People_code:
								objects=delegate.getMydirectoryItemsMap().get("People");
					   			for( i=0;i<objects.size();i++){
						   			Person pe=(Person)objects.get(i);
						   			int pid=pe.getPid();
						   			ids+=pid+"-";
						   			}	
							break;
							
					   }
			try {
				// The joined string is encoded once as a whole, which matters for port codes.
				ids = URLEncoder.encode(ids,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return ids;
	}
	
	/**
	 * An action string that matches none of the six leaves action_code unchanged.
	 */
	public void setActionCode(){
		
		if((str_action.equals("addcompany"))||(str_action.equals("removecompany")))
			action_code=Company_code;
		if((str_action.equals("addport"))||(str_action.equals("removeport")))
			action_code=Ports_code;
		if((str_action.equals("addperson"))||(str_action.equals("removeperson")))
			action_code=People_code;
		
	}
	
	/**
	 * A remove action deletes the first saved item with a matching id and marks the shown object
	 * as not saved. Any other action inserts the first returned item at the server's index, so
	 * index 0 puts it at the top, and marks the object as saved.
	 */
	public void performAction(int code,int index){
		PMApplication thisApp=PMApplication.getInstance();
		AppDelegate delegate=thisApp.getAppDelegate();
		Map<String, ArrayList<Object>> mydirectorymap=delegate.getMydirectoryItemsMap();
		
		switch(action_code){
			default:
				ArrayList<Object> companies=delegate.getMydirectoryItemsMap().get("Companies");
				if(str_action.equals("removecompany")){
					for(int i=0;i<companies.size();i++){
						Company c=(Company)companies.get(i);
						if(c.getCid()==cid){companies.remove(i);break;}
					}
					company_activity.company.setIn_mydirectory(false);
				}
				else if(mycompanies.size()>0){
					Company c=(Company)mycompanies.get(0);
					companies.add(index, c);
					company_activity.company.setIn_mydirectory(true);
					
				}
				// The list was already edited in place; it is removed and put back under the same
				// key.
				mydirectorymap.remove("Companies");mydirectorymap.put("Companies", companies);
				company_activity.startAdapter();
			break;
			case Ports_code:
				ArrayList<Object> ports=delegate.getMydirectoryItemsMap().get("Ports");
				if(str_action.equals("removeport")){
					for(int i=0;i<ports.size();i++){
						Port p=(Port)ports.get(i);
						if(p.getPtcp_code().equals(tcp_code)){ports.remove(i);break;}
					}
					port_activity.port.setIn_mydirectory(false);
				}
				else if(myports.size()>0){
					Port p= ((Port)myports.get(0));
						ports.add(index,p);
						port_activity.port.setIn_mydirectory(true);
				}
				mydirectorymap.remove("Ports");mydirectorymap.put("Ports", ports);
				port_activity.startAdapter();
			break;
			case People_code:
				ArrayList<Object> people=delegate.getMydirectoryItemsMap().get("People");
				if(str_action.equals("removeperson")){
					for(int i=0;i<people.size();i++){
						Person pe=(Person)people.get(i);
						if(pe.getPid()==pid){people.remove(i);break;}
					}
					person_activity.person.setIn_mydirectory(false);
				}
				else if(mypeople.size()>0){
					Person pe=(Person)mypeople.get(0);
						people.add(index,pe);
						person_activity.person.setIn_mydirectory(true);

				}
				mydirectorymap.remove("People");mydirectorymap.put("People", people);
				person_activity.startAdapter();
			break;
		}
		
	}
	
	/**
	 * The same section-to-key mapping that DirectoryActivity uses.
	 */
	public static String getSeparator_atPos(int pos){
		String separator="";
	switch(pos){
		case 0:separator="Companies";break;
		case 1:separator="Ports";break;
		case 2:separator="People";break;
	}
	return separator;
}
}
